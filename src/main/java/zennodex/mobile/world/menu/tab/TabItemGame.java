/*
 * Makes a tab whose label box carries the button image: focusOn swaps the box's image handle
 * between a focused and an unfocused image, while a grey overlay fades in on touch-down and hides
 * on touch-up. setName fits the label's font to the tab width and picks the image pair from the
 * resolved label text, so it must run before focusOn for the right images to show.
 */
package zennodex.mobile.world.menu.tab;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;

public class TabItemGame extends View {

	public View dimTouch;
	/**
	 * Each tab keeps the images chosen by its own setName call.
	 */
	public String focusImgOn = "ga_categorybt_f.png";
	public String focusImgOff = "ga_categorybt_d.png";

	public TextBox tvName;

	public TabItemGame(float x, float y, int width, int height, MainController mainController) {
		super(x, y, width, height, mainController);
		addView(dimTouch = new View(
				"color_dfdfdf.png", 0, 0, width, height, mainController));
		dimTouch.setVisible(false);
		setTouchOnAct();

		// The box starts with the default unfocused image, since setName has not yet chosen a
		// pair.
		addView(tvName = new TextBox(
				focusImgOff, 0, 0,
				width, height, mainController));

	}
	public void setName(int resid) {
		int opFontSize = menuController.getOpFontSize(30,
				resources.getString(resid), (int) tvName.width);
		tvName.setText(resid, opFontSize);
		// Only this two-line label is forced down to size 20, replacing the fitted size.
		if (tvName.text.equals("LGH\n(HCN)")) { //글자 너비 제한
			tvName.setText(resid,20);
		}
		// Ranking-source labels get the alternate button pair, the "Total" label gets its own
		// focused image, and any other label falls back to the defaults.
		if (tvName.text.equals("SKB") || tvName.text.equals("KT") ||tvName.text.equals("LG")||
				tvName.text.equals("SS") ||tvName.text.equals("SSVN")||tvName.text.equals("ATV")||
				tvName.text.equals("M")||tvName.text.equals("LGH\n(HCN)")||tvName.text.equals("DLIVE")) {
			focusImgOn = "ga_categorybt2.png";
			focusImgOff = "ga_categorybt2_d.png";
		} else if(tvName.text.equals("Total")){
			focusImgOn = "ga_categorybt3.png";
			focusImgOff = "ga_categorybt_d.png";
		}else {
			focusImgOn = "ga_categorybt_f.png";
			focusImgOff = "ga_categorybt_d.png";
		}
	}
	public void setTouchOnAct() {
		Act touchAct;

		// Reads the overlay back from its tag and restarts a fade with duration 120, from alpha 0
		// to 1, on every touch-down.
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

		// Touch-up hides the overlay at once; this Act uses the field directly, so the tag is not
		// read.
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
	/**
	 * Focused shows the chosen on-image with white text; unfocused shows the off-image with light
	 * grey text.
	 */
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
