/*
 * Lays game items out in a three-column grid inside a white view and sets its height to fit them;
 * getLastItem returns the last item placed, or null before any are added.
 */
package zennodex.mobile.world.menu.main.game;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class GameSet extends View {

	public ArrayList<ItemGame> gameList = new ArrayList<>();

	public GameSet(float x, float y, int w, int h, MainController mainController) {
		super("color_ffffff.png", x, y, w, h, mainController);
	}

	public void setList(ArrayList<ItemGame> list, ScrollView scrollView) {
		int virtualBottom = 0;

		// three items per row
		int dstRow = (list.size() - 1) / 3 + 1;
		boolean quit = false;
		// dstRow rounds up, so 5 items give 4/3+1 = 2 rows; an empty list still gives one row,
		// which quits at once and leaves the height at 0.
		for (int i = 0; i < dstRow; i++) {
			for (int j = 0; j < 3; j++) {
				float x = 75 + j * 207;
				float y = 25 + i * 195;

				if (list.isEmpty()) {
					quit = true;
					break;
				}

				// Items are taken from the front of the caller's list, so that list is empty
				// afterwards.
				ItemGame item = list.remove(0);
				item.setVirtualPosition(x, y);
				addView(item);
				gameList.add(item);
				scrollView.addTouch(item.img);

				virtualBottom = (int) item.virtualBottom;
			}
			if (quit) {
				break;
			}
		}
		setVirtualSize(virtualWidth, virtualBottom);
	}

	public ItemGame getLastItem() {
		if (gameList.isEmpty()) {
			return null;
		}
		return gameList.get(gameList.size() - 1);
	}
}
