/*
 * Drives the ready/go countdown overlay shown before the fly game starts. The background and ready
 * text are visible from creation, and the go image is hidden. update advances the counter stored
 * on FlyGame (delayCnt) toward delayMax, so the timing state lives in FlyGame, not here. At the
 * halfway point it swaps the ready text for the go image. At delayMax it hides the overlay and
 * shows FlyGame's pause button.
 */
package zennodex.mobile.world.menu.fly.pop;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.view.View;

public class StartPop extends View {
    public FlyGame flyGame;
    public View readyBg;
    public View readyBgTxt;
    public View goBgTxt;

    public StartPop(float x, float y, int width, int height, MainController mainController, FlyGame flyGame) {
        super(x, y, width, height, mainController);
        this.flyGame = flyGame;
        createReady();
        createGo();
    }

    public void createReady() {

        readyBg = new View("fl_GameOverBg.png", 0, 0, 720, (int) Define.surfaceStandHeight, mainController);
        addView(readyBg);

        readyBgTxt = new View("fl_ReadyText.png", 165, flyGame.heightScreen / 2 -178, 416, 178, mainController);
        addView(readyBgTxt);
    }

    public void createGo() {
        goBgTxt = new View("fl_Start.png", 255, flyGame.heightScreen / 2 - 170, 236, 170, mainController);
        addView(goBgTxt);
        goBgTxt.setVisible(false);
    }

    @Override
    public void update() {
        readyBg.setVisible(true);
        // For example, with delayMax 60, the go image appears at count 30 and the overlay hides at
        // 60. The next call raises the count to 61 with no effect, and the call after that resets
        // it to 0. An odd delayMax such as 61 switches at 30 because of integer division.
        if (flyGame.delayCnt <= flyGame.delayMax) {
            flyGame.delayCnt++;
            if (flyGame.delayCnt == flyGame.delayMax / 2) {
                readyBgTxt.setVisible(false);
                readyBgTxt.setVisible(false);
                goBgTxt.setVisible(true);
            }
            if (flyGame.delayCnt == flyGame.delayMax) {
                readyBg.setVisible(false);
                goBgTxt.setVisible(false);
                flyGame.pauseBtn.setVisible(true);
            }
        } else {
            flyGame.delayCnt = 0;
        }

    }

}
