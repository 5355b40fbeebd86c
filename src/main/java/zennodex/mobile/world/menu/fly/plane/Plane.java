/*
 * The player plane view. It has two children: a PlaneColor that animates the body and a hidden
 * PlaneBooster. update runs the colour animation, then counts the booster time. setPlaneColor
 * picks a new colour index into rand, and it is never the same as the last one. PlaneColor reads
 * rand to choose its texture set. While the booster is visible, the shared
 * crushController.boosterTime counts frames. At 300 it ends the boost and resets the booster
 * speeds.
 */
package zennodex.mobile.world.menu.fly.plane;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.fly.bullet.Bullet;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class Plane extends View {
    public FlyGame flyGame;
    public PlaneColor planeColor;
    public PlaneBooster planeBooster;
    public SpeedController speedController;
    public ArrayList<Bullet> createBulletList;

    /**
     * Cleared to "" when the booster ends.
     */
    public String type = "Live";
    /**
     * The last colour index chosen, so the next pick can differ from it.
     */
    public int preRand = 0;
    public int rand;

    public Plane(float x, float y, int width, int height, MainController mainController, FlyGame flyGame) {
        super(-1, x, y, width, height, mainController);
        this.flyGame = flyGame;
        this.speedController = this.flyGame.speedController;

        createBulletList = new ArrayList<>();
        planeColor = new PlaneColor(0, 0, 219, 210, mainController, this);
        addView(planeColor);
        // The booster is offset -30,-50 so its larger frame sits around the plane. It stays hidden
        // until other code shows it.
        planeBooster = new PlaneBooster(-30, -50, 283, 456, mainController, planeColor);
        addView(planeBooster);
        planeBooster.setVisible(false);
    }

    public void booster(){
        if(planeBooster.visible) {
            flyGame.crushController.boosterTime++;

            // Checks for exactly 300 frames. Ending here hides the booster, resets the timer and
            // both booster speeds, and switches the music.
            if(flyGame.crushController.boosterTime == 300){
                planeBooster.setVisible(false);
                this.type = "";
                flyGame.crushController.boosterTime = 0;
                speedController.boosterSpeed = 0;
                speedController.boosterSpeedCreat = 0;
                this.mainController.bgmController.playBGM("fly_bgm_2.mp3");
            }
        }
    }

    @Override
    public void setPosition(float offx, float offy) {
        setPositionX(x-offx);
        if(x <= 0){
            setPositionX(0);
        }
        if(x >= Define.surfaceWidth-width){
            setPositionX(Define.surfaceWidth-width);
        }
    }


    public void setPlaneColor() {
        // Draws again until the index is not preRand, so two picks in a row always give different
        // colours.
        rand = UtilFunc.getRandom(0,2);
        if(preRand == rand) {
            while (true) {
                if(preRand != rand){return;}
                rand = UtilFunc.getRandom(0, 2);
                if (preRand != rand) {
                    break;
                }
            }
        }

        preRand = rand;

        // Applies the new colour at once, on the current frame index.
        planeColor.changeColor();
    }

    @Override
    public void update(){
        planeColor.update();
        booster();
    }
}
