/*
 * Animates the plane body. Every fourth update it moves the booster animation forward. Then it
 * either plays the eight effect frames once or shows the next of four frames in the colour chosen
 * by Plane.rand. When effectCheck is set, the effect plays until its last frame, then clears the
 * flag and goes back to colour frames. Red, green and yellow frame sets are loaded by texture name
 * when the view is built.
 */
package zennodex.mobile.world.menu.fly.plane;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

public class PlaneColor extends View {
    public int[] proHandlesR;
    public int[] proHandlesG;
    public int[] proHandlesY;
    public int[] proHandlesEffect;
    public int delayCnt;
    public int delayMax = 2;
    public int curIdx;
    public int curIdxEffect;
    /**
     * While true, each step shows an effect frame instead of a colour frame. It clears itself
     * after the last one.
     */
    public boolean effectCheck = false;
    /**
     * Set to "Red", "Green" or "Yellow" from Plane.rand, or "Any" while the effect plays.
     */
    public String colorType = "";
    public Plane plane;
    public PlaneEffect planeEffect;
    int max;
    int effectPlaneMax;
    int boosterMax;
    int proHands;


    public PlaneColor(float x, float y, int width, int height, MainController mainController, Plane plane) {
        super(-1, x, y, width, height, mainController);
        this.plane = plane;
        planeEffect = new PlaneEffect(0,0,219,210, mainController, this);

        max = 4;
        effectPlaneMax = 8;
        boosterMax = 2;
        proHandlesR = new int[max];
        proHandlesG = new int[max];
        proHandlesY = new int[max];
        proHandlesEffect = new int[effectPlaneMax];


        for(int i = 0; i < max; i ++){
            proHandlesR[i] = TextureManager.handleMap.get("fl_PlaneR" + (i+1) + ".png");
        }

        for(int i = 0; i < max; i ++){
            proHandlesG[i] = TextureManager.handleMap.get("fl_PlaneG" + (i+1) + ".png");
        }

        for(int i = 0; i < max; i ++){
            proHandlesY[i] = TextureManager.handleMap.get("fl_PlaneY" + (i+1) + ".png");
        }

        for(int i = 0; i < effectPlaneMax; i ++){
            proHandlesEffect[i] = TextureManager.handleMap.get("fl_PlaneEffect" + (i+1) + ".png");
        }
    }

    public void init(){
    }

    @Override
    public void update() {
        // With delayMax 2, three calls return early and the fourth goes on, so the animation runs
        // at a quarter of the update rate.
        if(delayCnt > delayMax){
            delayCnt = 0;
        }else{
            delayCnt++;
            return;
        }

        // The booster advances here, so it flips frames at this slower rate even while hidden.
        plane.planeBooster.update();

        if(effectCheck) {
            colorType = "Any";
            proHands = proHandlesEffect[curIdxEffect];
            setHandle(proHands);

            // The effect frames run 0 to 7. On the last one, the flag clears and the index resets,
            // so the next step goes back to colour frames.
            if(curIdxEffect < effectPlaneMax-1) {
                curIdxEffect++;
            }else{
                effectCheck = false;
                curIdxEffect = 0;
            }
        }else if(!effectCheck) {
            changeColor();
            // The colour frame index wraps from 3 to 0. It keeps its place across a colour change.
            if (curIdx < max - 1) {
                curIdx++;
            } else {
                curIdx = 0;
            }
        }
    }

    public void changeColor() {
        // The rand values 0, 1 and 2 pick red, green and yellow. Any other value leaves both the
        // handle and colorType as they were.
        if (plane.rand == 0) {
            colorType = "Red";
            proHands = proHandlesR[curIdx];
            setHandle(proHands);
        } else if (plane.rand == 1) {
            colorType = "Green";
            proHands = proHandlesG[curIdx];
            setHandle(proHands);
        } else if (plane.rand == 2) {
            colorType = "Yellow";
            proHands = proHandlesY[curIdx];
            setHandle(proHands);
        }
    }
}
