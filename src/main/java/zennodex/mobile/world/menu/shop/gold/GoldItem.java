/*
 * Shows one gold offer as a shop tile: a title line, a picture, and a ruby price next to a ruby
 * icon. The constructor lays out empty child views, and setData later fills them from a
 * ShopDesignGold, which the tile keeps in design.
 */
package zennodex.mobile.world.menu.shop.gold;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class GoldItem extends View {
    public TextView tvTitle;
    public View img;
    public TextView tvRuby;
    public View iconRuby;

    /**
     * Null until setData runs; afterwards it holds the last design shown on this tile.
     */
    public ShopDesignGold design;

    public GoldItem(float positionX, float positionY, int width, int height, MainController controller) {
        super("shop_goldbt.png", positionX, positionY, width, height, controller);

        tvTitle = new TextView(0, 11, 317, 41, controller);
        tvTitle.setTextColor("#9c6e00");
        addView(tvTitle);

        img = new View(38, 71, 271, 199, controller);
        addView(img);

        iconRuby = new View("shop_rubyprice.png", 95, 277, 33, 42, controller);
        addView(iconRuby);
        tvRuby = new TextView(133, 273, 89, 50, controller);
        addView(tvRuby);
    }

    /**
     * An empty imgName leaves img without a new handle. The price is read through getCostRuby, so
     * its tamper check already runs when the tile is filled, and a mismatch can end the app here.
     */
    public void setData(ShopDesignGold design) {
        this.design = design;
        setTitle(design);
        if (!design.imgName.isEmpty()) {
            img.setHandle(design.imgName);
        }

        tvRuby.setText(design.getCostRuby(mainController) + "", 35);
    }

    public void setTitle(ShopDesignGold design) {
        tvTitle.setText(design.title, 27);
    }
}
