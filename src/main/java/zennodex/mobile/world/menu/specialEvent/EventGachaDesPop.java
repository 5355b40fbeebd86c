/*
 * Builds a popup telling the player their ID is not registered. The constructor lays out a
 * left-aligned title, a divider, a close button, body text from a string resource, a yellow guide
 * line below the panel, and restyled OK ("Register") and Cancel buttons inherited from PopView.
 * Every visible string is chosen by Define.isKR(). The close button has no action until
 * setCloseAct is called.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class EventGachaDesPop extends PopView {

    public View btnClose;

    public EventGachaDesPop(float px, float py, int width, int height, MainController main, String packageName) {
        super(px, py, width, height, main);

        // 타이틀
        title.setVirtualPosition(30, 0);
        title.setVirtualSize(484, 70);
        // The text is set before the alignment, and is drawn from the left inside the 484x70 box
        // that starts at x=30.
        setTitle(Define.isKR() ? "아이디 미등록" : "Unregistered ID", 35, "#232323");
        title.setAlign(Paint.Align.LEFT);

        // 구분선
        View line = new View("color_c9c9c9.png", 0, 70, 582, 1, main);
        addView(line);

        // x 버튼
        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, main);
        // The touch area is widened because the 32x26 icon is small. The button goes into both the
        // view list and the touch list.
        btnClose.setExpandTouch(true, 2);
        addView(btnClose);
        addTouch(btnClose);

        // 본문
        body.setVirtualPosition(0, 118);
        body.setVirtualSize(582, 246);
        String bodyMsg = resources.getString(R.string.event_id_regist_pop_body);
        setBody(bodyMsg, 30);

        // 미등록 시 막는 기능 설명
        TextView func = new TextView(-px, height + 5, 720, 40, main);
        // "$s" in the description resource is replaced by the str_send_eldorado string when
        // packageName is "ELDO", and by fixed language-specific text otherwise. packageName must
        // not be null.
        String guideMsg = packageName.equals("ELDO") ? resources.getString(R.string.event_id_regist_pop_des).replace("$s", resources.getString(R.string.str_send_eldorado)) : resources.getString(R.string.event_id_regist_pop_des).replace("$s", Define.isKR() ? "황금을 지겨라" : "GTD");
        func.setText(guideMsg, 22, "#ffdf4b");
        addView(func);

        // 확인 버튼
        btnOk.setHandle("co_normalbt1.png");
        btnOk.setVirtualSize(219, 68);
        btnOk.setVirtualPosition(57, 407);
        // The pressed image covers the whole button, from 0,0 to its width and height.
        btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth, btnOk.virtualHeight);
        btnOk.setText(Define.isKR() ? "등록하기" : "Register", 30, "#ffffff");

        // 취소 버튼
        btnCancel.setHandle("co_normalbt2.png");
        btnCancel.setVirtualSize(219, 68);
        // The buttons sit at x=57 and x=306, each 219 wide. That leaves 57 units on both sides of
        // the 582 panel (306+219=525) and a 30-unit gap between them.
        btnCancel.setVirtualPosition(306, 407);
        btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth, btnCancel.virtualHeight);
        btnCancel.setText(Define.isKR() ? "취소" : "Cancel", 30, "#ffffff");
    }

    // x 버튼 동작 설정
    public void setCloseAct(Act act) {
        btnClose.setAct(act);
    }
}
