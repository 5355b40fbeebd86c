/*
 * Draws one selectable portrait tile: a profile_chbox.png frame with the given portrait stretched
 * over it, plus a 51x49 checkbox placed 11 px above the top-left corner. setCheck swaps the
 * checkbox between its plain and checked images, and idx holds the grid position the owner
 * assigns.
 */
package zennodex.mobile.world.menu.profile;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class CharView extends View{
    public int idx;
    public CharView(String imgName, float x, float y, int width, int height, MainController mainController) {
        super("profile_chbox.png", x, y, width, height, mainController);
        View imgView = null;
        imgView = new View(imgName, 0, 0, width, height, mainController);
        addView(imgView);

        check = new View("pop_chchange_checkbox.png", 1, -11, 51,49, mainController);
        addView(check);
    }

    public View check;
    public void setCheck(boolean flag){
        if(flag){
            check.setHandle("pop_chchange_checkbox2.png");
        }else{
            check.setHandle("pop_chchange_checkbox.png");
        }
    }
    
    public void setIdx(int idx){
    	this.idx = idx;
    }
}
