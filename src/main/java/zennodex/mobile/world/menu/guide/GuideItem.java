/*
 * Builds one list row for a guide entry: a thumbnail on the left, a title and wrapped description
 * on the right, a divider line, and a play icon over the thumbnail. setData fills these children
 * from a GuideDesign and keeps it, so a touch handler can later read its url.
 */
package zennodex.mobile.world.menu.guide;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class GuideItem extends View {
    public GuideDesign guideDesign;
    public View img;
    public TextView tvTitle;
    public TextBox tbDes;
    public GuideItem(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);

        addView(img = new View(26, 41, 290, 163, mainController));

        tvTitle = new TextView(331, 41, 339, 32, mainController);
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setTextColor("#232323");
        addView(tvTitle);

        // The description is a TextBox rather than a TextView, sized 339 by 126 beside the
        // thumbnail so longer text can wrap within that area.
        tbDes = new TextBox(-1, 331, 78, 339, 126, mainController);
        tbDes.setAlign(Paint.Align.LEFT);
        tbDes.setTextColor("#787878");
        addView(tbDes);

        // The divider is positioned from the thumbnail's bottom, so moving or resizing img moves
        // the line with it.
        addView(new View("color_c9c9c9.png", 26, 30+img.virtualBottom, 644, 2, mainController));
        // Copies the thumbnail's exact bounds, so the play icon always covers the same area as the
        // image.
        addView(new View("guidemovie_mcover_playicon.png", img.virtualX, img.virtualY, img.virtualWidth, img.virtualHeight, mainController));
    }

    public void setData(GuideDesign guideDesign){
        this.guideDesign = guideDesign;
        // The thumbnail's image is only assigned here, so a row shows no picture until setData is
        // called.
        img.setHandle(guideDesign.imgStr);
        tvTitle.setText(guideDesign.title, 25);
        tbDes.setText(guideDesign.des, 20);
    }
}
