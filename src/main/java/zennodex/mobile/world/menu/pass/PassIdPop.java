/*
 * Shows a pop that lists a user's platforms so that one can be chosen before a pass is bought for
 * that id. The constructor draws only the fixed frame and a grey panel whose height the caller
 * works out from the platform count. setData must then be called to add one row per platform and
 * the yes and no buttons. Tapping a row goes through selectPlatform, which highlights that row and
 * stores its PlatformInfo. The yes button later hands that stored info and the id to the
 * ShopDesignPass.
 */
package zennodex.mobile.world.menu.pass;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.send.SendPlatformView;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class PassIdPop extends PopView {

	public ServerController serverController;

	TextView btnYes;
	/**
	 * Not used by the shown code.
	 */
	public int startHeight = 626 + 97;
	public PassMenu passMenu;
	public View btnClose, bgPlatform;
	public TextView tvTitle, tvDes01;
	public ArrayList<SendPlatformView> platformList;
	
	public PlatformInfo pInfo;
	public ShopDesignPass design;
	
	/**
	 * platformViewHeight sets the height of the grey panel that holds the description and the
	 * platform rows, so it must fit every row that setData will add.
	 */
	public PassIdPop(final float x, final float y, final int width, final int height, final int platformViewHeight, final PassMenu passMenu) {
		super(x, y, width, height, passMenu.mainController);
		
		this.passMenu = passMenu;
		
		this.serverController = mainController.serverController;
		
		tvTitle = new TextView(30, 0, 514+30, 70, mainController);
		tvTitle.setTextColor("#232323");
		tvTitle.setAlign(Paint.Align.LEFT);
		tvTitle.setText(R.string.pass_pop_id_title, 35);
		addView(tvTitle);
		
		//구분선
		addView(new View("color_c9c9c9.png", 0, 70, width, 1, mainController));
		
		btnClose = new View("pop_exitbt.png", 564-32, 21, 32, 26, mainController);
		btnClose.setExpandTouch(true, 2f);
		btnClose.setAct(new PopAct(mainController){
			public void run() {
				super.run();
			}
		});
		addView(btnClose);
		addTouch(btnClose);
		
		bgPlatform = new View("color_f1f1f1.png", 53, 112, 476, platformViewHeight, mainController);
		addView(bgPlatform);
		
		tvDes01 = new TextView(0, 0, 476, 49, mainController);
		tvDes01.setTextColor("#242424");
		tvDes01.setText(R.string.pass_pop_id_des, 25);
		bgPlatform.addView(tvDes01);
		
		btnOk.setVisible(false);
		btnCancel.setVisible(false);
	}
	
	/**
	 * Rows are laid out 55 apart (49 tall plus 6 margin), starting 6 below the description. With
	 * three platforms the rows start at startY, startY+55 and startY+110. The buttons are placed
	 * 40 below the panel, so the panel height must already be set right. The id is kept in the yes
	 * act's tag until it is tapped.
	 */
	public void setData(final ArrayList<PlatformInfo> pList, final ShopDesignPass shopDesignPass, final String id){
		this.design = shopDesignPass;
		
		platformList = new ArrayList<SendPlatformView>();
		final float startY = tvDes01.virtualBottom+6;
		float heightMargin = 6;
		final float height = 49+heightMargin;
		final int count = pList.size();
		  		 
		// The platform name that was saved last time is read once here, so the matching row can be
		// selected ahead of time.
		final String beforePlatform = mainController.fileHandler.loadValue(FileHandler.SEND_PLATFORM);
		
		for(int i=0;i<pList.size();i++){
			final PlatformInfo pInfo = pList.get(i);
			final SendPlatformView platformView = new SendPlatformView(0, startY + (i*height), 453, 49, mainController);
			platformView.setData(pInfo);
			platformView.setAct(new Act(){
				public void run() {
					super.run();
					
					// The act is fired by the tapped row, so the view it carries is cast back to
					// that row to select it.
					SendPlatformView sendPlatformView = (SendPlatformView) view;
					selectPlatform(sendPlatformView);
				}
			});
			
			bgPlatform.addView(platformView);
			
			platformList.add(platformView);
			addTouch(platformView);
			
			//지난번 기억한 플랫폼과 동일한경우
			if(beforePlatform != null && !beforePlatform.isEmpty() && beforePlatform.equals(pInfo.pName)){
				selectPlatform(platformView);
			}
		}
		
		// A single platform is always selected, whatever was remembered, so the user can press yes
		// at once.
		if(count == 1){
			SendPlatformView platformView = platformList.get(0);
			
			selectPlatform(platformView);
		}

		float y = bgPlatform.virtualBottom+40;
		btnYes = new TextView("pop_normalbt1.png", 57, y, 219, 68, mainController);
		btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth, btnYes.virtualHeight);
		btnYes.setText(R.string.str_pop_ok, 30);
		addView(btnYes);
		addTouch(btnYes);
		
		TextView btnNo = new TextView("pop_normalbt2.png", 306, y, 219, 68, mainController);
		btnNo.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnNo.virtualWidth, btnNo.virtualHeight);
		btnNo.setText(R.string.str_pop_cancel, 30);
		btnNo.setAct(new PopAct(mainController){
			public void run() {
				super.run();
			}
		});
		addView(btnNo);
		addTouch(btnNo);
		
		// When tapped, this act reads the id from its tag, passes it with the PlatformInfo stored
		// by the last selectPlatform to the design, and then shows the progress dialog.
		PopAct act = new PopAct(mainController){
			public void run() {
				super.run();
				
				String id = (String) getTag("id");
				design.setPlatformInfo(pInfo, id);
				
				mainController.showProgressDialog();
			}
		};
		act.putTag("id", id);
		btnYes.setAct(act);
	}

	public void setPlatform(final PlatformInfo pInfo){
		this.pInfo = pInfo;
	}
	
	/**
	 * Rows are compared by identity, so exactly the given row is marked selected and every other
	 * row is cleared. The row's PlatformInfo is stored even if the row is not in platformList.
	 */
	public void selectPlatform(final SendPlatformView selectView){
		SendPlatformView platformView = null;
		for(int i=0;i<platformList.size();i++){
			platformView = platformList.get(i);
			//선택한 View 인지 체크
			if(platformView == selectView){
				platformView.select(true);
			}else{
				platformView.select(false);
			}
		}
		
		setPlatform(selectView.pInfo);
	}
}
