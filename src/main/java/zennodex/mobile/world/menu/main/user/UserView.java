/*
 * Builds a user header with several parts: a tappable upper band that opens the profile menu, a
 * framed character portrait, name and id lines, a mailbox button with a new-mail badge, and ruby,
 * gold and bp tiles. Each tile forwards its tap to the matching button on
 * menuController.settingView. refresh reads the current UserInfo from serverController and setData
 * fills the labels from it. setChar keeps the portrait, the stored "charNum" value and the
 * settings view's image in step, so menuController.settingView must already exist when this view
 * is built.
 */
package zennodex.mobile.world.menu.main.user;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.user.UserInfo;

public class UserView extends View {
    /**
     * The rows laid out below end at 212 (tiles at y 111 plus height 101), inside this 214 height.
     */
    public static final int USER_VIEW_HEIGHT = 214;

    public View imgUser;
    public String charImg;
    public TextView tvName;
    public TextView tvId;
    public TextView tvMail;
    public View btnMail;
    public View imgNotiMail;
    public UserPropertyView tvGold;
    public UserPropertyView tvRuby;
    public UserPropertyView tvBp;
    public View touchBase;

    public UserView(String imgName, float x, float y, int w, int h, MainController mainController) {
        super(imgName, x, y, w, h, mainController);

        // touchBase covers the band from y 1 to 110, above the tiles that start at y 111.
        touchBase = new View(1, 1, 463, 109, mainController);
        touchBase.setTouchAni(true);
        touchBase.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                // Opens the profile menu, passing menuController.curMenu as the menu being left.
                menuController.startMenu(menuController.curMenu, menuController.profileMenu, null);
            }
        });
        addView(touchBase);

        int imgUserSize = 82;
        View chbox = new View("eltalk_chbox.png", 28, 16, imgUserSize, imgUserSize, mainController);
        addView(chbox);

        // The portrait is a child of the frame at (0,0) with the same 82 size, so it fills the
        // frame. It must exist before requestChar runs, because setChar writes its handle.
        imgUser = new View(-1, 0, 0, imgUserSize, imgUserSize, mainController);
        requestChar();
        chbox.addView(imgUser);

        tvName = new TextView(130, 16, 396, 49, mainController);
        tvName.setAlign(Paint.Align.LEFT);
        tvName.setTextColor("#232323");
        addView(tvName);

        tvId = new TextView(130, 65, 396, 33, mainController);
        tvId.setAlign(Paint.Align.LEFT);
        tvId.setTextColor("#5e5e5e");
        addView(tvId);

        btnMail = new View("mm_mailbox.png", 605, 16, 65, 55, mainController);
        addView(btnMail);

        // The badge is a child of the mail button at a negative offset, so it overlaps the
        // button's top-left corner. It stays hidden until setMailNoti(true).
        imgNotiMail = new View("co_icon_new.png", -19, -7, 52, 52, mainController);
        imgNotiMail.setVisible(false);
        btnMail.addView(imgNotiMail);

        btnMail.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.mainMenu.showMail();
            }
        });
        // Of the parts here, only the mail button is also passed to addTouch besides addView.
        addTouch(btnMail);

        // The mail caption starts 5 units above the button's virtualBottom and has the same
        // 65-unit width.
        tvMail = new TextView(btnMail.virtualX, btnMail.virtualBottom - 5, 65, 55, mainController);
        tvMail.setTextColor("#5e5e5e");
        addView(tvMail);

        // The tiles are 232 wide at x 0, 232 and 471. Each act runs the act of the matching
        // settingView button, so a tap here does whatever that button does.
        tvRuby = new UserPropertyView(0, 111, 232, 101, mainController);
        tvRuby.setTouchAni(true);
        tvRuby.setImg("co_rubyicon.png");
        tvRuby.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnRuby.act.run();
            }
        });
        addView(tvRuby);

        tvGold = new UserPropertyView(232, 111, 232, 101, mainController);
        tvGold.setTouchAni(true);
        tvGold.setImg("co_goldicon.png");
        tvGold.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnGold.act.run();
            }
        });
        addView(tvGold);

        tvBp = new UserPropertyView(471, 111, 232, 101, mainController);
        tvBp.setTouchAni(true);
        tvBp.setImg("co_bpicon.png");
        tvBp.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnBp.act.run();
            }
        });
        addView(tvBp);
    }

    public void requestChar() {
        String charNum = mainController.serverController.getProfile();
        setChar(charNum);
    }

    /**
     * charNum is spliced into the image name, so "3" gives "co_profile3.png" and a null gives
     * "co_profilenull.png" through string concatenation. It is also stored under "charNum" so
     * setData can reapply it later.
     */
    public void setChar(String charNum) {
        charImg = "co_profile" + charNum + ".png";
        imgUser.setHandle(charImg);
        mainController.putValue("charNum", charNum);
        menuController.settingView.img.setHandle(charImg);
    }

    public void setMailNoti(boolean noti) {
        imgNotiMail.setVisible(noti);
    }

    /**
     * Text sizes are 35 for the name, 25 for the id and 22 for the mail caption, and setVal sizes
     * each tile value. The portrait comes from the stored "charNum" value, not from a new server
     * request.
     */
    public void setData(UserInfo userInfo) {
        tvName.setText(userInfo.name, 35);
        tvId.setText(userInfo.getId(), 25);

        tvGold.setVal(userInfo.getGold());
        tvGold.setName(R.string.str_gold);

        tvRuby.setVal(userInfo.getRuby());
        tvRuby.setName(R.string.str_ruby);

        tvBp.setVal(userInfo.getBp());
        tvBp.setName(R.string.str_bp);

        String charNum = mainController.getValue("charNum");
        setChar(charNum);

        tvMail.setText(R.string.profile_mail, 22);
    }

    /**
     * Does nothing while serverController.userInfo is null, so the labels keep their earlier text.
     */
    public void refresh() {
        if(mainController.serverController.userInfo!=null) {
            setData(mainController.serverController.userInfo);
        }
    }
}
