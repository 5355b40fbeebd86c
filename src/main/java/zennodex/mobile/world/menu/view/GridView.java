/*
 * Lays child views out in a grid with col items per row, tracking where the next item goes in
 * nextX/nextY. init must be called first: it creates itemList and converts the start point and
 * margin to screen units via Define scale. setItems positions a whole list in screen coordinates.
 * addItem appends one item at a time in virtual coordinates and grows the grid's virtual height to
 * fit it.
 */
package zennodex.mobile.world.menu.view;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;

import java.util.ArrayList;

public class GridView extends View
{
	float startX, startY;
	public int col, row;
	public int margin, itemWidth, itemHeight;
	public float nextX, nextY;
	public ArrayList<View> itemList;

	public GridView(float x, float y, int w, int h, MainController mainController)
	{
		super(-1, x, y, w, h, mainController);
	}

	public GridView(String imgFileName, float x, float y, int w, int h, MainController mainController)
	{
		super(imgFileName, x, y, w, h, mainController);
	}

	public void init(int row, int col, float x, float y, int margin, int itemWidth, int itemHeight)
	{
		this.row = row;
		this.col = col;
		this.startX = x * Define.scaleX;
		this.startY = y * Define.scaleY;
		// The margin is stored in screen units; itemWidth and itemHeight are kept unscaled as
		// given.
		this.margin = (int)(margin * Define.scaleX);

		itemList = new ArrayList<View>();
		nextX = startX;
		nextY = startY;

		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	public void setItems(ArrayList<View> list)
	{
		itemList = list;

		int count = 0;

		for (count=0; count < itemList.size(); count++)
		{
			View view = itemList.get(count);

			view.setPosition(nextX, nextY);
			addView(view);

			// After every col-th item the cursor wraps to startX, one margin below this item;
			// otherwise it moves right by one margin on the same row. For example, with col 3,
			// items 0 to 2 fill the first row and item 3 starts the second.
			if ( (count+1) % col == 0 )
			{
				nextX = startX;
				nextY = view.bottom + margin;
			} else
			{
				nextX = view.right + margin;
				nextY = view.y;
			}
		}
	}

	public void addItem(View item) {
		addItem(item, false);
	}

	public void addItem(View item, boolean isLastGap)
	{
		addView(item);
		// nextX and nextY are in screen units, so they are divided by scale to get virtual
		// coordinates.
		item.setVirtualPosition(nextX/Define.scaleX, nextY/Define.scaleY);
		itemList.add(item);

		if(item.virtualBottom > virtualHeight){
			// The new height is the item's bottom plus one margin converted back to virtual units,
			// leaving a gap below the lowest item.
			setVirtualSize(virtualWidth, (int)item.virtualBottom + (int)((float)margin / Define.scaleY));
		}

		int count = itemList.size();

		// With hasCpx and isLastGap, the wrap triggers when count % col == 1. For col 3 that
		// yields rows [1], [2,3,4], [5,6,7]: the first item stands alone on its row.
		if(Define.hasCpx && isLastGap){
			if(count % col == 1){
				nextX = startX;
				nextY = item.bottom + margin;
			}
			else{
				nextX = item.right + margin;
				nextY = item.y;
			}
		}
		else {
			if (count % col == 0) {
				nextX = startX;
				nextY = item.bottom + margin;
			} else {
				nextX = item.right + margin;
				nextY = item.y;
			}
		}
	}
}
