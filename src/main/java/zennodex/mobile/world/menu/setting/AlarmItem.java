/*
 * Draws one alarm setting row with an icon, a name and an on/off pair of buttons that start
 * hidden. setBtn shows exactly one of the pair and switchBtn flips whichever is shown, so the
 * visible button holds the row's on/off state.
 */
package zennodex.mobile.world.menu.setting;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class AlarmItem extends View {

    public View icon;
    public TextView tvName;
    public TextView btnOn, btnOff;

    public AlarmItem(float x, float y, int w, int h, MainController ctrl) {
        super("pop_allimsetting_list.png", x, y, w, h, ctrl);

        icon = new View(15, 11, 44, 50, ctrl);
        addView(icon);

        tvName = new TextView(69, 19, 225, 34, ctrl);
        tvName.setTextColor("#232323");
        addView(tvName);

        btnOn = new TextView("pop_allimsetting_onbt.png", 296, 12, 101, 46, ctrl);
        btnOn.setText(R.string.alarm_on, 25);
        btnOn.setVisible(false);
        addView(btnOn);

        btnOff = new TextView("pop_allimsetting_offbt.png", 388, 12, 101, 46, ctrl);
        btnOff.setText(R.string.alarm_off, 25);
        btnOff.setVisible(false);
        addView(btnOff);
    }

    /**
     * Returns the new state, true for on. While both buttons are still hidden, as right after
     * construction, btnOn counts as off and the call turns it on.
     */
    public boolean switchBtn() {
        boolean b = false;
        if (btnOn.visible) {
            setBtn(false);
        } else {
            b = true;
            setBtn(true);
        }
        return b;
    }

    public void setBtn(boolean b) {
        btnOn.setVisible(b);
        btnOff.setVisible(!b);
    }

    public void setIcon(String filename) {
        icon.setHandle(filename);
    }

    public void setName(int rsc) {
        tvName.setText(rsc, 25);
    }
}
