/*
 * Draws a rank number as a row of digit images, each 23 by 29 with a 3-unit gap, inside a 75-wide
 * view. Each digit image name is built from the digit character.
 */
package zennodex.mobile.world.menu.ranking;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

class RankNum extends View {

    public View num01;
    public View num02;
    public View num03;

    public RankNum(float x, float y, int w, int h, MainController mainController) {
        super(x, y, w, h, mainController);

    }

    public void setNum(String num) {
        // The branch depends only on the string length. An empty string falls into the last
        // branch, where charAt(0) throws. Four or more characters show only the first three.
        int count = num.length();

        if(count == 1){
            // A single digit at x 26 has its 23-wide image roughly centred in the 75-wide box. Two
            // digits start at 13 to stay centred, and three start at 0.
            addView(num01 = new View(26,0,23,29,mainController));
            num01.setHandle("rv_num_"+num+".png");
        }else if(count == 2){
            addView(num01 = new View(13,0,23,29,mainController));
            num01.setHandle("rv_num_"+num.charAt(0)+".png");

            addView(num02 = new View(num01.virtualRight + 3,0,23,29,mainController));
            num02.setHandle("rv_num_"+num.charAt(1)+".png");
        }else{
            addView(num01 = new View(0,0,23,29,mainController));
            num01.setHandle("rv_num_"+num.charAt(0)+".png");
            addView(num02 = new View(num01.virtualRight + 3,0,23,29,mainController));
            num02.setHandle("rv_num_"+num.charAt(1)+".png");
            addView(num03 = new View(num02.virtualRight + 3,0,23,29,mainController));
            num03.setHandle("rv_num_"+num.charAt(2)+".png");
        }
    }
}
