/*
 * Shows a popup asking for a review, with a title bar and close button, a body text box and two
 * buttons. The left button opens Define.appLinkUri through an ACTION_VIEW intent started from the
 * hosting activity. The right button and the close button only run the base PopAct behavior. The
 * base popup's own OK and Cancel buttons are hidden so that only these two buttons appear.
 */
package zennodex.mobile.world.menu.setting;

import android.content.Intent;
import android.net.Uri;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class ReviewPop extends PopView {

    public TextView tvTitle;
    public View btnClose;

    public ReviewPop(float x, float y, int w, int h, MainController ctrl) {
        super(x, y, w, h, ctrl);

        tvTitle = new TextView(30, 0, 544, 70, ctrl);
        tvTitle.setTextColor("#232323");
        tvTitle.setText(R.string.review_title, 35);
        addView(tvTitle);

        View vLine = new View("color_c9c9c9.png", 0, 70, w, 1, ctrl);
        addView(vLine);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, ctrl);
        btnClose.setExpandTouch(true, 2);
        btnClose.setAct(new PopAct(ctrl) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        TextBox tb = new TextBox(-1, 0, 121, 582, 203, ctrl);
        tb.setTextColor("#232323");
        tb.setText(R.string.review_body, 33);
        addView(tb);

        TextView tvBtnGo = new TextView("pop_normalbt1.png", 57, 366, 219, 68, ctrl);
        // The pressed image covers the whole button, from 0,0 to its virtual width and height.
        tvBtnGo.setTouchAni(true, "co_normalbt_f.png", 0, 0, tvBtnGo.virtualWidth, tvBtnGo.virtualHeight);
        tvBtnGo.setText(R.string.review_btn_go, 30);
        tvBtnGo.setAct(new PopAct(ctrl) {
            @Override
            public void run() {
                // The base PopAct handling runs first, and the outside view is started only after
                // it.
                super.run();

                // Uri.parse takes the string as given, and what opens depends on which installed
                // app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Define.appLinkUri));
                ReviewPop.this.activity.startActivity(intent);
            }
        });
        addView(tvBtnGo);
        addTouch(tvBtnGo);

        TextView tvBtnNext = new TextView("pop_normalbt2.png", 306, 366, 219, 68, ctrl);
        tvBtnNext.setTouchAni(true, "co_normalbt_f.png", 0, 0, tvBtnNext.virtualWidth, tvBtnNext.virtualHeight);
        tvBtnNext.setText(R.string.review_btn_next, 30);
        tvBtnNext.setAct(new PopAct(ctrl) {
            @Override
            public void run() {
                super.run();

            }
        });
        addView(tvBtnNext);
        addTouch(tvBtnNext);

        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }

}
