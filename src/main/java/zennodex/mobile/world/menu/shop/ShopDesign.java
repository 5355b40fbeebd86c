/*
 * Base shop product record with an id and title. The is… methods check the runtime subclass to
 * tell pass, special, ruby and other-shop designs apart.
 */
package zennodex.mobile.world.menu.shop;

import zennodex.mobile.world.menu.shop.other.OtherShopDesign;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;

import org.json.JSONObject;

public class ShopDesign {
    public String id;
    public String title;

    public ShopDesign(JSONObject object) {
    }

    /**
     * Each check is true for the named subclass and for any class that extends it.
     */
    public boolean isDesignPass() {
        return this instanceof ShopDesignPass;
    }

    public boolean isDesignSpecial() {
        return this instanceof ShopDesignSpecial;
    }

    public boolean isDesignRuby() {
        return this instanceof ShopDesignRuby;
    }

    public boolean isOtherShop() {
        return this instanceof OtherShopDesign;
    }
}
