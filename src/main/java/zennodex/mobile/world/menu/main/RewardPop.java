/*
 * PopView subclass that passes position and size to PopView and adds nothing else.
 */
package zennodex.mobile.world.menu.main;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.PopView;

public class RewardPop extends PopView {

    public RewardPop(float x, float y, int w, int h, MainController controller) {
        super(x, y, w, h, controller);
    }
}
