/*
 * Flips between two booster frames, fl_Booster1 and fl_Booster2, once per update. It has no delay
 * of its own, so PlaneColor calls it only after its own frame delay.
 */
package zennodex.mobile.world.menu.fly.plane;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

public class PlaneBooster extends View {
    public int[] proHandles;
    public int curIdx;
    public PlaneColor planeColor;
    int max;

    public PlaneBooster(float x, float y, int width, int height, MainController mainController, PlaneColor planeColor) {
        super(-1, x, y, width, height, mainController);
        this.planeColor = planeColor;

        max = 2;
        proHandles = new int[max];
        for(int i = 0; i < max; i++){
            proHandles[i] = TextureManager.handleMap.get("fl_Booster" + (i + 1) + ".png");
        }
    }

    @Override
    public void update(){
        // Shows the current frame, then moves on: 0,1,0,1.
        setHandle(proHandles[curIdx]);

        if(curIdx < max -1){
            curIdx++;
        }else{
            curIdx = 0;
        }
    }
}
