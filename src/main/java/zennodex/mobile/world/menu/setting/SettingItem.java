/*
 * Lays out one settings row: an icon, a left-aligned title, a right-aligned description in the
 * rightmost 251 units and a hidden "new" badge near the top-left corner. Callers fill the row
 * through setImg, setTitle and tvDes, and switch the badge with showNew.
 */
package zennodex.mobile.world.menu.setting;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class SettingItem extends View {

    public View img;
    public TextView tvTitle;
    public TextView tvDes;
    public View imgNew;

    public SettingItem(float x, float y, int w, int h, MainController ctrl) {
        super(x, y, w, h, ctrl);

        img = new View(-1, 20, 23, 39, 40, ctrl);
        addView(img);

        tvTitle = new TextView(84, 23, 516, 40, ctrl);
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setTextColor("#232323");
        addView(tvTitle);

        // The divider sits at h, just outside the row's own height. It fills the gap when rows are
        // spaced h + 1 apart.
        View vLine = new View("color_c9c9c9.png", 0, h, w, 1, ctrl);
        addView(vLine);

        // Starts at w - 251 so the right-aligned text ends at the row's right edge; for w 520 it
        // spans 269 to 520.
        tvDes = new TextView(w - 251, 23, 251, 40, ctrl);
        tvDes.setTextColor("#5e5e5e");
        tvDes.setAlign(Paint.Align.RIGHT);
        addView(tvDes);

        imgNew = new View("co_icon_new.png", 1, 3, 52, 52, ctrl);
        imgNew.setVisible(false);
        addView(imgNew);
    }

    public void showNew(boolean b) {
        imgNew.setVisible(b);
    }

    public void setImg(String filename) {
        img.setHandle(TextureManager.handleMap.get(filename));
    }

    /**
     * Uses size 30, the same as the String overload, so resource titles and literal titles match.
     */
    public void setTitle(int titleRsc) {
        tvTitle.setText(titleRsc, 30);
    }

    public void setTitle(String title) {
        tvTitle.setText(title, 30);
    }

}
