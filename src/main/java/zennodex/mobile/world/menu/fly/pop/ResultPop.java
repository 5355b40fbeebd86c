/*
 * Builds and fills the fly game's result screen. The constructor creates hidden background,
 * game-over, result panel, best marker and button views, then five right-aligned score text views.
 * calScore derives the score from FlyGame counters and stores it through setScore. textPoint then
 * reads it back through getScore, fills the texts and compares the score with the stored best
 * record. Because score and scoreFake both start at 0, setScore or calScore must run before
 * getScore, or the check there fails unless Define.encryptVal is 0. resetScore clears the FlyGame
 * counters for a new run but leaves the stored score alone.
 */
package zennodex.mobile.world.menu.fly.pop;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ResultPop extends View {
    public FlyGame flyGame;
    public View resultBg;
    public View resultBgTxt;
    public View gameOverTxt;
    public TextView retryBtn;
    public TextView btnStop;
    TextView textDistancePoint;
    TextView textCandyPoint;
    TextView textGoldPoint;
    TextView textScore;
    TextView textBestScore;
    public View bestImg;
    private long score;
    private long scoreFake;
    private long bestScore;

    public ResultPop(float x, float y, int width, int height, MainController mainController, FlyGame flyGame) {
        super(x, y, width, height, mainController);
        this.flyGame = flyGame;
        createGameOver();
        createResultPop();
        createQuitBtn();
        createRetryBtn();
        createPoint();
    }


    public void createGameOver() {

        resultBg = new View("fl_GameOverBg.png", 0, 0, 720, (int) Define.surfaceStandHeight, mainController);
        addView(resultBg);
        resultBg.setVisible(false);


        gameOverTxt = new View("fl_GameOverText.png", 190, flyGame.heightScreen / 2 - 308, 374, 308, mainController);
        addView(gameOverTxt);
        gameOverTxt.setVisible(false);
    }

    public void createResultPop() {
        // The panel's image name comes from a string resource rather than a literal, so the
        // resource decides which image is loaded.
        String str = mainController.resources.getString(R.string.fl_resultBg);
        resultBgTxt = new View(str, 98, flyGame.heightScreen / 2 - 278, 526, 555, mainController);
        addView(resultBgTxt);
        resultBgTxt.setVisible(false);

        // Stays hidden until textPoint finds that this run matches or beats the best record.
        bestImg = new View("fl_BestText.png", 70, flyGame.heightScreen / 2 + 70, 80, 53, mainController);
        addView(bestImg);
        bestImg.setVisible(false);
    }

    public void createRetryBtn() {
        retryBtn = new TextView("fl_ga_bt_focus.png", 110, flyGame.heightScreen / 2 + 278, 235, 112, mainController);
        retryBtn.setAlign(Paint.Align.CENTER);
        retryBtn.setText(R.string.game_retry_str, 45);
        retryBtn.setTouchAni(true, "fl_ga_bt_default.png");
        addView(retryBtn);
        retryBtn.setVisible(false);
    }

    public void createQuitBtn() {
        btnStop = new TextView("fl_ga_bt_focus.png", 390, flyGame.heightScreen / 2 + 278, 235, 112, mainController);
        btnStop.setAlign(Paint.Align.CENTER);
        btnStop.setText(R.string.game_stop_str, 45);
        btnStop.setTouchAni(true, "fl_ga_bt_default.png");
        addView(btnStop);
        btnStop.setVisible(false);
    }

    public void createPoint() {
        // Unlike the other children, these text views are not hidden at creation. Their visibility
        // is driven by setVisibleTrue and setVisibleFalse.
        textDistancePoint = new TextView(352, flyGame.heightScreen / 2 - 205, 250, 200, mainController);
        textDistancePoint.setAlign(Paint.Align.RIGHT);
        addView(textDistancePoint);

        textCandyPoint = new TextView(352, flyGame.heightScreen / 2 - 95, 250, 100, mainController);
        textCandyPoint.setAlign(Paint.Align.RIGHT);
        addView(textCandyPoint);

        textGoldPoint = new TextView(352, flyGame.heightScreen / 2 - 40, 250, 100, mainController);
        textGoldPoint.setAlign(Paint.Align.RIGHT);
        addView(textGoldPoint);

        textScore = new TextView(352, flyGame.heightScreen / 2 + 90, 250, 100, mainController);
        textScore.setAlign(Paint.Align.RIGHT);
        addView(textScore);

        textBestScore = new TextView(352, flyGame.heightScreen / 2 + 180, 250, 100, mainController);
        textBestScore.setAlign(Paint.Align.RIGHT);
        addView(textBestScore);
    }

    public void changeScore() {
        // Replaces only scoreFake, so the next getScore sees a mismatch unless the real score
        // happens to equal this value.
        scoreFake = 987654321;
    }

    public void calScore() {
        // Score is distance times 2, plus the candy sum, plus gold count times FlyGame.goldPoint.
        // With distance 100, candy 50, 3 gold and a goldPoint of 10, that gives 200 + 50 + 30 =
        // 280.
        setScore((flyGame.getDisPoint(flyGame.mainController) * 2L) + flyGame.candyPointSum + (flyGame.goldCnt * FlyGame.goldPoint));
    }

    // The real score is kept offset by Define.encryptVal; scoreFake holds the plain value for tamper checks.
    public void setScore(long score) {
        this.score = score - Define.encryptVal;
        this.scoreFake = score;
    }

    public long getScore(MainController mainController) {
        // Undoes the offset applied in setScore. Long addition and subtraction wrap symmetrically,
        // so the round trip matches even if the offset overflows.
        long res = score + Define.encryptVal;
        if (res != scoreFake) {
            try {
                // On a mismatch, the pair is reported to the server. If the report throws
                // NetworkError, the controller is finished instead, and in both cases the process
                // is then killed.
                mainController.serverController.updateHackingUser("플라이 점수 해킹 "+"res"+res+" != scoreFake "+scoreFake);
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            res = 0;
        }
        return res;

    }

    public void textPoint() {
        textDistancePoint.setText(flyGame.getDisPoint(flyGame.mainController) + " m", 35);
        textCandyPoint.setText(flyGame.candyPointSum + "", 35);
        textGoldPoint.setText(flyGame.goldCnt + "", 35);
        // Reading through getScore runs the consistency check before the value is displayed.
        long myScore = getScore(mainController);
        textScore.setText(myScore + "", 35);

        // With no stored record, this run counts as best. Otherwise the record is parsed into
        // bestScore, which only happens when it is non-null thanks to short-circuiting. Ties count
        // as a new best, so a record of "300" and a score of 300 shows bestImg. A non-numeric
        // record makes Long.valueOf throw NumberFormatException.
        if (flyGame.myBestScore.record == null || myScore >= (bestScore = Long.valueOf(flyGame.myBestScore.record))) {
            bestImg.setVisible(true);
            bestScore = myScore;
        }
        // Shows the higher of the parsed record and this run's score.
        textBestScore.setText(bestScore + "", 35);
    }

    /**
     * Touches only the five score texts; the background, images and buttons are toggled by callers
     * through the public fields.
     */
    public void setVisibleFalse() {
        textDistancePoint.setVisible(false);
        textCandyPoint.setVisible(false);
        textGoldPoint.setVisible(false);
        textScore.setVisible(false);
        textBestScore.setVisible(false);
    }

    public void setVisibleTrue() {
        textDistancePoint.setVisible(true);
        textCandyPoint.setVisible(true);
        textGoldPoint.setVisible(true);
        textScore.setVisible(true);
        textBestScore.setVisible(true);
    }

    /**
     * Resets the FlyGame counters and returns the plane to virtual x 256. score and scoreFake are
     * untouched, so calScore must run again before the next textPoint.
     */
    public void resetScore() {
        flyGame.candyPointSum = 0;
        flyGame.goldPointSum = 0;
        flyGame.goldCnt = 0;
        flyGame.itemPointTime = 0;
        flyGame.crushController.count = 0;
        flyGame.resultDelayTime = 0;
        flyGame.plane.setVirtualPositionX(256);
    }

}
