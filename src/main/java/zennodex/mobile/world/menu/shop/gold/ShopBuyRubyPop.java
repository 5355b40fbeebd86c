/*
 * Popup shown when the player lacks rubies for a purchase. It hides the base PopView's own OK and
 * Cancel buttons and adds three touch targets: a close icon, an OK button, and a Cancel button.
 * Each target runs a PopAct whose run calls super.run first, so the base PopAct step always
 * happens before any extra step. Only the OK button adds one, switching the shop menu to page 0.
 */
package zennodex.mobile.world.menu.shop.gold;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

public class ShopBuyRubyPop extends PopView {
    public TextView tvTitle;
    public View btnClose;
    public ServerController serverController;

    public ShopBuyRubyPop(float positionX, float positionY, int width, int height, MainController controller) {
        super(positionX, positionY, width, height, controller);
        serverController = controller.serverController;

        tvTitle = new TextView(30, 0, 544, 70, controller);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.pass_check_id_title, 35);
        addView(tvTitle);

        View line = new View("color_c9c9c9.png", 0, 70, width, 1, controller);
        addView(line);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, controller);
        // Widens the touch area of the small 32x26 close icon by a factor of 2f so it is easier to
        // hit.
        btnClose.setExpandTouch(true, 2f);
        btnClose.setAct(new PopAct(controller) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        // Each button is added with both addView and addTouch. The title, line, and body text use
        // addView alone, as they take no taps.
        addTouch(btnClose);

        TextBox textBox = new TextBox(0, 135, 582, 173, controller);
        textBox.setTextColor("#232323");
        textBox.setText(R.string.shop_buy_ruby_body, 33);
        addView(textBox);

        // Hides the base popup's stock buttons so only the custom pair at y 366 shows.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);

        TextView btnView = new TextView("pop_normalbt1.png", 57, 366, 219, 68, controller);
        // The pressed image spans the button's full virtual width and height, so it covers the
        // whole normal image.
        btnView.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnView.virtualWidth, btnView.virtualHeight);
        btnView.setText(R.string.str_pop_ok, 30);
        btnView.setAct(new PopAct(controller) {
            @Override
            public void run() {
                super.run();
                // Runs after the PopAct step and moves the shop menu to page 0.
                ShopBuyRubyPop.this.menuController.shopMenu.setPage(0);
            }
        });
        addView(btnView);
        addTouch(btnView);

        // Reuses the btnView variable for the second button; the first stays reachable through
        // addView and addTouch.
        btnView = new TextView("pop_normalbt2.png", 306, 366, 219, 68, controller);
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
}
