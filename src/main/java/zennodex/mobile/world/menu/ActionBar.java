/*
 * Draws the top bar: a centered title, home, settings and back buttons, a "new" badge on the
 * settings button and a bottom shadow. The home and back buttons both call onBack on the menu set
 * through setMenu, unless setBackAct replaces the back action. The changeBg methods swap the bar's
 * texture, and two of them also hide the badge.
 */
package zennodex.mobile.world.menu;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ActionBar extends View {
    public static final int ACTION_HEIGHT = 80;
    public View botShadow;
    public View btnHome;
    public View btnSetting;
    public View imgNew;
    public TextView title;
    public View btnBack;
    public Menu curMenu;
    /**
     * Lets the anonymous Act classes and the changeBg methods reach the bar itself.
     */
    public ActionBar actionBar = this;

    public ActionBar(String img, float x, float y, int w, int h, MainController mc) {
        super(img, x, y, w, h, mc);
        title = new TextView(82,0,556,80, mc);
        title.setAlign(Paint.Align.CENTER);
        addView(title);

        btnHome = new View("co_exitbt.png", 661, 27, 32, 26, mc);
        // Does nothing until setMenu has given a menu.
        btnHome.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                if (curMenu != null)
                    curMenu.onBack();
            }
        });
        btnHome.setVisible(false);
        btnHome.setExpandTouch(true, 2);
        addView(btnHome);


        btnSetting = new View("co_menubt.png", 29, 29, 32, 26, mc);
        btnSetting.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.showSetting();
            }
        });
        btnSetting.setExpandTouch(true, 2);
        addView(btnSetting);
        // The badge is added as a child of the settings button rather than of the bar, and it
        // stays hidden until showNew(true).
        imgNew = new View("co_icon_new.png", -28, -26, 52, 52, mc);
        imgNew.setVisible(false);
        btnSetting.addView(imgNew);

        btnBack = new View("co_backbt.png", 30, 26, 32, 28, mc);
        btnBack.setVisible(false);
        btnBack.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                if (curMenu != null)
                    curMenu.onBack();
            }
        });
        btnBack.setExpandTouch(true, 2);
        addView(btnBack);

        // Placed at virtualBottom so the 10-pixel shadow starts at the bar's lower edge.
        botShadow = new View("bottom_gra.png", 0, virtualBottom, w, 10, mc);

        addView(botShadow);
    }

    public void showNew(boolean show) {
        imgNew.setVisible(show);
    }

    public void changeBgRed() {
        actionBar.setHandle("color_ba0c10.png");
    }
    public void changeBgBlock() {
        actionBar.setHandle("color_232323.png");
        showNew(false);}

    public void changeBgGame() {
        actionBar.setHandle("color_670076.png");
        showNew(false);}

    public void changeBgBlue() {
        actionBar.setHandle("color_521ce7.png");
    }

    public void setMenu(Menu m) {
        curMenu = m;
    }

    public void setBackAct(Act act) {
        btnBack.setAct(act);
    }

    public void setTitle(int strId) {
        setTitle(resources.getString(strId));
    }

    /**
     * Titles that contain that string start from size 40, and all others start from 45.
     * getOpFontSize then fits the size to the title view's width (556).
     */
    public void setTitle(String str) {

        if(str.contains("황금")){
            int fontSize = menuController.getOpFontSize( 40, str, (int)title.width );
            title.setText(str, fontSize);
        }
        else{
            int fontSize = menuController.getOpFontSize( 45, str, (int)title.width );
            title.setText(str, fontSize);
        }
    }
}
