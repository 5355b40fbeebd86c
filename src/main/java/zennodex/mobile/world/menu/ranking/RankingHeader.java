/*
 * Shows the ranking banner: a top count label and a countdown to the next ranking reset.
 * createRankingRemain parses the reset time and starts the timer. updateRankingTime, which must be
 * called repeatedly, refreshes the countdown text about once per second against
 * ServerTimer.timestamp and stops once the time is up.
 */
package zennodex.mobile.world.menu.ranking;

import android.graphics.Paint;
import android.util.Log;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerTimer;

public class RankingHeader extends View {

    public TextView tvTopCnt;
    public TextView tvRemainTime;
    public long preTime;
    public boolean bRemainTimer;
    public long rankingInitTime;

    public RankingHeader(float x, float y, int w, int h, MainController mainController) {

        super("rv_ranktopbg.png", x, y, w, h, mainController);

        tvTopCnt = new TextView(105, 17, 169, 48, mainController);
        tvTopCnt.setTextColor("#f6ff00");
        addView(tvTopCnt);


        tvRemainTime = new TextView(318, 27, 326, 29, mainController);
        tvRemainTime.setAlign(Paint.Align.LEFT);
        addView(tvRemainTime);

    }


    public void createRankingRemain(String remainTime) {

        // A null, empty or "error" reply shows a network toast and leaves the timer off. Any other
        // non-numeric text makes Long.valueOf throw.
        if (remainTime == null || remainTime.contains("error") || remainTime.isEmpty()) {
            MainController controller = mainController;
            controller.showToastTop(R.string.str_network_state);
            return;
        }

        rankingInitTime = Long.valueOf(remainTime);
        startRemainTime();

    }

    public void startRemainTime() {
        bRemainTimer = true;
    }

    public void stopRemainTime() {
        bRemainTimer = false;
    }

    public void updateRankingTime() {

        if (!bRemainTimer) {
            return;
        }

        long curTime = System.currentTimeMillis();
        if (curTime - preTime >= 1000) {
            // The remaining time is clamped at zero and the timer is switched off, so the final
            // text shows zero time.
            long remainTime = rankingInitTime - ServerTimer.timestamp;
            if (remainTime <= 0) {
                stopRemainTime();
                remainTime = 0;
            }

            String tiemDay = mainController.dateHandler.changeToTimeWidthDay(remainTime);
            String remainDay = tiemDay.substring(0, 2);
            // When the formatted time starts with "23", the settlement message replaces the
            // countdown. preTime is only advanced in the else branch, so while this text is shown
            // the block runs on every call.
            if (remainDay.contains("23")) {
                tvRemainTime.setText("랭킹 정산중...", 23);
            } else {
                String originStr = resources.getString(R.string.ranking_remain_time);

                // The localized template holds a "$n" placeholder, which is replaced by the
                // formatted remaining time.
                tvRemainTime.setText(originStr.replace("$n", tiemDay), 23);
                preTime = curTime;
            }
            Log.e("res", "raking" + remainDay);
        }
    }

}
