/*
 * A container view for blocks that keeps a reference to a BlockController. clearBlock empties
 * childList directly, dropping every child at once without calling removeView.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class FrameBlock extends View {

    public BlockController blockController;

    public FrameBlock(float _x, float _y, int _w, int _h, MainController mainController) {
        super(-1, _x, _y, _w, _h, mainController);
    }

    public void setBlockController(BlockController blockController) {
        this.blockController = blockController;
    }

    public void clearBlock() {
        childList.clear();
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);
    }

    @Override
    public boolean draw(float[] matrix) {
        return super.draw(matrix);
    }
}
