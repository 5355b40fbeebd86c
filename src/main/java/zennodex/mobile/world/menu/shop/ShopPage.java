/*
 * A View subclass that only passes its position, size and controller on to View and adds nothing
 * of its own.
 */
package zennodex.mobile.world.menu.shop;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class ShopPage extends View {
    public ShopPage(float x, float y, int w, int h, MainController mainController) {
        super(x, y, w, h, mainController);
    }
}
