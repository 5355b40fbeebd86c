/*
 * Same touch-overlay tab as TabItemGame, but with a plain TextView label and no per-label image
 * choice: setName only fits the font size, and focusOn swaps between one fixed image pair.
 */
package zennodex.mobile.world.menu.tab;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class TabItemRanking extends View {

	public View dimTouch;
	/**
	 * These fields are static, so every instance shares the image pair and a change here affects
	 * all ranking tabs at once.
	 */
	public static String focusImgOn = "ga_categorybt_f.png";
	public static String focusImgOff = "ga_categorybt_d.png";

	public TextView tvName;



	public TabItemRanking(float x, float y, int width, int height, MainController mainController) {
		super(x, y, width, height, mainController);
		addView(dimTouch = new View(
				"color_dfdfdf.png", 0, 0, width, height, mainController));
		dimTouch.setVisible(false);
		setTouchOnAct();

		// Built with the unfocused image, the same one that focusOn(false) reapplies.
		addView(tvName = new TextView(
				focusImgOff, 0, 0,
				width, height, mainController));

	}
	/**
	 * Fits a size-30 request to the label width; unlike TabItemGame.setName, it leaves the image
	 * pair untouched.
	 */
	public void setName(int resid) {
		int opFontSize = menuController.getOpFontSize(30,
				resources.getString(resid), (int) tvName.width);
		tvName.setText(resid, opFontSize);
	}
	public void setTouchOnAct() {
		Act touchAct;

		// On touch-down, starts a fade with duration 120 from alpha 0 to 1 on the overlay and
		// makes it visible.
		touchAct = new Act() {
			@Override
			public void run() {
				super.run();
				View dimTouch = (View) getTag("dimTouch");

				dimTouch.setAnimation(new Animation(){
					@Override
					public void setData() {
						duration = 120;
						this.srcAlpha = 0.f;
						this.dstAlpha = 1.f;
					}

				});
				dimTouch.startAni(true);
				dimTouch.setVisible(true);
			}
		};
		touchAct.putTag("dimTouch", dimTouch);
		setOnTouchDown(touchAct);

		touchAct = new Act() {
			@Override
			public void run() {
				super.run();
				dimTouch.setVisible(false);
			}
		};
		touchAct.putTag("dimTouch", dimTouch);
		setOnTouchUp(touchAct);
	}
	public void focusOn(boolean b) {
		if (b) {
			tvName.setHandle(focusImgOn);
			tvName.setTextColor("#ffffff");
		} else {
			tvName.setHandle(focusImgOff);
			tvName.setTextColor("#cccccc");
		}
	}

}
