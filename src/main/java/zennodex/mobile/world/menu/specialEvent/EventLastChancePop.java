/*
 * Builds a modal popup announcing that the special event has ended. It lays out a localized red
 * title, a divider line, a wrapped description, and one OK button that replaces the base popup's
 * OK and Cancel buttons. Pressing OK runs the PopAct behaviour and then sets alreadyLastEventPop
 * to true. The same act is also registered as the popup's destroy action.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class EventLastChancePop extends PopView {

    public MainController mainController;

    public TextView btnYes;

    public EventLastChancePop(float vx, float vy, int width, int height, MainController controller) {
        super(vx, vy, width, height, controller);

        // The title is anchored left at x 30 in a 484-wide, 70-high strip, which ends where the
        // divider line below begins.
        title.setVirtualPosition(30, 0);
        title.setVirtualSize(484, 70);
        setTitle(Define.isKR()?"※ 이벤트 종료":"※ Event ended", 35, "#ba0c10");
        title.setAlign(Paint.Align.LEFT);

        addView(new View("color_c9c9c9.png", 0, 70, 582,  1, controller));

        // The Korean layout starts lower (124 against 110) and uses a larger font (35 against 30)
        // for the same resource string.
        TextBox desTextBox = new TextBox(10, Define.isKR()?124:110, width - 20, 260, controller);
        desTextBox.setText(resources.getString(R.string.special_event_last_chance_des), Define.isKR()?35:30, "#000000");
        addView(desTextBox);

        int btnW = 219;
        int btnH = 68;
        float btnY = 439;

        // An x of 181 centres the 219-wide button in the 582-wide area spanned by the divider:
        // (582 - 219) / 2 = 181.5.
        btnYes = new TextView("pop_normalbt1.png", 181, btnY, btnW, btnH, controller);
        btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth, btnYes.virtualHeight);
        btnYes.setText(Define.isKR()?"확인":"OK", 30);
        btnYes.setAct(new PopAct(controller){
            @Override
            public void run() {
                super.run();
                mainController.alreadyLastEventPop = true;
            }
        });
        addView(btnYes);
        addTouch(btnYes);
        // Registering the button's act as the destroy action also runs it when the popup is
        // dismissed some other way.
        setOnDestroy(btnYes.act);

        // The inherited OK and Cancel buttons are hidden, so btnYes is the only visible button.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }

}
