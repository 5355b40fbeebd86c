/*
 * A standalone game tile, extending View directly, that stacks a disable dim, a touch highlight,
 * an icon, a name, a state badge and a walk-count label, with most of them hidden at first. Touch
 * down fades the highlight in and touch up hides it. The countdown timer is optional and sits
 * inside the icon; it exists only after createElectronicTime, which setRemain and setEnable depend
 * on.
 */
package zennodex.mobile.world.menu.main.game;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.ElectronicTime;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ItemGameBak extends View {
	public ElectronicTime eTimer;
	public boolean enable;
	public String tag;
	public GameInfo gameInfo;
	public View disableDim;
	public View vState;
	public View dimTouch;
	public TextView tvName, walkCnt;
	public View img;

	public ItemGameBak(String texName, float x, float y, int w, int h, MainController mainController) {
		super(texName, x, y, w, h, mainController);

		disableDim = new View("back_dim.png", 0, 0, w, h, mainController);
		disableDim.setVisible(false);
		disableDim.setAlpha(0.3f);
		addView(disableDim);

		dimTouch = new View("color_dfdfdf.png", 0, 0, w, h, mainController);
		dimTouch.setVisible(false);
		addView(dimTouch);

		img = new View(-1, 110, 38, 140, 80, mainController);
		addView(img);

		tvName = new TextView(30, 129, 300, 35, mainController);
		tvName.setAlign(Paint.Align.CENTER);
		tvName.setTextColor("#242424");
		addView(tvName);

		vState = new View(-1, 88, 3, 89, 56, mainController);
		vState.setVisible(false);
		addView(vState);

		setTouchOnAct();

		walkCnt = new TextView(30, 155, 300, 29, mainController);
		walkCnt.setTextColor("#242424");
		walkCnt.setVisible(false);
		addView(walkCnt);
	}

	public void createElectronicTime() {
		// Builds a 286 by 65 timer (13*22 wide), positions it with img's center-alignment helpers
		// and adds it to img, so its coordinates are relative to the icon.
		int w = (int) (13 * 22);
		int h = (int) 65;
		eTimer = new ElectronicTime(img.getAlignVirtualCenterX(w), img.getAlignVirtualCenterY(h), w, h, mainController);
		eTimer.setVisible(false);
		img.addView(eTimer);
	}

	public void setRemain(String date) {
		eTimer.setTime(date);
		eTimer.setVisible(true);
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public void setTouchOnAct() {
		Act startAct = new Act() {
			@Override
			public void run() {
				super.run();
				View dimTouch = (View) getTag("dimTouch");
				// Fades the highlight from transparent to opaque over a duration of 80, and then
				// makes it visible.
				dimTouch.setAnimation(new Animation() {
					@Override
					public void setData() {
						this.duration = 80;
						this.srcAlpha = 0f;
						this.dstAlpha = 1f;
					}
				});
				dimTouch.startAni(true);
				dimTouch.setVisible(true);
			}
		};
		startAct.putTag("dimTouch", dimTouch);
		setOnTouchDown(startAct);

		Act endAct = new Act() {
			@Override
			public void run() {
				super.run();
				View dimTouch = (View) getTag("dimTouch");
				dimTouch.setVisible(false);
			}
		};
		endAct.putTag("dimTouch", dimTouch);
		setOnTouchUp(endAct);
	}

	public void setImgView(View imgView) {
		// Centers imgView on img: with img at 110,38 sized 140x80 and a 60x40 view, the view goes
		// to 110+70-30 = 150 and 38+40-20 = 58.
		imgView.setVirtualPosition(img.virtualX + img.virtualWidth / 2 - imgView.virtualWidth / 2, img.virtualY + img.virtualHeight / 2 - imgView.virtualHeight / 2);
		addView(imgView);
	}

	public void showState(String state) {
		// An empty state only hides the badge and keeps whatever texture it had before.
		if (!state.isEmpty()) {
			vState.setHandle(TextureManager.handleMap.get(state));
		}
		vState.setVisible(!state.isEmpty());
	}

	public void setName(String str) {
		tvName.setText(str, 30);
	}

	public void setEnable(boolean enable) {
		this.enable = enable;

		// Requires createElectronicTime to have run, because eTimer stays null until then.
		eTimer.setVisible(!enable);
	}

	public void setImg(String imgName) {
		img.setHandle(TextureManager.handleMap.get(imgName));
	}
}
