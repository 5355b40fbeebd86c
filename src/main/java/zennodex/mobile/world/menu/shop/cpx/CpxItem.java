/*
 * Builds a fixed shop button on the "shop_surveybt.png" background with a centered two-line title
 * and a one-line label beneath it. Define.isKR() picks the Korean or the English wording for both,
 * and a tap does only what the base View does.
 */
package zennodex.mobile.world.menu.shop.cpx;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class CpxItem extends View {

    public TextView tvTitle, tvBody;

    public CpxItem(float positionX, float positionY, int width, int height, MainController controller) {
        super("shop_surveybt.png", positionX, positionY, width, height, controller);

        // The title is a TextBox and the body a plain TextView, but both start at x 297 with width
        // 299, so the two texts share one column.
        tvTitle = new TextBox(297f, 28f, 299, 92, controller);
        tvTitle.setTextColor("#700013");
        String text;
        if (Define.isKR())
            text = "설문조사하고\n무료 루비 받기";
        else
            text = "Pile of Ruby\nfor FREE";
        tvTitle.setText(text, 35);
        tvTitle.setAlign(Paint.Align.CENTER);
        addView(tvTitle);

        tvBody = new TextView(297f, 133f, 299, 50, controller);
        tvBody.setTextColor("#ffffff");
        String body;
        if (Define.isKR())
            body = "설문조사 시작";
        else
            body = "TAKE SURVEYS";
        tvBody.setText(body, 32);
        addView(tvBody);
    }

    /**
     * Overrides only to call the base handler, so tapping this tile adds no shop step of its own.
     */
    @Override
    public void onTouchUp() {
        super.onTouchUp();
    }
}
