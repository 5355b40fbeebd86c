/*
 * Builds an "Unregistered ID" popup with a title, divider, close button, body text, and Register
 * and Cancel buttons restyled from the base PopView's buttons. The El Dorado and Gtd branches lay
 * out the same content; for any other app type nothing is set up and btnClose stays null. The
 * caller attaches the close behaviour through setCloseAct.
 */
package zennodex.mobile.world.menu.luckyPocket;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;

public class LuckyPocketDesPop extends PopView {

	public View btnClose;

	public LuckyPocketDesPop(float vX, float vY, int vw, int vh, MainController mainController, String appType) {
		super(vX, vY, vw, vh, mainController);

		int hs = 0;
		int vs = 0;

		if(Define.isElDorado(appType)) {
			title.setVirtualPosition(hs+30, vs);
			title.setVirtualSize(484, 70);

			setTitle(Define.isKR() ? "아이디 미등록" : "Unregistered ID", 35, "#232323");
			title.setAlign(Paint.Align.LEFT);


			addView(new View("color_c9c9c9.png", hs, 70, 582, 1, mainController));

			//닫기
			hs = 532;
			vs = 21;
			btnClose = new View("pop_exitbt.png", hs, vs, 32, 26, mainController);
			btnClose.setExpandTouch(true, 2.0f);
			addView(btnClose);
			addTouch(btnClose);

			// hs and vs are reset inline, so the body sits at x 0, y 118.
			body.setVirtualPosition(hs=0, vs=118);
			body.setVirtualSize(582, 246);

			setBody(resources.getString(R.string.event_id_regist_pop_body), 30);

			// Buttons are 219 wide at x 57 and x 306, leaving a 30 gap (57 + 219 = 276).
			hs = 57;
			vs = 407;

			////왼쪽
			btnOk.setHandle("co_normalbt1.png");
			btnOk.setVirtualSize(219, 68);
			btnOk.setVirtualPosition(hs, vs);
			btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth,btnOk.virtualHeight);
			btnOk.setText(Define.isKR() ? "등록하기" : "Register", 30, "#ffffff");

			////오른쪽
			btnCancel.setHandle("co_normalbt2.png");
			btnCancel.setVirtualSize(219, 68);
			btnCancel.setVirtualPosition(306, vs);
			btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth,btnCancel.virtualHeight);
			btnCancel.setText(Define.isKR() ? "취소" : "Cancel", 30, "#ffffff");
		} else if(Define.isGtd(appType)) {
			title.setVirtualPosition(hs+30, vs);
			title.setVirtualSize(484, 70);

			setTitle(Define.isKR() ? "아이디 미등록" : "Unregistered ID", 35, "#232323");
			title.setAlign(Paint.Align.LEFT);


			addView(new View("color_c9c9c9.png", hs, 70, 582, 1, mainController));

			//닫기
			hs = 532;
			vs = 21;
			btnClose = new View("pop_exitbt.png", hs, vs, 32, 26, mainController);
			btnClose.setExpandTouch(true, 2.0f);
			addView(btnClose);
			addTouch(btnClose);

			body.setVirtualPosition(hs=0, vs=118);
			body.setVirtualSize(582, 246);

			setBody(resources.getString(R.string.event_id_regist_pop_body), 30);

			hs = 57;
			vs = 407;

			////왼쪽
			btnOk.setHandle("co_normalbt1.png");
			btnOk.setVirtualSize(219, 68);
			btnOk.setVirtualPosition(hs, vs);
			btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth,btnOk.virtualHeight);
			btnOk.setText(Define.isKR() ? "등록하기" : "Register", 30, "#ffffff");

			////오른쪽
			btnCancel.setHandle("co_normalbt2.png");
			btnCancel.setVirtualSize(219, 68);
			btnCancel.setVirtualPosition(306, vs);
			btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth,btnCancel.virtualHeight);
			btnCancel.setText(Define.isKR() ? "취소" : "Cancel", 30, "#ffffff");
		}
	}

	/**
	 * btnClose exists only after the El Dorado or Gtd branch ran, so this call needs one of those
	 * app types.
	 */
	public void setCloseAct(Act closeAct) {
		btnClose.setAct(closeAct);
	}
}
