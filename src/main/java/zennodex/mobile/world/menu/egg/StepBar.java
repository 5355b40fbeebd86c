/*
 * Step track of six circles joined by five lines. setStep shows the circles up to the given step
 * and the full lines before it, resets the line after it to zero width, and writes the step back
 * to the egg. setRatio then stretches that line. Every change after the first vibrates and adds a
 * scatter effect to the egg game. stopPoint holds six evenly spaced time marks.
 */
package zennodex.mobile.world.menu.egg;

import android.os.Vibrator;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class StepBar extends View {

    public static final int maxStep = 6;
    /**
     * There is one fewer line than circles, because each line joins two neighbouring circles.
     */
    public static final int maxLine = maxStep-1;

    public long[] stopPoint;
    public ArrayList<View> lineList;
    public ArrayList<View> circleList;

    /**
     * -1 means no step has been shown yet; setStep uses it to skip the vibration on the first
     * step.
     */
    public int stepIdx = -1;
    public View curLine;
    public float lineStart;
    public float lineEnd;

    public Egg egg;

    public Vibrator vibrator;

    public SpriteView spScatter;

    public StepBar(String name, float x, float y, int w, int h, MainController mainController) {
        super(name, x, y, w, h, mainController);
        createLines();
        createCircle();

        vibrator =(Vibrator) context.getSystemService("vibrator");

        int[] scatters = textureManager.getHandles("scatter_", 5);
        spScatter = new SpriteView(scatters, 0, 400, 720, 540, mainController);
        createStopPoint();
    }

    public void createStopPoint() {
        stopPoint = new long[maxStep];
        // Integer division drops any remainder, e.g. eggBreakTime 6000 gives unit 1000 and points
        // 0, 1000, 2000, 3000, 4000, 5000.
        long unit = Define.eggBreakTime / 6;

        for (int i = 0; i < maxStep; i++) {
            stopPoint[i] = unit * i;
        }
    }

    public void setEgg(Egg egg) {
        this.egg = egg;
    }

    public void setRatio(float ratio) {
        // setEgg must be called first. If the level has not changed, setStep returns early, so
        // repeated calls only rescale the current line.
        setStep(egg.level);
        curLine.setScaleX(ratio);
    }

    public void createLines() {
        lineList = new ArrayList<>();

        // Layout positions are converted to local coordinates. Circle i spans 41+118i to 89+118i,
        // and line i spans 87+118i to 161+118i, so each line overlaps the edges of circle i and
        // circle i+1 (which starts at 159+118i).
        float px = 87 - (float) virtualX;
        float py = 163 - virtualY - 46;

        for (int i = 0; i < maxLine; i++) {
            View line = new View("full_stepbar_progress.png", px + (118 * i), py, 74, 12, mainController);
            lineList.add(line);
            line.setVisible(false);
            addView(line);
        }
    }

    public void createCircle() {
        circleList = new ArrayList<>();

        float px = 41 - (float) virtualX;
        float py = 145 - virtualY - 46;

        for (int i = 0; i < maxStep; i++) {
            View circle = new View("full_stepbar_circle.png", px + (118 * i), py, 48, 48, mainController);
            circleList.add(circle);
            circle.setVisible(false);
            addView(circle);
        }
    }

    public void setStep(int step) {
        boolean isFirstStep = ( stepIdx == -1 );
        // Repeating the same step does nothing: no redraw, no egg update and no vibration.
        if (stepIdx == step) return;

        stepIdx = step;

        for (int i = 0; i < maxStep; i++) {
            circleList.get(i).setVisible(false);
        }

        for (int i = 0; i < maxLine; i++) {
            View v = lineList.get(i);
            v.setVisible(false);
            v.setScale(1);
        }

        // step must be between 0 and maxStep-1, or the list lookups throw.
        for ( int i = 0; i <= step; i++ ){
            circleList.get(i).setVisible(true);
        }

        for ( int i = 0; i < step; i++ ){
            View curLine = lineList.get(i);
            curLine.setVisible(true);
            curLine.setScale(1);
        }

        // The last step has no following line, so curLine keeps pointing at the line it held
        // before. Otherwise lineStart is 0.2 per step, e.g. 0.6 at step 3.
        if (step < maxStep - 1) {
            curLine = lineList.get(step);
            curLine.setVisible(true);
            curLine.setScaleX(0);
            lineStart = 0.2f * step;
        }

        egg.setLevel(step);


        if (!isFirstStep) {
            // Vibrates for 200 ms and hands the scatter sprite to the egg game's effect controller
            // on every step change after the first.
            vibrator.vibrate(200);
            mainController.menuController.eggGame.effectController.addEffect(spScatter);
        }
    }
}
