/*
 * Runs the pass purchase screen. init reads the design from the menu params and works out the app
 * name from it. It then builds the ticket art, the buy and cancel buttons, and a native EditText
 * placed over the drawn id box. Buying goes through checkID, which queues a server lookup of the
 * typed id and then shows either a no-user pop or a PassIdPop listing the user's platforms. The
 * native field is hidden while a pop is shown and shown again when the pop closes, and onKeyboard
 * moves it above the soft keyboard. onBack returns to the shop menu's first tab.
 */
package zennodex.mobile.world.menu.pass;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class PassMenu extends Menu {

	public View tvIdBg;
	public ShopDesignPass design;
	public EditText editID;
	public RelativeLayout containerEdit;
	public TextView tvCost, tvId;
	/**
	 * editCenterX is the x that centers the edit field on the surface while the keyboard is up.
	 * editSpaceHeight is the gap kept above the keyboard, and preEditY is the last y applied by
	 * onKeyboard.
	 */
	public float editCenterX;
	float editSpaceHeight, preEditY;
	String appName;
	
	public PassMenu(MainController mainController) {
		super(mainController);
		dirName = "pass";
	
	}

	@Override
	public void init(MenuParam param) {
		super.init(param);
		
		menuController.setActionBar(thisMenu);
		actionBar.btnSetting.setVisible(false);
		setTitle(R.string.pass_buy_title);
		setBaseColor("#dfdfdf");
		
		// The order matters: the app name must be set before createBase, whose isEldorado and
		// isTank checks read it. createEdit must come after createBase because it positions itself
		// from tvId.
		design = (ShopDesignPass) param.get("design");
		String appName = getAppName(design);
		
		setAppName(appName);
		
		createBase();
		createBtn();
		createEdit();
	}
	
	public void createBtn(){
		TextView view = null;
		
		view = new TextView("pop_normalbt1.png", 81, 1015, 259, 78, mainController);
		view.setTouchAni(true, "co_normalbt_f.png", 0, 0, view.virtualWidth, view.virtualHeight);
		view.setText(R.string.pass_buy_btn, 35);
		view.setAct(new Act(){
			public void run() {
				super.run();
				checkID();
			}
		});
		addDraw(view);
		addTouch(view);
		
		view = new TextView("pop_normalbt2.png", 81+259+40, 1015, 259, 78, mainController);
		view.setTouchAni(true, "co_normalbt_f.png", 0, 0, view.virtualWidth, view.virtualHeight);
		view.setText(R.string.str_cancel, 35);
		view.setAct(new Act(){
			public void run() {
				super.run();
				onBack();

			}
		});
		addDraw(view);
		addTouch(view);
	}
	
	public void createBase(){
		View view = null;
		
		final View bg = new View("passticket_bg.png", 12, 92, 696, 887, mainController);
		addDraw(bg);
		
		TextView view2 = null;
		
		// Eldorado gets a title plus a small platform line under it. Any other app name gets a
		// single title.
		if(isEldorado()){
			view2 = new TextView(0, -5, 696, 71, mainController);
			view2.setTextColor("#ba0c10");
			view2.setText(R.string.payment_pass_title, 32);
			bg.addView(view2);
			
			view2 = new TextView(0, 22, 696, 71, mainController);
			view2.setTextColor("#ba0c10");
			view2.setText(R.string.pass_eldo_platform, 16);
			bg.addView(view2);
		}else {
			view2 = new TextView(0, 0, 696, 71, mainController);
			view2.setTextColor("#ba0c10");
			view2.setText(R.string.payment_pass_title2, 32);
			bg.addView(view2);
		}
		
		String txt = "";
		
		TextBox box = new TextBox(0, 71, 696, 129, mainController);
		box.setTextColor("#232323");
		// The description and the image each depend on a separate check. An app name that is
		// neither tank nor eldorado gets the Define description and the intank image.
		txt = isTank() ? resources.getString(R.string.pass_tank_des) : Define.pass_eldo_des;
		box.setText(txt, 25);
		bg.addView(box);
		
		txt = null;
		if(isEldorado()){
			txt = "passticket_eldoradoimg.jpg";
		}else{
			txt = "passticket_intankimg.jpg";
		}
		
		view = new View(txt, 1, 200, 694, 371, mainController);
		bg.addView(view);
		
		tvCost = new TextView(113, 588, 470, 57, mainController);
		tvCost.setTextColor("#f6ff00");

		long cost = design.getCostRuby(mainController);
		
		// A ruby pass puts the ruby cost in place of "$n"; for example, a cost of 300 gives the
		// template's text with 300 in it. Any other pass uses the design's displayPrice string
		// instead.
		txt = design.isRubyPass(mainController) ? resources.getString(R.string.pass_cost_ruby).replace("$n", cost+"") : resources.getString(R.string.pass_cost).replace("$n", ((ShopDesignPass)design).displayPrice);
		
		tvCost.setText(txt, 30);
		bg.addView(tvCost);
		
		view2 = new TextView(0, 684, 696, 34, mainController);
		view2.setTextColor("#ba0c10");
		view2.setText(R.string.pass_eldo_id_des, 22);
		bg.addView(view2);
		
		view = new View("co_helpbt.png", 31, 739, 41, 41, mainController);
		bg.addView(view);
		view.setAct(new Act(){
			public void run() {
				super.run();
				showMyId();
			}
		});
		addTouch(view);
		
		view2 = new TextView(31+48, 739, 254, 41, mainController);
		view2.setTextColor("#4e4e4e");
		view2.setAlign(Paint.Align.LEFT);
		view2.setText(R.string.pass_eldo_id_input, 27);
		bg.addView(view2);
		
		view2 = new TextView("co_recentlybt.png", 428+31, 742, 206, 35, mainController);
		view2.setText(R.string.pass_recent, 25);
		view2.setAct(new Act(){
			public void run() {
				super.run();
				showRecent(editID);				
			}
		});
		bg.addView(view2);
		addTouch(view2);
		
		//id 입력창
		tvId = new TextView(bg.virtualX+31, bg.virtualY+791, 694-60, 64, mainController);
		tvId.setTextColor("#ba0c10");
		addDraw(tvId);
		
		tvIdBg = new View("color_ffffff.png", bg.virtualX+31, bg.virtualY+791, 694-60, 64, mainController);
		addDraw(tvIdBg);
	}

	/**
	 * A pop hides the native field; onHidePop shows it again when the pop closes.
	 */
	@Override
	public void onShowPop() {
		super.onShowPop();

		hideEditID();
	}

	@Override
	public void onHidePop() {
		super.onHidePop();
		
		showEditID();
	}

	public void showMyId(){
		
		CheckMyId pop = new CheckMyId(69, 458, 582, 365, mainController);
		
		if(design.isTank()){
			pop.setImgTank();
		}else{
			pop.setImgEldo();
		}
		
		menuController.showPop(pop);
	}
	
	/**
	 * Saved ids are stored as one string joined by "||". The pop is 134 tall plus 94 per entry, so
	 * three saved ids give 134 + 282 = 416.
	 */
	public void showRecent(final EditText editID){
		
		String idInfo = mainController.getValue("tvIdList");
		
		//없을때
		if(idInfo.isEmpty()){
			mainController.showToast(R.string.send_recent_empty);
			return;
		}

		float height = 134;
		if(!idInfo.isEmpty()){
			height += 94*idInfo.split("\\|\\|").length;
		}
		RecentIdPop idPop = new RecentIdPop(69, 408, 582, (int) (height), mainController, editID);
		mainController.menuController.showPop(idPop);
	}
	
	/**
	 * The text is passed through tags and set inside a runnable posted to the handler, so the
	 * EditText changes on the handler's thread and not on the caller's.
	 */
	public void setEditText(final EditText editID, final String txt){
		MyRunnable handlerRunnable = new MyRunnable(){
			public void run() {
				super.run();
				
				EditText editID = (EditText) getTag("editID");
				editID.setText((String) getTag("text"));
			}
		};
		handlerRunnable.putTag("text", txt);
		handlerRunnable.putTag("editID", editID);
		mainController.handler.post(handlerRunnable);
	}
	
	public void createEdit(){
		RectView view = null;
	
		view = new RectView(251, 459, 2, 90, mainController);
		view.setColor("#dadada");
		addDraw(view);
		
		// editCenterX centers the field horizontally. For example, a surface 720 wide and a half
		// width of 317 give 360 - 317 = 43. The 100-unit gap is scaled by Define.scaleY.
		editCenterX = Define.surfaceWidth/2.0f - (tvId.halfWidth);
		editSpaceHeight = Define.scaleY * 100;
		
		containerEdit = (RelativeLayout)activity.findViewById(R.id.container_edit_pass);
		editID = (EditText) containerEdit.findViewById(R.id.edit_pass);
		
		// All setup of the native EditText runs in a runnable posted to the handler: the input
		// filter, position at tvId's absolute spot, hint, font, size and the enter key listener.
		mainController.handler.post(new Runnable() {
			public void run() {
				editID.setFilters(new InputFilter[] { mainController.customInputFilter });
				float x = tvId.getAbsX();
				float y = tvId.getAbsY();
				editID.setX(x);
				editID.setY(y);
				editID.setHint(R.string.send_hint_id);
				editID.setTypeface(mainController.menuController.font);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) tvId.width, (int) tvId.height);
				editID.setLayoutParams(layoutParams);
				editID.setVisibility(android.view.View.VISIBLE);
				editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
						// Either the IME done action or an enter key press runs checkID. The
						// listener returns true in every case, so it consumes the event.
						if (actionId == EditorInfo.IME_ACTION_DONE
			                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
			                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
							// 엔터키 눌렀을 때 처리		           	
							checkID();
						}
						return true; 
					}
				});
			}
		});
		
		showEditID();
	}
	
	/**
	 * This acts on the menu controller's passMenu instance and not necessarily on this one. The
	 * container is made visible through its own post call.
	 */
	public void showEditID(){
		PassMenu passMenu = mainController.menuController.passMenu;
		
		passMenu.tvId.setVisible(true);

		containerEdit.post(new Runnable(){
			public void run() {
				containerEdit.setVisibility(android.view.View.VISIBLE);
			}
		});
	}

	public String getAppName(final ShopDesignPass design){
		String appName = null;
		
		if(design.isTank()){	//Tank 
			appName = getTankName();
		}else{	//Eldorado
			appName = getEldoradoName();
		}
		
		return appName;
	}
	
	/**
	 * Calling length() throws a NullPointerException for a null name before the field is set.
	 */
	public void setAppName(final String appName){
		appName.length();
		this.appName = appName;
	}
	
	public String getEldoradoName(){
		return resources.getString(R.string.str_send_eldorado);
	}
	
	/**
	 * The app type is decided by comparing appName with the localized resource name. A null name
	 * counts as neither tank nor eldorado.
	 */
	public boolean isTank(){
		if(appName == null) return false;
		boolean result = appName.equals(getTankName());
		return result;
	}
	
	public String getTankName(){
		return resources.getString(R.string.send_app_tank);
	}
	
	/**
	 * Every space is removed, so an id made only of spaces counts as empty. The lookup is queued
	 * through addEvent as an Act, not run here. That Act shows the progress dialog around the
	 * blocking requestUserInfo call, saves the id only when platforms come back, and hides the
	 * keyboard in both outcomes.
	 */
	public void checkID(){
		String id = editID.getText().toString();
		
		if(id != null){
			id = id.replace(" ", "");
		}
		
		//아이디를 입력하지 않은경우
		if(id.isEmpty()){
			mainController.showToast(R.string.send_id_empty);
			return;
		}
		
		Act act = new Act(){
			public void run() {
				super.run();

				String id = (String) getTag("id");
				mainController.showProgressDialog();
				 ArrayList<PlatformInfo> pList = serverController.requestUserInfo(id, appName);
				mainController.hideProgressDialog();
				
				
				boolean isNotUser = pList.isEmpty();
				if(isNotUser){
					showNoID();
				} else {
					//id 저장
					fileHandler.saveValue(FileHandler.pathTV_ID, id);
					showBuyPass(id, pList);
				}
				hideKey();
				
			}
		};
		act.putTag("id", id);
		mainController.addEvent(act);
	}
	
	/**
	 * The confirm pop's act backs out of the menu controller's passMenu, which leads to the shop
	 * menu through onBack.
	 */
	public void showAlreadyBought(){
		PopAct actBuy = new PopAct(mainController){
			public void run() {
				super.run();
				
				mainController.menuController.passMenu.onBack();
			}
		};
		menuController.showPop(R.string.pass_buy_btn, R.string.pass_buy_body_no, actBuy, null, true);
	}
	
	/**
	 * Unlike showEditID, this checks tvId and containerEdit for null, so it can run before
	 * createBase or createEdit have built them, for example from destroy.
	 */
	public void hideEditID(){
		PassMenu passMenu = mainController.menuController.passMenu;
		
		if(passMenu.tvId != null) passMenu.tvId.setVisible(false);
		
		if(containerEdit!=null){
			containerEdit.post(new Runnable(){
				public void run() {
					containerEdit.setVisibility(android.view.View.GONE);
				}
			});
		}
		
		hideKey();
	} 

	/**
	 * If the handler is null, nothing is done. Otherwise the keyboard is hidden on the handler's
	 * thread, using editID's window token.
	 */
	public void hideKey(){
		if(mainController.handler == null){
			return;
		}
		
		mainController.handler.post(new Runnable(){
			public void run() {
				containerEdit.getFocusedChild();
				if(editID != null){
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(editID.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * The pop is 440 tall for two platforms and grows or shrinks by 55 per platform. The panel
	 * inside it is (count+1)*49 + count*6 + 20 tall. For one platform that gives a pop height of
	 * 385 and a panel height of 124; for three it gives 495 and 234. onShowPop hides the native
	 * field first.
	 */
	public void showBuyPass(final String id, final ArrayList<PlatformInfo> pList){
		onShowPop();
		
		final int count = pList.size();
		
		float padding = 20;
		float margin = 6;
		int height = (int) ((count - 2) * (49 + margin)) + 370 + 70;
		int width = 582;
		
		PassIdPop popView = new PassIdPop(69, 408, width, height, (int) ((count + 1) * 49 + (count * margin + padding)), this);
		
		popView.setData(pList, design, id);
		
		menuController.showPop(popView);
	}

	public boolean isEldorado(){
		if(appName == null) return false;
		boolean result = appName.equals(getEldoradoName());
		return result;
	}
	
	/**
	 * The image follows the app and then the locale: Korean or Vietnamese if Define reports it,
	 * English otherwise. The result is null when the app is neither eldorado nor tank.
	 */
	public String getPassImg(){
		String img = null;
		
		if(isEldorado()){
			img = "pass_eldorado2_eng.png";
			if(Define.isKR()){
				img = "pass_eldorado2_kor.png";
			}
			
			else if(Define.isVN()){
				img = "pass_eldorado2_vie.png";
			}
			
		}else if(isTank()){
			img = "pass_incredibletank_img_eng.png";
			
			if(Define.isKR()){
				img = "pass_incredibletank_img_kor.png";
			}
			
			else if(Define.isVN()){
				img = "pass_incredibletank_img_vie.png";
			}
		}
		
		return img;
	}
	
	public void showNoID(){
		onShowPop();
		
		PopAct actPopAct = new PopAct(mainController){
			public void run() {
				super.run();
			}
		};
		menuController.showPop(R.string.str_no_user_title, R.string.str_no_user_body, actPopAct, null);
	}
	
	@Override
	public void update() {
	}
	
	/**
	 * When the keyboard is shown, the field sits tvId.height plus editSpaceHeight above
	 * keyboardTop at the centered x. When it is hidden, the field goes back to tvId's own
	 * position. Only y is compared with preEditY, so a call with the same y but a different x is
	 * skipped.
	 */
	@Override
	public void onKeyboard(float keyboardTop, boolean show){
		
		if(editID == null){
			return;
		}
		
		float y = keyboardTop-tvId.height;
		float x;
		
		if(!show){
			y = tvId.y;
			x = tvId.x;
		}else{
			y = y-editSpaceHeight;
			x = editCenterX;
		}
		
		if(preEditY == y){
			return;
		}
		
		editID.setY(y);
		editID.setX(x);
		tvIdBg.setPositionY(y);
		tvIdBg.setPositionX(x);
		editID.bringToFront();
		
		preEditY = y;
	}
	
	@Override
	public void draw(float[] matrix) {
		super.draw(matrix);
	}

	@Override
	public void loadTextures() {
		super.loadTextures();
	}
	
	@Override
	public View onTouch(TouchEvent e) {
		return super.onTouch(e);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		hideEditID();
		
		destroyActionBar();
	}
	
	public void destroyActionBar(){
		ActionBar actionBar = this.actionBar;
	}
	
	/**
	 * This runs on the caller's thread with no progress dialog. It deletes the pass for the first
	 * platform returned, and a server reply containing "error" counts as a failure.
	 */
	public void deletePass(){
		String id = editID.getText().toString();
		
		if(id == null || id.isEmpty()){
			return;
		}
		
		ArrayList<PlatformInfo> pList = serverController.requestUserInfo(id, appName);
		
		if(pList.isEmpty()){
			return;
		}
		
		PlatformInfo pInfo = pList.get(0);
		
		String result = serverController.deletePass(id, pInfo);
		
		if(result.contains("error")){
			mainController.showToast("패스권 삭제 실패");
		}else{
			mainController.showToast("패스권 삭제 성공");
		}
		
	}

	/**
	 * The shop menu is started with tab 0 only when the base onBack reports the menu was hidden.
	 */
	@Override
	public boolean onBack() {
		boolean isHide = super.onBack();
		if(isHide){
			MenuParam param = new MenuParam();
			param.put("tabIdx", 0);
			menuController.startMenu(thisMenu, menuController.shopMenu, param);
		}
		return isHide;
	}
	

	
}
