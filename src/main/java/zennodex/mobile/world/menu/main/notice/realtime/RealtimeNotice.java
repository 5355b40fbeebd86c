/*
 * Shows a white notice bar with an icon, a text line and a rotating list of RouletteResult views
 * parsed from a "||"-separated string. createResultList rebuilds that list and the two animations
 * it uses. update then calls updateResult each time, so every 5 seconds the current entry slides
 * up and fades out while the next one slides in from below. After the last entry it jumps back to
 * the first without animation. createResultList must run before update, since resultList starts
 * null.
 */
package zennodex.mobile.world.menu.main.notice.realtime;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.roulette.RouletteResult;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class RealtimeNotice extends View {

    public RealtimeNotice(float tX, float tY, int tW, int tH, MainController tMainController) {
        super("color_ffffff.png", tX, tY, tW, tH, tMainController);

        addView(new View("mm_noticeicon.png", 11, 9, 31, 22, tMainController));

        tvRealNotice = new TextView(52, 0, 644, 40, tMainController);
        tvRealNotice.setAlign(Paint.Align.LEFT);
        tvRealNotice.setTextColor("#232323");
        addView(tvRealNotice);

        serverController = tMainController.serverController;
    }

    public void setNotice(String tNotice){
        tvRealNotice.setText(tNotice, 20);
    }

    TextView tvRealNotice;
    ServerController serverController;
    String preData;
    public ArrayList<RouletteResult> resultList;
    public RouletteResult curResult;
    public Animation outAni, inAni;
    long preResultTime;
    /**
     * Rebuilds everything: it removes the old entry views and starts a new empty list. On bad data
     * it shows a network error and returns with the list empty and the animations unchanged.
     */
    public void createResultList(String tPreData) {
        curResult = null;

        if(resultList != null){
            for(int i = 0; i < resultList.size(); i++){
                RouletteResult cur = resultList.get(i);
                removeView(cur);
            }
        }

        resultList = new ArrayList<>();

        // Any string that contains "error" anywhere is treated as a failure.
        if(tPreData == null || tPreData.contains("error")){
            serverController.showNetworkError(false, "createResultList");
            return;
        }

        // preData is stored only after the check, so the no-argument overload replays the last
        // accepted data.
        preData = tPreData;

        if(!tPreData.isEmpty()){
            // entries are separated by "||"
            String[] resV = tPreData.split("\\|\\|");
            // Example: "A||B" gives two entries; only the first is made visible below.
            for(int i = 0; i < resV.length; i++){
                RouletteResult cur = new RouletteResult(52, 0, 644, 40, mainController);
                cur.setData(resV[i]);
                cur.setVisible(false);
                resultList.add(cur);
                addView(cur);
            }
        }

        if(!resultList.isEmpty()){
            curResult = resultList.get(0);
            curResult.setVisible(true);
        }

        // Both animations are recreated on every rebuild, and every entry shares them.
        outAni = new Animation(){
            @Override
            public void setData() {
                duration = 500;
                srcAlpha = 1;
                dstAlpha = 0;
                // The outgoing entry moves from 0 to -25 scaled units and fades from 1 to 0 over
                // 500 ms; inAni mirrors this from +25 up to 0.
                srcY = 0 * Define.scaleY;
                dstY = -25 * Define.scaleY;
            }
        };
        AniListener outListener = new AniListener(){
            @Override
            public void onAnimationEnd(Animation tAnimation) {
                super.onAnimationEnd(tAnimation);
                // Only the outgoing entry is hidden when its animation ends; inAni has no
                // listener.
                tAnimation.view.setVisible(false);
            }
        };
        outAni.setAniListener(outListener);

        inAni = new Animation(){
            @Override
            public void setData() {
                duration = 500;
                srcAlpha = 0;
                dstAlpha = 1;
                srcY = 25 * Define.scaleY;
                dstY = 0 * Define.scaleY;
            }
        };
    }

    /**
     * If no data has been accepted yet, preData is null and this takes the error path.
     */
    public void createResultList() {
        createResultList(preData);
    }

    @Override
    public void update() {
        super.update();
        updateResult();
    }

    public void updateResult() {
        if(resultList.isEmpty()) return;

        long current = System.currentTimeMillis();
        // preResultTime starts at 0 and is not reset by a rebuild, so the first update after
        // construction switches entries at once.
        if(current - preResultTime >= 5 * 1000){
            int index = resultList.indexOf(curResult);
            RouletteResult nextResult;
            // At the last entry it is hidden without animation and curResult returns to the first,
            // which is made visible here; preResultTime is reset.
            if(index >= resultList.size() - 1){
                // With a single entry, index 0 meets this test, so that entry is hidden and shown
                // again every 5 seconds.
                nextResult = resultList.get(resultList.size() - 1);
                nextResult.setVisible(false);
                curResult = resultList.get(0);
                curResult.setVisible(true);
                preResultTime = current;
                return;
            }

            nextResult = resultList.get(index + 1);
            curResult.setAnimation(outAni);
            curResult.startAni(true);
            nextResult.setAnimation(inAni);
            nextResult.startAni(true);
            // The next entry is made visible here so that its in-animation can be seen; the old
            // one is hidden by outListener.
            nextResult.setVisible(true);
            preResultTime = current;

            curResult = nextResult;
        }

    }
}
