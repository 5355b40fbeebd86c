package zennodex.mobile.world.menu.main;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class BottomView extends RectView {
    public float marginCopyRight = 50.0f;
    public RectView couponLine02;
    public TextView tvCopyRight;
    public TextView tvID;
    public TextView tvName;
    public TextView tvVersion;

    public BottomView(float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController controller) {
        super(virtualX, virtualY, virtualWidth, virtualHeight, controller);
        float alignX = UtilFunc.getAlignVirtualCenterX(594);
        this.tvID = new TextView(alignX, 7.0f, 300, 40, this.mainController);
        this.tvID.setAlign(Paint.Align.LEFT);
        TextView textView = this.tvID;
        StringBuilder append = new StringBuilder().append("ID : ");
        textView.setText(append.append(this.mainController.serverController.userInfo.getId()).toString(), 20);
        addView(this.tvID);
        float f3 = Define.virtualWidth;
        // Mirrors tvID across the strip: x is the virtual width minus alignX minus the 300 width.
        // With a width of 720 and alignX of 63 the box spans 357 to 657, leaving 63 on the right
        // just as tvID leaves 63 on the left.
        this.tvVersion = new TextView((f3 - alignX) - 300, 7.0f, 300, 40, this.mainController);
        this.tvVersion.setAlign(Paint.Align.RIGHT);
        this.tvVersion.setText("ver " + Define.versionName, 20);
        addView(this.tvVersion);
        float alignX2 = UtilFunc.getAlignVirtualCenterX(600);
        this.couponLine02 = new RectView(alignX2, 60.0f, 600, 3, this.mainController);
        this.couponLine02.setColor(Color.parseColor("#3f3f3f"));
        addView(this.couponLine02);
        // The y offset reads marginCopyRight only here, giving 57 with the default of 50, so
        // changing the field afterwards does not move the text.
        this.tvCopyRight = new TextView(0.0f, this.marginCopyRight + 7.0f, 720, 50, this.mainController);
        this.tvCopyRight.setText(R.string.main_copyright, 25);
        addView(this.tvCopyRight);
        this.tvName = new TextView(UtilFunc.getAlignVirtualCenterX(200), 7.0f, 200, 40, this.mainController);
        // Must come after tvName is created on the line above, since setName writes into it.
        setName(this.mainController.serverController.userInfo.name);
        this.tvName.setAct(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(this.tvName);
    }

    /**
     * Prefixes the localized name label and a space, then draws it at size 20.
     */
    public void setName(String str) {
        this.tvName.setText(this.resources.getString(R.string.name) + " " + str, 20);
    }
}
