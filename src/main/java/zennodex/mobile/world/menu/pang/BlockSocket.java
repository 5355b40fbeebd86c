/*
 * A grid cell that holds at most one Block and links to its up to four neighbours. Each neighbour
 * setter stores the link in its field and also appends it to socketList, so socketList keeps the
 * order of the calls and grows again if a setter is repeated. clearBlock drops every link but
 * keeps the held block.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class BlockSocket extends View {

    public int row, col;

    public Block block;

    public ArrayList<BlockSocket> socketList = new ArrayList<BlockSocket>();
    public BlockSocket bRight, bLeft, bTop, bBottom;

    public BlockSocket(float _x, float _y, int _w, int _h, MainController mainController) {
        super(-1, _x, _y, _w, _h, mainController);
    }

    public Block setBlock(Block block) {
        // Swaps in the new block and returns the previous one, or null if the cell was empty.
        Block old = this.block;
        this.block = block;
        return old;
    }

    public boolean isSame(BlockSocket r) {
        // Returns false whenever r, either block or either type is missing.
        if (block!=null && block.type!=null && r!=null && r.block!=null && r.block.type!=null) {
            return block.type == r.block.type;
        }
        return false;
    }

    public void setPos(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public void setRight(BlockSocket bRight) {
        this.bRight = bRight;
        // A null argument is appended to socketList as well.
        socketList.add(bRight);
    }

    public void setLeft(BlockSocket bLeft) {
        this.bLeft = bLeft;
        socketList.add(bLeft);
    }

    public void setTop(BlockSocket bTop) {
        this.bTop = bTop;
        socketList.add(bTop);
    }

    public void setBottom(BlockSocket bBottom) {
        this.bBottom = bBottom;
        socketList.add(bBottom);
    }

    public void clearBlock() {
        socketList.clear();
        bLeft = bRight = bTop = bBottom = null;
    }
}
