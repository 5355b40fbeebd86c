/*
 * Shows one labelled value tile: an icon at the top, a short gray label beside it, and a larger
 * centered number beneath both. Callers set the icon by image name, the label by string resource
 * and the value as a long.
 */
package zennodex.mobile.world.menu.main.user;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class UserPropertyView extends View {
    public TextView tvVal;
    public TextView name;
    public View img;

    public UserPropertyView(float x, float y, int w, int h, MainController mainController) {
        super(-1, x, y, w, h, mainController);

        img = new View(-1, 71, 15, 36, 36, mainController);
        addView(img);

        // The label's x is measured from the icon's virtualX plus 41, so it sits just past the
        // 36-wide icon.
        name = new TextView(img.virtualX + 41, 15, 64, 36, mainController);
        name.setAlign(Paint.Align.LEFT);
        name.setTextColor("#5e5e5e");
        addView(name);

        // The value line starts 70 units left of the icon's virtualX and spans 231 units, close to
        // the 232-unit width that callers give the tile.
        tvVal = new TextView(img.virtualX - 70, 51, 231, 35, mainController);
        tvVal.setAlign(Paint.Align.CENTER);
        tvVal.setTextColor("#232323");
        addView(tvVal);
    }

    public void setImg(String imgName) {
        img.setHandle(imgName);
    }

    public void setVal(long val) {
        // The base size 35, the formatted text and the value view's width go to getOpFontSize, and
        // the text is drawn at whatever size it returns.
        int nT = menuController.getOpFontSize(35, UtilFunc.formatLength(val), (int)tvVal.width);
        tvVal.setText(UtilFunc.formatLength(val), nT);
    }

    public void setName(int rId) {
        name.setText(rId, 27);
    }
}
