/*
 * A demo view that swings a spinning-propeller sprite from side to side. It builds its own FlyGame
 * only to read heightScreen when placing the ExPro child. Each update first runs the child's frame
 * animation, then moves it. Movement goes 3 units per update and pauses at the centre and at both
 * edges before going on.
 */
package zennodex.mobile.world.menu.fly.exScreen;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class ExPlane extends View{
    public ExPro exPro;
    public FlyGame flyGame;

    public View bg;
    public float exPlaneX = 255;
    public float exPlaneY = 425;

    public float exProX = 255;
    public float exProY;

    public int delayPlaneMax = 15;
    public int delayPlaneCnt;
    public float proDisX =3;

    /**
     * The class holds these lists, but no shown code reads them.
     */
    ArrayList<View> arrayList = new ArrayList<>();
    ArrayList<View> proList = new ArrayList<>();

    public ExPlane(float x, float y, int width, int height, MainController mainController) {
        super(-1, x, y, width, height, mainController);
        flyGame = new FlyGame(mainController);
        exPro = new ExPro(exProX, flyGame.heightScreen/2-240, 219, 210, mainController);
        addView(exPro);
    }

    public void init(){
        setVirtualPositionX(exPlaneX);
        setVirtualPositionX(exProX);
    }

    @Override
    public void update(){
        exPro.update();
        updatePlane();
    }

    /**
     * A trace from x 255 and step 3. First the sprite waits for delayPlaneCnt to pass 15, which
     * takes about 16 calls. It then climbs to 351, the first value above 350. There it waits
     * again, flips to -3, and moves down. Since every step is 3, it lands exactly on 255 again and
     * pauses there. It then reaches 156, below 159, before it turns back.
     */
    public void updatePlane(){
        if(exProX == 255){
            if(delayPlaneCnt > delayPlaneMax){
                delayPlaneCnt = 0;
            }else{
                delayPlaneCnt++;
                return;
            }
        }else if((exProX > 350) || (exProX < 159)){
            if(delayPlaneCnt > delayPlaneMax) {
                delayPlaneCnt = 0;
                // The direction flips only after the edge pause, so the next step moves back
                // inside the range.
                proDisX=-proDisX;
            }
            else{
                delayPlaneCnt++;
                return;
            }
        }
        exProX += proDisX;

        //setPlane Position
        exPro.setVirtualPositionX(exProX);
    }
}
