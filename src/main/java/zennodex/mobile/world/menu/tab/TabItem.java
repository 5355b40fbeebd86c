/*
 * Builds a tab with a centred icon over a centred label, a focus bar along the top and a hidden
 * event badge; focusOn shows or hides the bar and switches the label between grey and red.
 */
package zennodex.mobile.world.menu.tab;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class TabItem extends zennodex.mobile.world.menu.view.View {

	public View img;
	public View imgEvent;
	public TextView tvName;
	public View focusLine;

	public TabItem(String imgFile, float x, float y, int width, int height,
			MainController mainController) {
		super(-1, x, y, width, height, mainController);

		float tvH = 33;

		// Centring uses integer division: for width 230, the icon's x is 115 - 23 = 92 and the
		// 207-wide label's x is 115 - 103 = 12.
		addView(img = new View(imgFile, (int) (width / 2 - 47 / 2), 17, 47,
				38, mainController));
		addView(tvName = new TextView((int) (width / 2 - 207 / 2), 59, 207,
				(int) tvH, mainController));
		tvName.setTextColor("#4e4e4e");

		addView(focusLine = new View("color_ba0c10.png", 0, 0,
				width, 4, mainController));
		// The focus bar and the event badge both start hidden; in this class only focusOn shows
		// the bar.
		focusLine.setVisible(false);

		addView(imgEvent = new View("co_bottom_event.png", -2,
				15, 76, 39, mainController));

		imgEvent.setVisible(false);

		setTouchAni(true);
	}

	/**
	 * Asks menuController for a font size derived from size, the resolved string and the label's
	 * width, then sets the text at that size.
	 */
	public void setName(int resid, int size) {
		int opFontSize = menuController.getOpFontSize(size,
				resources.getString(resid), (int) tvName.width);
		tvName.setText(resid, opFontSize);
	}

	public void focusOn(boolean b) {
		focusLine.setVisible(b);
		focusLine.setVisible(b);

		if (b) {
			tvName.setTextColor("#ba0c10");
		} else {
			tvName.setTextColor("#4e4e4e");
		}

	}

}
