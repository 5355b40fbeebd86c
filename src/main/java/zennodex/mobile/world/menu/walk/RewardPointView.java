package zennodex.mobile.world.menu.walk;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

/**
 * A target's marker on WalkMenu's gauge: a thin line across the gauge and, under it, the step
 * count that reaches the target.
 */
public class RewardPointView extends View {

    public TextView tvCount;
    public WalkData walkData;

    public RewardPointView(float x, float y, int width, int height, MainController mainController) {
        super("color_ffffff.png", x, y, width, height, mainController);

        // Centred under the marker, 4 units below the gauge.
        tvCount = new TextView(-60, height + 4, 120 + width, 30, mainController);
        tvCount.setTextColor("#4e4e4e");
        addView(tvCount);
    }

    public void setData(WalkData walkData) {
        this.walkData = walkData;
        tvCount.setText(UtilFunc.formatLength(walkData.countMax), 20);
    }
}
