/*
 * An ItemGame restyled as a bordered white cell: it moves and shrinks the icon, puts the name box
 * back at its base-class bounds and draws four grey lines, each 1 unit thick, as a border.
 */
package zennodex.mobile.world.menu.main.game;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class NonGameView extends ItemGame {

    public NonGameView(float x, float y, int w, int h, MainController mainController) {
        super(x, y, w, h, mainController);

        setHandle("color_ffffff.png");

        img.setVirtualPosition(33, 17);
        img.setVirtualSize(109, 65);

        tvName.setVirtualPosition(0, 90);
        tvName.setVirtualSize(174, 29);


        // border lines
        addView(new View("color_c9c9c9.png", 0, 0, w, 1, mainController));

        // The right and bottom lines start at w and h, which places them just outside the w by h
        // area.
        addView(new View("color_c9c9c9.png", w, 0, 1, h, mainController));

        addView(new View("color_c9c9c9.png", 0, h, w, 1, mainController));

        addView(new View("color_c9c9c9.png", 0, 0, 1, h, mainController));


        // Replaces the iconImg reference made by ItemGame; the badge it made stays a hidden child.
        iconImg = new View("co_icon_new2.png", -20, -12, 83, 52, mainController);
        iconImg.setVisible(false);
        addView(iconImg);


    }
}
