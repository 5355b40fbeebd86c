/*
 * Shows a popup that lists platform rows, lets the user pick one, and on confirm sends that
 * platform with the given id and app type to the server through updateLuckyPocketSendInfo. The
 * constructor lays out the title, close button, a grey panel and a description, and setData must
 * be called afterwards to fill the panel with SendPlatformView rows and add the confirm and cancel
 * buttons. Tapping a row goes through selectPlatform, which highlights that row alone and stores
 * its PlatformInfo in pInfo. The confirm action reads pInfo and does nothing while it is null; on
 * success it shows a toast and starts the menu that matches the app type.
 */
package zennodex.mobile.world.menu.luckyPocket;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.send.SendPlatformView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class LuckyPocketCheckIdPop extends PopView {
	
	public ServerController serverController;


	public TextView tvTitle;
	public View btnClose;
	
	public View bgPlatform;
	public TextView tvDes01;
	
	public ArrayList<SendPlatformView> platformList;
	
	/**
	 * Currently selected platform; null until selectPlatform or setPlatform runs, and the confirm
	 * button ignores taps while it is null.
	 */
	public PlatformInfo pInfo;
	
	TextView btnYes;
	
	/**
	 * bgHeight sizes the grey panel only; setData stacks rows inside it and places the buttons
	 * under it, so the caller must pick a height that fits the rows.
	 */
	public LuckyPocketCheckIdPop(float vX, float vY, int vw, int vh, int bgHeight, MainController mainController) {
		super(vX, vY, vw, vh, mainController);
		serverController = mainController.serverController;
		
		int vs = 30;
		
		tvTitle = new TextView(vs, 0, 544, 70, mainController);
		tvTitle.setTextColor("#232323");
		tvTitle.setAlign(Paint.Align.LEFT);
		tvTitle.setText(R.string.pass_pop_id_title, 35);
		addView(tvTitle);

		addView(new View("color_c9c9c9.png", 0.0f, 70.0f, vw, 1, mainController));
		
		//닫기
		btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
		btnClose.setExpandTouch(true, 2.0f);
		btnClose.setAct(new PopAct(mainController){
			public void run() {
				super.run();
			}
		});
		addView(btnClose);
		addTouch(btnClose);
		
		int hs = 53;
		vs = 112;
		bgPlatform = new View("color_f1f1f1.png", hs, vs, 476, bgHeight, mainController);
		addView(bgPlatform);
		
		// The description and rows are added to bgPlatform, not to the popup, and their positions
		// start again from 0.
		hs = 0;
		vs = 0;
		
		tvDes01 = new TextView(hs, vs, 476, 49, mainController);
		tvDes01.setTextColor("#242424");
		tvDes01.setText(R.string.pass_pop_id_des, 25);
		bgPlatform.addView(tvDes01);
		
		// The base popup's own buttons are hidden because setData adds btnYes and btnNo in their
		// place.
		btnOk.setVisible(false);
		btnCancel.setVisible(false);
	}
	
	public void setData(ArrayList<PlatformInfo> platformInfoList, String id, String appType) {

		platformList = new ArrayList<SendPlatformView>();
		
		int hs = 0;
		// Rows start 6 below the description and each takes 49 plus a 6 gap, so row i sits i*55
		// below the first; the third row (i=2) is 110 lower.
		float vs = tvDes01.virtualBottom + 6;
		
		int vh = 49;
		int aw = platformInfoList.size();
		
		for(int i=0;i<platformInfoList.size();i++)
		{
			PlatformInfo pInfo = platformInfoList.get(i);
			SendPlatformView phlv = new SendPlatformView(hs, vs+(i*(vh+6)), 453, vh, mainController);
			phlv.setData(pInfo);
			
			phlv.setAct(new Act() {
				public void run() {
					super.run();
					
					// The cast relies on this act being attached to phlv, so this.view is the
					// tapped row.
					SendPlatformView view = (SendPlatformView)this.view;
					selectPlatform(view);
				}
			});
			
			bgPlatform.addView(phlv);
			platformList.add(phlv);

			addTouch(phlv);
			
		}
		
		// With exactly one platform it is selected at once so confirm works without a tap; with
		// several, pInfo stays unset until the user taps a row.
		if(aw == 1) {
			selectPlatform(platformList.get(0));
		}
		
		hs = 57;
		// Buttons go 40 below the panel's bottom, which follows bgHeight and not the number of
		// rows.
		vs = bgPlatform.virtualBottom+40;
		
		btnYes = new TextView("pop_normalbt1.png", hs, vs, 219, 68, mainController);
		btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth,btnYes.virtualHeight);
		btnYes.setText(R.string.str_pop_ok, 30);
		addView(btnYes);
		addTouch(btnYes);
		
		TextView btnNo = new TextView("pop_normalbt2.png", 306, vs, 219, 68, mainController);
		btnNo.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnNo.virtualWidth,btnNo.virtualHeight);
		btnNo.setText(R.string.str_pop_cancel, 30);
		btnNo.setAct(new PopAct(mainController){
			public void run() {
				super.run();
			}
		});
		addView(btnNo);
		addTouch(btnNo);
		
		// id and appType travel as tags on the act and are read back inside run.
		PopAct posAct = new PopAct(mainController) {
			public void run() {
				String id = (String)this.getTag("id");
				String appType = (String)this.getTag("appType");
				PlatformInfo pInfo = LuckyPocketCheckIdPop.this.pInfo;
				if(pInfo == null) {
					return;
				}
				// A return of 0 is success, 2 means the ID has reached the registration limit, and
				// any other value gets a generic error toast.
				int ret = mainController.serverController.updateLuckyPocketSendInfo("SAVE", appType, pInfo.pName, Define.isKR() ? pInfo.title : pInfo.titleEN, id, pInfo.userName);
				if(ret!=0) {
					if(ret==2) {
						String s = Define.isKR() ? "해당 아이디는 최대등록 횟수인 \n$n회를 넘어 등록이 불가합니다." : "The registration for the corresponding ID is not possible as \nit has exceeded the maximum registration limit of $n times.";
						// If specialEventSendIdMax is 3, "$n" becomes "3" in the message.
						s = s.replace("$n", String.valueOf(Define.specialEventSendIdMax));
						mainController.showToast(s);
					} else {
						String s = Define.isKR() ? "아이디 등록 중 오류가 발생하였습니다.\n다시 시도해주세요." : "An error occurred during ID registration. Please try again.";
						mainController.showToast(s);
					}
					// super.run() runs on both the failure and success paths.
					super.run();
					return;
				} else {
					super.run();
					mainController.showToast(R.string.Save_Id_Success);

					// For an app type that is neither El Dorado nor Gtd, no menu is started after
					// the success toast.
					if(Define.isElDorado(appType)) {
						mainController.menuController.startMenu(LuckyPocketCheckIdPop.this.menuController.curMenu, LuckyPocketCheckIdPop.this.menuController.luckyPocketEldo, null);
					} else if(Define.isGtd(appType)) {
						mainController.menuController.startMenu(LuckyPocketCheckIdPop.this.menuController.curMenu, LuckyPocketCheckIdPop.this.menuController.luckyPocketGtd, null);
					}
				}
			}
		};
		posAct.putTag("id", id);
		posAct.putTag("appType", appType);
		btnYes.setAct(posAct);
		
	}
	
	public void setPlatform(PlatformInfo pInfo) {
		this.pInfo = pInfo;
	}
	
	/**
	 * Rows are matched by reference, so platformView should come from platformList; pInfo is taken
	 * from the passed view either way.
	 */
	public void selectPlatform(SendPlatformView platformView) {
		
		for(int i=0;i<platformList.size();i++)
		{
			SendPlatformView v = platformList.get(i);
			
			if(v==platformView) {
				v.select(true);
			} else {
				v.select(false);
			}
		}
		
		setPlatform(platformView.pInfo);
	}
}
