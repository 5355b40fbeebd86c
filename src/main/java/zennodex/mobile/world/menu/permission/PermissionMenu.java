/*
 * A menu that, once user info exists, sends the pay log and any stored logCost value, then goes
 * straight to the main menu. Apart from a dark base colour, it shows nothing of its own. It owns a
 * PermissionChecker. showAskPermission shows a popup about READ_PHONE_STATE whose two actions
 * either finish the app or start the system permission request. Most overrides only defer to Menu.
 */
package zennodex.mobile.world.menu.permission;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;

public class PermissionMenu extends Menu {
    public View bg;
    public PermissionChecker permissionChecker;

    public PermissionMenu(MainController mainController) {
        super(mainController);
        dirName = "permission";
        permissionChecker = new PermissionChecker(mainController);
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        setBaseColor(41, 41, 41);
        // Without user info, init stops after setting the base colour and never starts the main
        // menu.
        if (mainController.serverController.userInfo == null) {
            return;
        }
        bg = new View("full_bg.png", 0, 0, 720, 1280, mainController);

        serverController.sendPayLog();
        String value = mainController.getValue("logCost");
        // logCost is cleared before it is sent, so a later init does not send the same value
        // again.
        if (!value.isEmpty()) {
            mainController.putValue("logCost", "");
            serverController.updateUserData("logCost:" + value);
        }

        menuController.startMain();
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(float[] mtrxProjection) {
        super.draw(mtrxProjection);
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        return super.onTouch(event);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void showAskPermission() {
        String title = resources.getString(R.string.permission_title);
        String body = resources.getString(R.string.permission_body_01) + "\n"
                + "READ_PHONE_STATE\n" + " -" + resources.getString(R.string.permission_body_02);
        PopAct exitAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                mainController.finish("권한 거부 종료");
            }
        };
        PopAct askAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                permissionChecker.askPermission();
            }
        };
        // Both actions hide the popup first through PopAct.run; the labels are set after showPop
        // so they replace whatever showPop put on the buttons.
        PopView popView = menuController.showPop(title, body, exitAct, askAct, false, null);
        popView.btnOk.setText(R.string.str_pop_cancel, 30);
        popView.btnCancel.setText(R.string.str_pop_ok, 30);
    }
}
