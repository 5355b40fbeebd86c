/*
 * A game tile built on ItemGameBase that adds a countdown overlay on the icon and event, new and
 * special-event badges, all hidden at first. setEnable(false) and setRemain show the overlay and
 * setEnable(true) hides it, while each badge is toggled by its own setter or through its public
 * field.
 */
package zennodex.mobile.world.menu.main.game;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.ElectronicTime;
import zennodex.mobile.world.menu.view.View;

public class ItemGame extends ItemGameBase {
    public boolean enable;
    public View iconImg;
    public View imgEvent;
    public View imgSpecialEvent;
    private ElectronicTime eTimer;
    private View bgTimer;


    public ItemGame(float x, float y, int w, int h, MainController mainController) {
        super(x, y, w, h, mainController);
        // Places the name 3 units below the bottom edge of the icon made by the base class.
        tvName.setVirtualPosition(-7, img.virtualBottom + 3);
        tvName.setVirtualSize(146, 55);
        tvName.setAlign(Paint.Align.CENTER);
        tvName.setTextColor("#5e5e5e");
        // Has to run before any call to setTimerVisible or setRemain, because eTimer and bgTimer
        // are only created here.
        createElectronicTime();


        imgEvent = new View("co_icon_event.png", -20, -16, 83, 52, mainController);
        imgEvent.setVisible(false);
        addView(imgEvent);

        iconImg = new View("co_icon_new2.png", -20, -12, 83, 52, mainController);
        iconImg.setVisible(false);
        addView(iconImg);

        imgSpecialEvent = new View(
                mainController.serverController.get_special_event_img_name.mm_specialevent_icon,
                83, -13, 55, 47, mainController);
        imgSpecialEvent.setVisible(false);
        addView(imgSpecialEvent);
    }

    public void setEventImg(boolean active) {
        imgEvent.setVisible(active);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // A disabled item shows its timer overlay, and enabling it hides the overlay again.
        setTimerVisible(!enable);
    }

    public void createElectronicTime() {
        // The background copies the icon's bounds as they are at this moment, so later moves or
        // resizes of img, such as those NonGameView makes, leave it where it was.
        bgTimer = new View("mm_cbt_timecheck.png", img.virtualX, img.virtualY, img.virtualWidth, img.virtualHeight, mainController);
        bgTimer.setVisible(false);
        addView(bgTimer);

        eTimer = new ElectronicTime(5, 50, (int) 122, (int) 32, mainController);
        eTimer.setVisible(false);
        addView(eTimer);

        setTimerVisible(false);
    }

    public ElectronicTime getTimer() {
        return eTimer;
    }

    public void setTimerVisible(boolean visible) {
        eTimer.setVisible(visible);
        bgTimer.setVisible(visible);
    }

    public void setRemain(String date) {
        eTimer.setTime(date);
        setTimerVisible(true);
    }

    public void setSpecialEventGame(Boolean active) {
        imgSpecialEvent.setVisible(active);
    }
}
