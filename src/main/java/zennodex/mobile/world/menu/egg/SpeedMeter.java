/*
 * Sprite whose current frame is chosen directly by a level index into its handle array; the level
 * must lie within the array's bounds.
 */
package zennodex.mobile.world.menu.egg;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.effect.SpriteView;

public class SpeedMeter extends SpriteView {
    public SpeedMeter(int[] handles, float x, float y, int w, int h, MainController mainController) {
        super(handles, x, y, w, h, mainController);
    }

    public void setLevel(int level) {
        curHandle = handles[level];
    }
}
