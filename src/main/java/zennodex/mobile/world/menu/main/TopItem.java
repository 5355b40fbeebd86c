/*
 * Box that wraps one view for LinkedScroll, centring it inside and taking over its act so that
 * tapping the box triggers the wrapped view's action.
 */
package zennodex.mobile.world.menu.main;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;

public class TopItem extends View {
    RectView baseRect;

    public TopItem(int idx, float x, float y, int w, int h, MainController controller) {
        super(idx, x, y, w, h, controller);
    }

    public void setView(View view) {
        view.setPosition(halfWidth - view.halfWidth, halfHeight - view.halfHeight);
        super.addView(view);
        setAct(view.act);
    }
}
