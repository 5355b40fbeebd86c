/*
 * Builds a shop entry from JSON through the ruby shop parser, then reads the required id and title
 * again into fields that hide the inherited ones, so both pairs hold the same values.
 */
package zennodex.mobile.world.menu.shop.other;

import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherShopDesign extends ShopDesignRuby {
    public String id;
    public String title;

    public OtherShopDesign(JSONObject jObject) throws JSONException {
        super(jObject);

        //id
        id = jObject.getString("id");

        //title
        title = jObject.getString("title");
    }
}
