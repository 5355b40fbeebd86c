/*
 * Animates a loading indicator by redrawing a row of dot characters in a dark text view roughly
 * every 100 ms from update(). Each tick appends one more dot, growing from 1 to 8 dots and then
 * starting over at 1.
 */
package zennodex.mobile.world.menu.ranking;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class LoadingPointView extends View {

    public TextView tvPoint;
    int curPoint;
    int maxPoint = 8;
    /**
     * Zero means update() has not run yet, so the first call only records the time.
     */
    long preTime;

    public LoadingPointView(float x, float y, int w, int h, MainController mainController) {
        super(-1, x, y, w, h, mainController);
        tvPoint = new TextView(0,0,w,h,mainController);
        tvPoint.setTextColor("#292929");
        addView(tvPoint);
    }


    @Override
    public void update() {
        long curTime = System.currentTimeMillis();
        if (preTime == 0) {
            preTime = curTime;
        }
        // The delay starts counting at the first update, so the first redraw comes about 100 ms
        // later.
        if (curTime - preTime >= 100) {
            changePoint();
            preTime = curTime;
        }
    }

    public void changePoint() {

        // Trace: curPoint starts at 0, so the first tick shows an empty string. The next ticks
        // show 1 to 8 dots. After 8 it becomes 9, fails this check, and is reset to 1.
        if (curPoint > maxPoint) {
            curPoint = 1;
        }

        String text = "";

        for (int i = 0; i < curPoint; i++) {
            text += "● ";
        }

        tvPoint.setText(text,18);

        curPoint++;

    }


}
