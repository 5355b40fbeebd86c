package zennodex.mobile.world.menu.fly.exScreen;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

/**
 * Loops through four propeller frames, fl_PlaneR1 to fl_PlaneR4. The frame changes once every five
 * update calls.
 */
public class ExPro extends View {
    public int[] proHandles;
    public int delayMax = 3;
    public int delayCnt;
    public int curIdx;
    int max = 4;

    public ExPro(float x, float y, int width, int height, MainController mainController) {
        super(-1, x, y, width, height, mainController);

        proHandles = new int[max];
        for(int i = 0; i < max; i++){
            proHandles[i] = TextureManager.handleMap.get("fl_PlaneR" + (i+1) + ".png");
        }
    }

    @Override
    public void update(){
        // delayCnt counts 0 to 4 while returning early. On the fifth call it passes delayMax 3,
        // resets, and the frame changes.
        if(delayCnt > delayMax){
            delayCnt = 0;
        }else{
            delayCnt++;
            return;
        }

        setHandle(proHandles[curIdx]);

        // curIdx wraps from 3 back to 0, so frames repeat 0,1,2,3,0.
        if(curIdx < max -1){
            curIdx++;
        }else{
            curIdx = 0;
        }
    }
}
