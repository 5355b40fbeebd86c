package zennodex.mobile.world.menu.walk;

import android.graphics.Paint;

import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

/**
 * One row of WalkMenu's target list: the step count of the target on the left and its reward
 * button on the right. Rows stand 82 units apart, so the lines sit 15 units above and below the
 * row. Only the first row shows topLine. All positions are offsets inside the row.
 */
public class TargetItem extends View {

    public WalkMenu walkMenu;
    public WalkData walkData;
    public TextView tvCount;
    public WalkRewardBtn btnRuby;
    public View topLine;
    public View bottomLine;

    public TargetItem(int x, float y, int width, int height, WalkMenu walkMenu) {
        super(x, y, width, height, walkMenu.mainController);
        this.walkMenu = walkMenu;

        topLine = new View("color_dfdfdf.png", 35, -15, 650, 1, mainController);
        topLine.setVisible(false);
        addView(topLine);

        bottomLine = new View("color_dfdfdf.png", 35, height + 15, 650, 1, mainController);
        addView(bottomLine);

        tvCount = new TextView(35, 0, 300, height, mainController);
        tvCount.setTextColor("#4e4e4e");
        tvCount.setAlign(Paint.Align.LEFT);
        addView(tvCount);

        btnRuby = new WalkRewardBtn("st_senbbt_dim.png", 465, 0, 220, height, mainController);
        addView(btnRuby);
    }

    public void setData(WalkData walkData) {
        this.walkData = walkData;
        tvCount.setText(UtilFunc.formatLength(walkData.countMax), 30);
        btnRuby.setWalkData(walkData);
    }

    /**
     * Not reached: grey count and a dim button.
     */
    public void onRewardDisable() {
        tvCount.setTextColor("#4e4e4e");
        btnRuby.setEnable(false);
    }

    /**
     * Reached by the local count: the count turns to the gauge's green, and the button stays dim
     * until the server lists the target's reward.
     */
    public void onRewardAlready() {
        tvCount.setTextColor("#00c382");
        btnRuby.setEnable(false);
    }

    /**
     * The server lists this target's reward as given.
     */
    public void onRewardEnable() {
        tvCount.setTextColor("#00c382");
        btnRuby.setEnable(true);
    }
}
