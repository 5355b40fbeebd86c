/*
 * One row of the mailbox list, showing a single reward's icon, amount label, description and
 * remaining time, and claiming that reward when its button is pressed. setData fills the row from
 * a RewardData, choosing the icon and label by reward type and measuring the description. update
 * runs each frame and scrolls a description that is too wide for its box. The button calls
 * getReward, which sends the claim to the server, stores the returned total in UserInfo, logs a
 * history entry, and asks the owning MailPop to rebuild every row.
 */
package zennodex.mobile.world.menu.main.mail;

import android.graphics.Paint;
import android.graphics.Rect;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.user.UserInfo;
import zennodex.mobile.world.utility.UtilFunc;

public class MailItem extends View {

    public ServerController serverController;
    public TextView tvDes;
    public TextView tvValue;
    public TextView btnGet;
    public MailPop mailPop;
    public View img;
    public TextView time;
    public RewardData rewardData;

    boolean rollingDes;
    public float rollingSpeed = 0.5f;
    public int stopCnt = 0;
    public int stopMax = 60;
    public float tvDesStartX;
    public int tvDesRight;
    boolean bBtnOn;

    /**
     * Child positions are in the row's own coordinates: amount and description stacked at x 116,
     * icon at the left, time and claim button stacked at the right.
     */
    public MailItem(float _x, float _y, int _width, int _height, final MailPop _mailPop) {
        super("pop_mailbox_list.png", _x, _y, _width, _height, _mailPop.mainController);
        mailPop = _mailPop;
        serverController = mainController.serverController;

        float startX = 116;
        float startY = 24;
        int width = 325;
        int height = 36;

        tvValue = new TextView(startX, startY, width, height, mainController);
        tvValue.setTextColor("#ba0c10");
        tvValue.setAlign(Paint.Align.LEFT);
        addView(tvValue);

        tvDesStartX = startX;
        startY += 38;
        tvDes = new TextView(tvDesStartX, startY, width, height, mainController);
        tvDes.setTextColor("#4e4e4e");
        tvDes.setAlign(Paint.Align.LEFT);
        // Captured before setDes can widen tvDes, so it stays the box's original right edge, where
        // update stops the scroll.
        tvDesRight = (int) tvDes.virtualRight;
        addView(tvDes);

        startY = 24;
        startX = 25;
        img = new View(startX, startY, 72, 74, mainController);
        addView(img);

        startX = 452;
        startY = 17;
        width = 127;
        height = 38;
        time = new TextView(startX, startY, width, height, mainController);
        time.setTextColor("#232323");
        addView(time);

        startY += 40;
        startX = 451;
        width = 129;
        height = 49;
        btnGet = new TextView("pop_mailbox_rewardbt.png", startX, startY, width, height, mainController);
        btnGet.setText(R.string.mail_btn_get, 27);
        btnGet.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                getReward();
            }
        });
        addView(btnGet);
        // bBtnOn is never cleared in this class; the row is replaced when mailPop.requestData
        // rebuilds the list.
        bBtnOn = false;
    }


    /**
     * 보상획득 버튼
     */
    public void getReward() {
        // Repeat taps are ignored once a claim has started.
        if (bBtnOn)
            return;
        bBtnOn = true;

        try {
            // The returned value is used below as the new total of the reward's currency and as
            // the balance written to its history.
            long res = mainController.serverController.updateReward(rewardData);
            UserInfo userInfo = mainController.serverController.userInfo;
            // Elements 1 and 2 of the server time array are joined as the history date; with no
            // response the date stays "--".
            String[] dateTime = serverController.requestServerTime();
            String serverDate = "--";
            if (dateTime != null) {
                serverDate = dateTime[1] + " " + dateTime[2];
            }
            String why = rewardData.why;

            // A type other than RUBY, GOLD or BP skips both the balance update and the history
            // entry.
            switch (rewardData.type) {
                case "RUBY":
                    userInfo.setRuby(res);
                    serverController.saveRubyHistory(serverDate, rewardData.getValue(), res, why);
                    break;
                case "GOLD":
                    userInfo.setGold(res);
                    serverController.saveGoldHistory(serverDate, rewardData.getValue(), res, why);
                    break;
                case "BP":
                    userInfo.setBp(res);
                    serverController.saveBpHistory(serverDate, rewardData.getValue(), res, why);
                    break;
            }


            String toastMsg = resources.getString(R.string.main_reward);
            // The resource's "$n" placeholder is replaced with the amount label built in setData.
            toastMsg = toastMsg.replace("$n", tvValue.text);
            mainController.showToast(toastMsg);
            serverController.updateUserData("보상 지급:"+toastMsg);
            // Rebuilding from the server's list drops the claimed mail and discards this row.
            mailPop.requestData();
        } catch (NetworkError e) {
            serverController.showNetworkError(true, "getReward");
        }
    }

    /**
     * A type other than the three leaves the icon handle and amount label as empty strings.
     */
    public void setData(RewardData _rewardData) {
        rewardData = _rewardData;
        String image = "";
        String value = "";
        switch (_rewardData.type) {
            case "RUBY":
                image = "attendance_bicon_ruby.png";
                value = resources.getString(R.string.str_ruby) + " " + UtilFunc.formatLength(_rewardData.getValue());
                break;
            case "GOLD":
                image = "attendance_bicon_gold.png";
                value = resources.getString(R.string.str_gold) + " " + UtilFunc.formatLength(_rewardData.getValue());
                break;
            case "BP":
                image = "attendance_bicon_bp.png";
                value = resources.getString(R.string.str_bp) + " " + UtilFunc.formatLength(_rewardData.getValue());
                break;
        }

        img.setHandle(image);
        tvValue.setText(value, 25);
        int desFontSize = 19;
        setDes(_rewardData.why, desFontSize);
        setTime(_rewardData);
    }

    /**
     * rollingDes is reset first so a short text on this row stops scrolling; only a text wider
     * than the box turns it on, and widening tvDes to the measured width lets the whole string be
     * drawn while update slides it left.
     */
    public void setDes(String _des, int size) {
        rollingDes = false;
        int desWidth = getTextWidth(_des, size);
        if (tvDes.width < desWidth) {
            rollingDes = true;
            tvDes.setWidth(desWidth);
        }
        tvDes.setText(_des, size);
    }

    // Scrolls a description wider than its box to the left, pauses, then restarts
    @Override
    public void update() {
        if (rollingDes) {
            // Each frame moves the text rollingSpeed (0.5) to the left while its right edge is
            // still past tvDesRight.
            float tempRight = tvDes.virtualRight - rollingSpeed;
            if (tvDesRight < tempRight) {
                tvDes.setVirtualPositionX(tempRight - tvDes.virtualWidth);
            } else {
                // At the end the text holds while stopCnt counts 0 through 60, then on the next
                // frame snaps back to the start; with stopMax 60 that is a pause of 61 frames.
                if (stopCnt > stopMax) {
                    tvDes.setVirtualPositionX(tvDesStartX);
                    stopCnt = 0;
                } else {
                    stopCnt++;
                }
            }
        }
    }

    /**
     * Measures with a fresh Paint at the same scaled size and menu font used for drawing, plus 2
     * scaled units of padding, so the result can be compared with tvDes.width in setDes.
     */
    public int getTextWidth(String str, int size) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(Define.scaleY * size);
        mPaint.setTypeface(menuController.font);
        Rect result = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), result);
        return result.width() + (int) (Define.scaleX * 2);
    }

    /**
     * Only the largest nonzero unit is shown: days if msToDay gives nonzero, otherwise hours,
     * otherwise minutes; for example day 0 and hour 3 give "3" followed by the hour suffix.
     */
    public void setTime(RewardData _rewardData) {
        long day = mainController.dateHandler.msToDay(_rewardData.remainTime);
        long hour = mainController.dateHandler.msToHour(_rewardData.remainTime);
        long minute = mainController.dateHandler.msToMin(_rewardData.remainTime);
        String str = "";
        if (day == 0) {
            if (hour == 0) {
                str = minute + resources.getString(R.string.mail_remain_time_m);
            } else {
                str = hour + resources.getString(R.string.mail_remain_time_h);
            }
        } else {
            str = day + resources.getString(R.string.mail_remain_time_d);

        }

        time.setText(str, 25, true);
    }

    /**
     * Uses the same type-to-icon mapping as setData; any other type gives an empty string.
     */
    public String getImgStr(RewardData _rewardData) {

        switch (_rewardData.type) {
            case "RUBY":
                return "attendance_bicon_ruby.png";
            case "GOLD":
                return "attendance_bicon_gold.png";
            case "BP":
                return "attendance_bicon_bp.png";
        }
        return "";
    }
}
