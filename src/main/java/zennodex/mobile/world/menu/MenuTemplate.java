/*
 * Minimal Menu subclass that names its texture folder, paints a white background and returns to
 * the main menu on a back press the base class lets through.
 */
package zennodex.mobile.world.menu;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.view.View;

public class MenuTemplate extends Menu {

    public MenuTemplate(MainController mainController) {
        super(mainController);
        dirName = "MenuTemplate";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);
        setBaseColor(0xff, 0xff, 0xff);
    }

    /**
     * The empty override skips Menu.update, so updateList views, effects and delayed actions are
     * not advanced for this menu.
     */
    @Override
    public void update() {

    }

    @Override
    public void draw(float []mtx) {
        super.draw(mtx);
    }

    @Override
    public boolean onBack() {
        // True only when no popup or settings view is open; only then does the menu switch to
        // mainMenu.
        boolean onBack = super.onBack();
        if (onBack){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return onBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent e) {
        return super.onTouch(e);
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar(){
        if (actionBar != null){

        }
    }
}
