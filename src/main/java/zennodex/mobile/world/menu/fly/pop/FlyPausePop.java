/*
 * Builds the fly game's pause overlay: a full-screen background, a pause title image, and continue
 * and stop buttons. All four are added as children and start hidden. They are shown and hidden
 * together through visibleTrue and visibleFalse. Button actions are not set here, so the buttons
 * are exposed as public fields for the owner to wire. Layout depends on flyGame.heightScreen,
 * which is why the constructor stores flyGame before calling createPause.
 */
package zennodex.mobile.world.menu.fly.pop;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class FlyPausePop extends View {
    public FlyGame flyGame;
    public View pauseGame;
    public TextView continueBtn;
    public TextView btnStop;
    public View pauseBg;
    public float scaleY;
    public float surfaceGap;
    public float surfaceStandHeight;
    public float surfaceStandGap;

    public FlyPausePop(float x, float y, int width, int height, MainController mainController, FlyGame flyGame) {
        super(x, y, width, height, mainController);
        // scaleY is the ratio of surface height to virtual height, so dividing the surface height
        // by it gives back the virtual height. For example, a surface of 1920 over a virtual 1280
        // gives scaleY 1.5 and surfaceStandHeight 1280. The gaps then measure how far
        // Define.surfaceStandHeight exceeds that, in surface and then in scaled units.
        this.scaleY = (Define.surfaceHeight / Define.virtualHeight);
        this.surfaceStandHeight = Define.surfaceHeight / scaleY;
        this.surfaceGap = Define.surfaceStandHeight - surfaceStandHeight;
        this.surfaceStandGap = surfaceGap / scaleY;

        // Must come before createPause, which reads flyGame.heightScreen for every vertical
        // position.
        this.flyGame = flyGame;
        createPause();
    }


    public void createPause() {

        // Spans the full 720 virtual width and the standard surface height, so it covers the whole
        // game area behind the pause controls.
        pauseBg = new View("fl_GameOverBg.png", 0, 0, 720, (int) Define.surfaceStandHeight, mainController);
        addView(pauseBg);
        pauseBg.setVisible(false);

        // The title is 111 high at heightScreen/2 - 222, so its bottom sits 111 above the screen
        // centre, where the buttons' tops begin.
        pauseGame = new View("fl_Pause.png", 100, flyGame.heightScreen / 2- 222, 526, 111, mainController);
        addView(pauseGame);
        pauseGame.setVisible(false);

        // Buttons are 235 wide at x 95 and 395, leaving a 65-unit gap between them.
        continueBtn = new TextView("fl_ga_bt_focus.png", 95, flyGame.heightScreen / 2, 235, 112, mainController);
        continueBtn.setAlign(Paint.Align.CENTER);
        continueBtn.setText(R.string.fl_continue_btn, 45);
        // The second argument is the alternate image the touch animation switches to, so pressed
        // and idle states use different button art.
        continueBtn.setTouchAni(true, "fl_ga_bt_default.png");
        addView(continueBtn);
        continueBtn.setVisible(false);

        btnStop = new TextView("fl_ga_bt_focus.png", 395, flyGame.heightScreen / 2, 235, 112, mainController);
        btnStop.setAlign(Paint.Align.CENTER);
        btnStop.setText(R.string.game_stop_str, 45);
        btnStop.setTouchAni(true, "fl_ga_bt_default.png");
        addView(btnStop);
        btnStop.setVisible(false);

    }

    /**
     * Toggles exactly these four children and nothing else of the pop.
     */
    public void visibleFalse() {
        pauseBg.setVisible(false);
        continueBtn.setVisible(false);
        pauseGame.setVisible(false);
        btnStop.setVisible(false);
    }

    public void visibleTrue() {
        pauseBg.setVisible(true);
        continueBtn.setVisible(true);
        pauseGame.setVisible(true);
        btnStop.setVisible(true);
    }

}
