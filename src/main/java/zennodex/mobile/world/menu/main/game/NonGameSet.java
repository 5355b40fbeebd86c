/*
 * A row container for NonGameView items: addItem places each new item just right of the previous
 * one, gapX apart, and checkViewPosition re-centers the whole row within the container's width.
 */
package zennodex.mobile.world.menu.main.game;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class NonGameSet extends View {
    public ArrayList<NonGameView> nonGameList = new ArrayList<>();
    public int gapX = 1;

    public NonGameSet(float x, float y, int w, int h, MainController mainController) {
        super(-1, x, y, w, h, mainController);
    }

    public void addItem(NonGameView item) {
        NonGameView last = getLast();

        if (last == null) {
            item.setVirtualPositionX(0);
        } else {
            item.setVirtualPositionX(last.virtualRight + gapX);
        }

        nonGameList.add(item);
        addView(item);
    }

    public NonGameView getLast() {
        if (nonGameList == null || nonGameList.isEmpty()) {
            return null;
        }

        return nonGameList.get(nonGameList.size() - 1);
    }

    public void checkViewPosition() {
        if (nonGameList.size() == 0) {
            return;
        }

        int mgAllItemCnt = nonGameList.size();
        // Every item is assumed to be as wide as the first one.
        int mgItemWidth = nonGameList.get(0).virtualWidth;
        // centers the row of items horizontally
        float xPosition = (virtualWidth / 2) - (mgItemWidth / 2 * mgAllItemCnt + ((mgAllItemCnt / 2) * gapX));

        // Example: width 720, three items 174 wide, gap 1 gives 87*3 + 1*1 = 262, so the row
        // starts at 360-262 = 98 and the items sit at 98, 273 and 448, leaving 98 free on each
        // side.
        int gapW = mgItemWidth + gapX;
        for (int i = 0; i < nonGameList.size(); i++) {
            NonGameView nonGameView = nonGameList.get(i);
            nonGameView.setVirtualPositionX(xPosition + (i * gapW));
        }
    }
}
