/*
 * Builds the exit confirmation popup: a title with a close button, a banner for the first entry of
 * Define.otherGameList, and custom confirm and cancel buttons that replace the inherited btnOk and
 * btnCancel. Confirming ends the app through mainController.finish. Tapping the banner either
 * opens the entry's link and ends the app or, with no link, only shows a toast. Each interactive
 * view is passed to both addView and addTouch so that it is drawn and receives taps.
 */
package zennodex.mobile.world.menu.main;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ExitPop extends PopView {
    public View btnClose;
    public TextView tvTitle;

    public ExitPop(float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainController) {
        super(virtualX, virtualY, virtualWidth, virtualHeight, mainController);

        this.tvTitle = new TextView(30.0f, 0.0f, 544, 70, this.mainController);
        this.tvTitle.setTextColor("#232323");
        this.tvTitle.setAlign(Paint.Align.LEFT);
        this.tvTitle.setText(R.string.str_exit_body, 35);
        addView(this.tvTitle);

        // A one-pixel divider spanning the full popup width, right under the 70-high title.
        addView(new View("color_c9c9c9.png", 0.0f, 70.0f, virtualWidth, 1, this.mainController));

        this.btnClose = new View("pop_exitbt.png", 592.0f, 21.0f, 32, 26, this.mainController);
        // Widens the hit area of the small 32 by 26 close image, with 2.0 as the expansion value.
        this.btnClose.setExpandTouch(true, 2.0f);
        this.btnClose.setAct(new PopAct(this.mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(this.btnClose);
        addTouch(this.btnClose);

        // Only the first entry is used, so the list must hold at least one item before this popup
        // is built.
        final OtherGameData otherGameData = Define.otherGameList.get(0);

        // The banner image comes from otherGameUrl, while a tap opens the separate url field.
        View exitBanner = new View(requestImage(otherGameData.otherGameUrl), 7.0f, 122.0f, 628, 200, this.mainController);
        exitBanner.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // With no link the popup stays open and the app keeps running; only a toast is
                // shown.
                if (otherGameData.url == null || otherGameData.url.isEmpty()) {
                    ExitPop.this.mainController.showToast(R.string.main_coming_soon);
                    return;
                }
                // Opens the link with a view intent, then ends the app with a reason string.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(otherGameData.url));
                ExitPop.this.activity.startActivity(intent);
                ExitPop.this.mainController.finish("종료 팝업 앱 실행");
            }
        });
        addView(exitBanner);
        addTouch(exitBanner);

        // 종료버튼
        this.btnOk.setVisible(false);
        TextView exitBtn = new TextView("pop_normalbt1.png", 87.0f, 369.0f, 219, 68, this.mainController);
        exitBtn.setTouchAni(true, "co_normalbt_f.png", 0.0f, 0.0f, exitBtn.virtualWidth, exitBtn.virtualHeight);
        exitBtn.setText(R.string.str_pop_ok, 30);
        exitBtn.setAct(new PopAct(this.mainController) {
            @Override
            public void run() {
                super.run();
                mainController.finish("정상 종료");
            }
        });
        addView(exitBtn);
        addTouch(exitBtn);

        // 취소버튼
        this.btnCancel.setVisible(false);
        TextView cancelBtn = new TextView("pop_normalbt2.png", 336.0f, 369.0f, 219, 68, this.mainController);
        cancelBtn.setTouchAni(true, "co_normalbt_f.png", 0.0f, 0.0f, cancelBtn.virtualWidth, cancelBtn.virtualHeight);
        cancelBtn.setText(R.string.str_pop_cancel, 30);
        cancelBtn.setAct(new PopAct(this.mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(cancelBtn);
        addTouch(cancelBtn);
    }
}
