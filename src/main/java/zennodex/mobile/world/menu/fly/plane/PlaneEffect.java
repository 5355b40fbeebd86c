/*
 * Plays eight frames, fl_PlaneEffect1 to fl_PlaneEffect8, each time PlaneColor's effectCheck is
 * set, and shares that flag with PlaneColor.
 */
package zennodex.mobile.world.menu.fly.plane;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

public class PlaneEffect extends View {
    public int[] proHandles;
    public int curIdx;
    public PlaneColor planeColor;
    int max;

    public PlaneEffect(float x, float y, int width, int height, MainController mainController, PlaneColor planeColor) {
        super(-1, x, y, width, height, mainController);
        this.planeColor = planeColor;

        max = 8;
        proHandles = new int[max];
        for(int i = 0; i < max; i++){
            proHandles[i] = TextureManager.handleMap.get("fl_PlaneEffect" + (i + 1) + ".png");
        }
    }

    @Override
    public void update(){
        // The current frame is shown each call. When effectCheck is false, the index stays put and
        // the sprite rests on that frame.
        setHandle(proHandles[curIdx]);

        if(planeColor.effectCheck) {
            if (curIdx < max - 1) {
                curIdx++;
            } else {
                // Clearing the shared flag also stops PlaneColor's effect run and returns it to
                // colour frames.
                planeColor.effectCheck = false;
                curIdx = 0;
            }
        }
    }
}
