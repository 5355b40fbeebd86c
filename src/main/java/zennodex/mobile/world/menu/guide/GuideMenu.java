/*
 * Shows a scrollable-style list of guide entries. init sets the colour, action bar and title, adds
 * a background panel, and then createList builds one touchable GuideItem per entry in
 * Define.guideList. Each item is drawn inside the panel and registered for touches with the menu.
 * Touching an item opens its url with an ACTION_VIEW intent, handing it to whatever app handles
 * the link. Back navigation returns to the main menu when the base class allows it.
 */
package zennodex.mobile.world.menu.guide;

import android.content.Intent;
import android.net.Uri;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.View;

public class GuideMenu extends Menu{

    public View bg;
    public GuideMenu(MainController mainController) {
        super(mainController);
        this.dirName = "guide";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        setBaseColor("#dfdfdf");

        menuController.setActionBar(thisMenu);
        actionBar.changeBgBlock();
        setTitle(R.string.guide_title);

        addDraw(bg = new View("co_bg1.png", 12, 92, 696, 1176, mainController));

        createList();
    }

    public void createList(){
        GuideItem guideItem;
        for(int i = 0;i<Define.guideList.size();i++){
            // Rows are placed 223 apart, the same as their height, so they stack without gaps from
            // y 11. For example, the third row (i = 2) starts at 11 + 446 = 457.
            guideItem = new GuideItem(0,  11 + (i * 223), 696, 223, mainController);
            guideItem.setTouchAni(true);
            guideItem.setData(Define.guideList.get(i));
            guideItem.setAct(new Act(){
                @Override
                public void run() {
                    super.run();
                    // Reads the url from the row the Act is attached to, rather than from the loop
                    // variable, so each handler opens its own entry.
                    GuideItem item = (GuideItem)view;
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse(item.guideDesign.url));
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle the url.
                    GuideMenu.this.activity.startActivity(i);
                }
            });
            // Both steps are needed: adding to bg places the row in the panel's drawing, and
            // addTouch lets the menu deliver touches to it.
            bg.addView(guideItem);
            addTouch(guideItem);
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void draw(float[] mvpMatrix) {
        super.draw(mvpMatrix);
    }

    @Override
    public boolean onBack() {
        // Navigation to the main menu happens only when the base class reports that it handled the
        // back press.
        boolean res = super.onBack();
        if(res){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }

        return res;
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
        destroyActionBar();
    }

    public void destroyActionBar(){
        ActionBar mainBar = actionBar;
    }
}
