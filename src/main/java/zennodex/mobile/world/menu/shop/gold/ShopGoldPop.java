/*
 * Confirmation popup for buying a gold package with rubies. setData must run first with a
 * ShopDesignGold; it fills the picture, the title, and the price, and the OK action reads that
 * same design. On OK the popup compares the user's ruby balance with the price and opens
 * ShopBuyRubyPop when the balance is short. Otherwise it deducts the rubies, adds the gold, shows
 * a success toast, and refreshes the shop's user panel. The close and cancel targets only run the
 * base PopAct step, and the base PopView buttons are hidden.
 */
package zennodex.mobile.world.menu.shop.gold;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ShopGoldPop extends PopView {
    public TextView tvTitle;
    public View btnClose;
    public View img;
    public TextView tvGold;
    public TextView tvCostRuby;
    public ShopDesignGold design;

    public ShopGoldPop(float positionX, float positionY, int width, int height, MainController controller) {
        super(positionX, positionY, width, height, controller);

        tvTitle = new TextView(30, 0, 484, 70, controller);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.shop_gold_pop_title, 35);
        addView(tvTitle);

        View line = new View("color_c9c9c9.png", 0, 70, width, 1, controller);
        addView(line);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, controller);
        btnClose.setExpandTouch(true, 2f);
        btnClose.setAct(new PopAct(controller) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        View bg = new View("pop_goldbuy_bg.png", 53, 113, 476, 292, controller);
        addView(bg);

        // img, tvGold, and tvCostRuby are added to bg, not to the popup. Their widths, such as
        // tvGold's 476, match bg's frame.
        img = new View(131, 5, 214, 177, controller);
        bg.addView(img);

        tvGold = new TextView(0, 182, 476, 43, controller);
        tvGold.setTextColor("#9c6e00");
        bg.addView(tvGold);

        tvCostRuby = new TextView(178, 226, 163, 50, controller);
        tvCostRuby.setTextColor("#ffe747");
        bg.addView(tvCostRuby);

        btnOk.setVisible(false);
        btnCancel.setVisible(false);

        TextView btnView = new TextView("pop_normalbt1.png", 57, 439, 219, 68, controller);
        btnView.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnView.virtualWidth, btnView.virtualHeight);
        btnView.setText(R.string.str_pop_ok, 30);
        btnView.setAct(new PopAct(controller) {
            @Override
            public void run() {
                super.run();

                // If setData was never called, OK only runs the PopAct step and changes nothing.
                if (design == null)
                    return;

                // Example: with 50 rubies and a cost of 80, the difference is -30, so the buy-ruby
                // popup opens and nothing is deducted. With 80 and 80, the difference is 0, so the
                // purchase goes ahead and leaves zero rubies.
                long having = mainController.serverController.userInfo.getRuby();
                long cost = design.getCostRuby(mainController);
                if (having - cost < 0) {

                    showBuyRubyPop();
                    return;

                }

                // getCostRuby runs again only for the log text, which repeats its check and its
                // logCost write; the amount deducted is the cost read above. getGold runs its own
                // check before any gold is added.
                mainController.increaseRuby(-cost, "골드 구매 costRuby:" + cost + "/design.getCostRuby:" + design.getCostRuby(mainController));
                mainController.increaseGold(design.getGold(mainController) , "골드 구매");
                mainController.showToast(R.string.shop_gold_success);

                // Refreshes the shop's user panel so the new ruby and gold amounts show.
                ShopGoldPop.this.menuController.shopMenu.userViewSub.refresh();
            }
        });
        addView(btnView);
        addTouch(btnView);

        btnView = new TextView("pop_normalbt2.png", 306, 439, 219, 68, controller);
        btnView.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnView.virtualWidth, btnView.virtualHeight);
        btnView.setText(R.string.str_pop_cancel, 30);
        btnView.setAct(new PopAct(controller) {
            @Override
            public void run() {
                super.run();

            }
        });
        addView(btnView);
        addTouch(btnView);

    }

    /**
     * Creates a fresh 582x456 popup at a fixed position each time and hands it to
     * menuController.showPop.
     */
    public void showBuyRubyPop() {
        ShopBuyRubyPop buyRubyPop = new ShopBuyRubyPop(69, 407, 582, 456, mainController);
        menuController.showPop(buyRubyPop);
    }

    /**
     * Unlike GoldItem, this passes imgName to setHandle without an empty check. The price goes
     * through getCostRuby, so the tamper check runs when the popup is filled.
     */
    public void setData(ShopDesignGold design) {
        this.design = design;
        img.setHandle(design.imgName);

        tvGold.setText(design.title, 30);
        tvCostRuby.setText(design.getCostRuby(mainController) + "", 27);
    }
}
