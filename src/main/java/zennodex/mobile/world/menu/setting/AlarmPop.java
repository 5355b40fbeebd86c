/*
 * Builds a popup with two alarm toggles stacked under a title bar, each with a description line
 * below it. Each row's first state comes from mainController.isAlarmOn with its key. Each tap
 * flips the row through switchBtn and writes "on" or "off" back under the same key with putValue.
 * Rows and descriptions are placed from the virtualBottom of the view above them, so moving one
 * shifts everything below it.
 */
package zennodex.mobile.world.menu.setting;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class AlarmPop extends PopView {

    View btnClose;
    public TextView tvTitle;
    public AlarmItem itemEgg, itemRoulette;
    /**
     * The read in isAlarmOn and the write in putValue share these keys, so renaming one cuts the
     * row off from its saved value.
     */
    public static final String ALARM_EGG = "alarmEgg";
    public static final String ALARM_ROULETTE = "alarmRoulette";

    public AlarmPop(float x, float y, int w, int h, MainController ctrl) {
        super(x, y, w, h, ctrl);

        tvTitle = new TextView(30, 0, 544, 70, ctrl);
        tvTitle.setTextColor("#232323");
        tvTitle.setText(R.string.alaram_title, 35);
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

        itemEgg = new AlarmItem(38, 110, 506, 72, ctrl);
        itemEgg.setIcon("pop_allimsetting_egg.png");
        itemEgg.setName(R.string.alarm_egg);
        itemEgg.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // view is cast to AlarmItem on the premise that setAct binds the Act to this item;
                // the returned flag is the state just shown.
                boolean b = ((AlarmItem) view).switchBtn();
                mainController.putValue(ALARM_EGG, b ? "on" : "off");
            }
        });
        boolean bAlarmEgg = mainController.isAlarmOn(ALARM_EGG);
        itemEgg.setBtn(bAlarmEgg);
        addView(itemEgg);
        addTouch(itemEgg);

        // Sits 8 below the egg row, and the roulette row follows 20 below this line.
        TextView tvDesc = new TextView(38, itemEgg.virtualBottom + 8, 506, 25, ctrl);
        tvDesc.setTextColor(Color.BLACK);
        tvDesc.setAlign(Paint.Align.LEFT);
        tvDesc.setText(R.string.alaram_des, 20, true);
        addView(tvDesc);

        itemRoulette = new AlarmItem(38, tvDesc.virtualBottom + 20, 506, 72, ctrl);
        itemRoulette.setIcon("pop_allimsetting_roulette.png");
        itemRoulette.setName(R.string.alarm_roulette);
        itemRoulette.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                boolean b = ((AlarmItem) view).switchBtn();
                mainController.putValue(ALARM_ROULETTE, b ? "on" : "off");
            }
        });
        boolean bAlarmRoulette = mainController.isAlarmOn(ALARM_ROULETTE);
        itemRoulette.setBtn(bAlarmRoulette);
        addView(itemRoulette);
        addTouch(itemRoulette);

        TextView tvDesc2 = new TextView(38, itemRoulette.virtualBottom + 8, 506, 25, ctrl);
        tvDesc2.setTextColor(Color.BLACK);
        tvDesc2.setAlign(Paint.Align.LEFT);
        tvDesc2.setText(R.string.alaram_des_roulette, 20, true);
        addView(tvDesc2);

        // The base popup's OK and Cancel buttons are hidden because each toggle saves on its own
        // tap, so there is nothing to confirm.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);

    }

}
