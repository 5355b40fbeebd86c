/*
 * A container view whose setMatrix rebuilds its transform on each call: clear, apply its own
 * affine transform, combine with the given matrix, then return matrixMVP09.
 */
package zennodex.mobile.world.menu.view.menu;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class MenuView extends View {
    public MenuView(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);
    }

    public float[] setMatrix(float[] mtx) {
        clearMatrix();
        affineTrans();
        calMatrix(mtx);
        return matrixMVP09;
    }
}
