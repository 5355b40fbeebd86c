/*
 * Builds a confirmation popup for one special-event draw, paid with event currency when type is
 * "EVENT_MONEY" and with rubies for any other type. The constructor chooses that mode once, stores
 * it in isSpecial, and uses it for the title, colors, price bar, price text and whether a
 * ruby-balance box appears. Yes runs the act returned by eventGachaMenu.getEventGachaAct(num,
 * type), while No and close only run PopAct's base action. A hidden switch button carries type,
 * num and the menu as tags on its act, and when run it opens a new popup for the other currency
 * with the same num and menu.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class EventGachaPop extends PopView {
    public TextView btnYes;
    public TextView btnNo;
    public View btnChange;
    public View btnClose;
    public MainController mainController;
    public EventGachaMenu eventGachaMenu;

    public EventGachaPop(float x, float y, int width, int height, String type, String num, EventGachaMenu eventGachaMenu) {
        super(x, y, width, height, eventGachaMenu.mainController);

        this.eventGachaMenu = eventGachaMenu;
        this.mainController = eventGachaMenu.mainController;

        int isSpecial;
        if (type.equals("EVENT_MONEY")) {
            isSpecial = 1;
        } else {
            // Only the exact type "RUBY" shows the daily-count toast. Setting toastUseAllEventDraw
            // on the shared serverController stops it from showing again for later popups,
            // including ones opened by the switch button.
            if (type.equals("RUBY") && !mainController.serverController.toastUseAllEventDraw) {
                String str = resources.getString(R.string.special_event_daily_draw_cnt);
                str = str.replace("$cnt", String.valueOf(Define.specialEventGachaEventMoneyCount));
                mainController.showToast(str);
                mainController.serverController.toastUseAllEventDraw = true;
            }
            isSpecial = 0;
        }

        title.setVirtualPosition(30, 0);
        title.setVirtualSize(484, 70);
        {
            btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
            btnClose.setExpandTouch(true, 2);
            btnClose.setAct(new PopAct(mainController) {
                @Override
                public void run() {
                    super.run();
                }
            });
            addView(btnClose);
            addTouch(btnClose);
        }

        if (isSpecial != 0) {
            String t = Define.isKR() ? "이벤트 재화로 뽑기" : "Draw with Event Coin";
            setTitle(t, 35, "#232323");
            // The -x start cancels the popup's own x offset, and y -50 puts the description line
            // above the popup's top edge.
            TextView textView = new TextView(-x, -50, 720, 40, mainController);
            String str = resources.getString(R.string.special_event_gacha_pop_des);
            str = str.replace("$cnt", String.valueOf(Define.specialEventGachaEventMoneyCount));
            textView.setText(str, 30, "#ffdf4b");
            addView(textView);
        } else {
            String t = Define.isKR() ? "루비로 뽑기" : "Draw with Rubies";
            setTitle(t, 35, "#ba0c10");
        }
        title.setAlign(Paint.Align.LEFT);

        addView(new View("color_c9c9c9.png", 0, 70, 582, 1, mainController));

        View viewImage = new View("spevent_draw_papericon.png", 206, 97, 171, 176, mainController);
        addView(viewImage);

        TextView textView = new TextView(11, 50, 150, 108, mainController);
        viewImage.addView(textView);
        // num is shown as-is on the paper icon, and the same string is also passed to the draw act
        // and to the switch popup.
        textView.setText(num, 60, "#b18854");

        String t2 = Define.isKR() ? "뽑기를 진행하시겠습니까?" : "Would you like to proceed with the draw?";
        textView = new TextView(0, viewImage.virtualBottom + 20, width, 50, mainController);
        textView.setText(t2, 27, "#242424");
        addView(textView);

        // In event mode the bar image name comes from the server-supplied EventImageName rather
        // than a bundled file name.
        View iview = (isSpecial != 0) ? new View(mainController.serverController.get_special_event_img_name.spevent_specialbar, 162, 339, 258, 50, mainController) : new View("spevent_rubybar.png", 162, 339, 258, 50, mainController);
        addView(iview);
        textView = new TextView(69, 0, 163, 50, mainController);
        String countNum = isSpecial != 0 ? String.valueOf(Define.specialEventGachaEventMoney) : String.valueOf(Define.specialEventGachaRuby);
        // The price text is the configured count plus a suffix. For example, a count of 5 gives
        // "5ea" outside Korean and "5개 필요" in Korean.
        t2 = Define.isKR() ? countNum + "개 필요" : countNum + "ea";
        textView.setText(t2, 27, isSpecial != 0 ? "#ffe747" : "#ba0c10");
        iview.addView(textView);
        btnChange = new View("s_PauseBtn.png", iview.virtualRight, iview.virtualY, 50, 50, mainController);
        btnChange.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Values come from tags rather than the constructor's locals, and they are put on
                // btnChange.act right after setAct, before any run. Any type other than "RUBY"
                // flips to "RUBY". The new popup uses fixed bounds (69, 372, 582, 537), not this
                // popup's bounds.
                String type = (String) getTag("type");
                String num = (String) getTag("num");
                EventGachaMenu eventGachaMenu = (EventGachaMenu) getTag("eventGachaMenu");
                String changeType = type.equals("RUBY") ? "EVENT_MONEY" : "RUBY";
                EventGachaPop pop = new EventGachaPop(69, 372, 582, 537, changeType, num, eventGachaMenu);
                EventGachaPop.this.menuController.showPop(pop);
            }
        });
        btnChange.act.putTag("type", type);
        btnChange.act.putTag("num", num);
        btnChange.act.putTag("eventGachaMenu", eventGachaMenu);
        addView(btnChange);
        addTouch(btnChange);
        // The button is registered for touch but starts hidden.
        btnChange.setVisible(false);

        if (isSpecial == 0) {
            // The balance box sits at y -123, above the popup, and shows the user's current ruby
            // count formatted by UtilFunc.formatLength.
            iview = new View("spevent_currentrubypop.png", 256, -123, 312, 150, mainController);
            addView(iview);
            textView = new TextView(30, 11, 249, 47, mainController);
            t2 = Define.isKR() ? "현재 보유 루비" : "Available Rubies";
            textView.setText(t2, 30, "#ba0c10");
            iview.addView(textView);
            textView = new TextView(94, 62, 147, 38, mainController);
            textView.setText(UtilFunc.formatLength(mainController.serverController.userInfo.getRuby()), 30, "#ffffff");
            iview.addView(textView);
        }

        btnYes = new TextView("pop_normalbt1.png", 57, 439, 219, 68, mainController);
        btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth, btnYes.virtualHeight);
        btnYes.setText(R.string.str_pop_ok, 30);
        addView(btnYes);
        // The draw act is built by the menu for this popup's num and type, so the Yes button is
        // tied to the currency shown here.
        btnYes.setAct(eventGachaMenu.getEventGachaAct(num, type));
        addTouch(btnYes);

        btnNo = new TextView("pop_normalbt2.png", 306, 439, 219, 68, mainController);
        btnNo.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnNo.virtualWidth, btnNo.virtualHeight);
        btnNo.setText(R.string.str_pop_cancel, 30);
        btnNo.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnNo);
        addTouch(btnNo);

        // The base PopView OK and Cancel buttons are hidden because btnYes and btnNo take their
        // place.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }
}
