/*
 * A framed bar with an inner fill view inset 9 units on every side, shown at a fraction of its
 * width by scaling on X. setValue passes the scale factor straight through, so 0.5 draws the fill
 * at half width about the pivot set by setBarScalePivot.
 */
package zennodex.mobile.world.menu.view;

import zennodex.mobile.world.MainController;

public class ProgressBar extends View
{
	public View bar;

	public ProgressBar(int handleIndex, float x, float y, int w, int h, MainController mainController)
	{
		super(handleIndex, x, y, w, h, mainController);

		initBar();
	}

	public ProgressBar(String imgFileName, float x, float y, int w, int h, MainController mainController)
	{
		super(imgFileName, x, y, w, h, mainController);

		initBar();
	}

	public void initBar()
	{
		// A 300x40 frame gives a 282x22 fill at 9,9.
		int bw = virtualWidth-18;
		int bh = virtualHeight-18;
		int bx = 9;
		int by = 9;
		addView(bar = new View("mm_timebar_bar.png", bx,by, bw, bh, mainController));
	}

	/**
	 * Has no effect; mode is ignored.
	 */
	public void setBarPivot(int mode)
	{

	}

	public void setBarScalePivot(float px, float py)
	{
		bar.setScalePivot(px, py);
	}

	public void setValue(float value)
	{
		bar.setScaleX(value);
	}
}
