/*
 * Popup where the user types a game ID for the app picked by menuController.send_ment_select_index
 * and saves it to the server. The constructor lays out the title, hint text, an image box and
 * buttons, and overlays a native Android EditText on that box through handler posts. OK runs
 * Get_Index, which reads the user's seven stored ID/platform pairs, puts the typed ID into the
 * chosen app's slot and looks up the platforms known for it. If any platforms are found,
 * show_add_user_id_Popup opens a SendAddIDConfirmPop, and that popup's OK writes all seven pairs
 * back once a platform has been picked.
 */
package zennodex.mobile.world.menu.send;

import android.content.ContentValues;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.pass.PassMenu;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class SendAddIdPop extends PopView {	
	String appName;
	public String tvAppID;
	
	/**
	 * Server key names for the chosen app's ID and platform columns, set by Get_Index and sent
	 * with the save request.
	 */
	public String Check_User_ID_Cal;
	public String Check_User_P_Cal;
	
	String resStr;
	
	float marginY=0, bottomY, preEditY;
	public float initIdY;
	/**
	 * One slot per app index 0 to 6, filled from the server response in Get_Index and sent back
	 * whole by update_user_game_id.
	 */
	String[] ID_strings = new String[7];
	String[] Pl_strings = new String[7];
	
	public ArrayList<PlatformInfo> infoList;
	public TextView tvTitle, tvId;
	public View idBase;
	public PassMenu passMenu;
	
	String selectimg;
	SendMenu sendMenu;
	SendAddIdPop sendAddIdPop;
	
	public View bgPlatform;
	
	View Edit_Box;

	public String Game_ID;
	public EditText editID;
	public View btnClose, btnOk, btnCancle;
	
	public SendAddIdPop(float ax, float ay, int aw, int ah, MainController controller) {
		super(ax, ay, aw, ah, controller);
		
        tvTitle = new TextView(30, 0, 544, 70, mainController);
		tvTitle.setTextColor("#232323");
		tvTitle.setAlign( Paint.Align.LEFT );
		tvTitle.setText(R.string.send_add_id_title, 35);
		addView(tvTitle);

		View line = new View("color_c9c9c9.png", 0, 70, aw, 1, mainController);
		addView(line);

		//dim
		View dim = new View("back_dim.png", 0, 0, (int)(Define.surfaceWidth / Define.scaleX), (int)(Define.surfaceHeight / Define.scaleY), mainController);
		dim.setVisible(false);
		dim.setAct(new Act() {
			public void run() {
				super.run();
			}
		});
		addTouch(dim);
		
		TextView temp = new TextView(0, 86, 582, 34, controller);
		temp.setTextColor("#5e5e5e");
		temp.setText(R.string.send_add_id_info,20);
		addView(temp);
		
		addView(Edit_Box = new View("st_idbox.png", 40, 250, 498, 98, controller));
		// The text field belongs to the activity's layout, not to this popup's view tree, so it is
		// positioned over Edit_Box in absolute coordinates and shown or hidden separately from the
		// popup.
		editID = (EditText)activity.findViewById(R.id.edit_saveid);

		final MainController mainController = controller;
		controller.handler.post(new Runnable() {
			public void run() {
				editID.setFilters(new InputFilter[] { mainController.customInputFilter  });
				editID.setX(Edit_Box.getAbsX());
				editID.setY(Edit_Box.getAbsY());
				editID.setHint(R.string.send_no_add_id);
				editID.setTypeface(((MainController)mainController).menuController.font);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) Edit_Box.width, (int) Edit_Box.height);
				editID.setLayoutParams(param);
				editID.setEnabled(true);
				editID.setText("");
				// Returning true marks every keyboard action as handled, so the default IME action
				// does not run and saving only happens through btnOk.
				editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
		            @Override
		            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
		                return true;
		            }
		        });
			}
		});
		showEditID();
			
		btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, controller);
		btnClose.setExpandTouch(true, 2);
		btnClose.setAct(new PopAct(controller){
			@Override
			public void run() {
				((MainController) mainController).hideProgressDialog();
				// The native field lives outside the popup's view tree, so it has to be hidden
				// explicitly or it stays on screen after the popup closes.
				hideEditID();
				super.run();
			}
		});
		addView(btnClose);
		addTouch(btnClose);
		
		btnOk = new View("fl_ga_bt_focus.png", 50, 520, 250, 70, mainController);
		// Alpha 0 leaves only an invisible touch area over the button artwork.
		btnOk.setAlpha(0);
		btnOk.setExpandTouch(true, 2);
		btnOk.setAct(new Act(){
			public void run() {
				Get_Index();
				super.run();
			}
		});
		addView(btnOk);
		addTouch(btnOk);
		
		btnCancle = new View("fl_ga_bt_focus.png", 320, 520, 250, 70, mainController);
		btnCancle.setAlpha(0);
		btnCancle.setExpandTouch(true, 2);
		btnCancle.setAct(new PopAct(controller){
			@Override
			public void run() {
				menuController.hidePop();
				hideEditID();
				super.run();
			}
		});
		addView(btnCancle);
		addTouch(btnCancle);
	}

	/**
	 * Creates a new SendMenu and a new SendAddIdPop, shows that popup, adds an ID text view to the
	 * menu's draw list positioned relative to this popup's bg, and copies the menu's PHP_Gamename
	 * into Game_ID.
	 */
	public void Create_ID_Popup_view(){
		infoList = new ArrayList<PlatformInfo>();
		sendMenu = new SendMenu(mainController);
		sendAddIdPop = new SendAddIdPop(69, 408, 582, 600, mainController);
		mainController.menuController.showPop(sendAddIdPop);
		
		tvId = new TextView(bg.virtualX+31, bg.virtualY+791, 634, 64, mainController);
		tvId.setTextColor("#ba0c10");
		sendMenu.addDraw(tvId);
		
		Game_ID = sendMenu.PHP_Gamename;
	}
	
	public void Get_Index() {
		// With empty input, only the hint toast is shown and no server call is made.
		if(editID.length() != 0){
			resStr = mainController.serverController.get_user_game_id_info(mainController.serverController.userInfo, "basic");
		    // The response is split on the literal "||". Fields 3 to 16 hold the seven slots in
		    // ID, platform order, so slot i reads fields 3+2i and 4+2i; for example, slot 2 uses
		    // fields 7 and 8.
		    ID_strings[0] = resStr.split("\\|\\|")[3];
		    Pl_strings[0] = resStr.split("\\|\\|")[4];
		    
		    ID_strings[1] = resStr.split("\\|\\|")[5];
		    Pl_strings[1] = resStr.split("\\|\\|")[6];
		    
		    ID_strings[2] = resStr.split("\\|\\|")[7];
		    Pl_strings[2] = resStr.split("\\|\\|")[8];
	
		    ID_strings[3] = resStr.split("\\|\\|")[9];
		    Pl_strings[3] = resStr.split("\\|\\|")[10];
	
		    ID_strings[4] = resStr.split("\\|\\|")[11];
		    Pl_strings[4] = resStr.split("\\|\\|")[12];
	
		    ID_strings[5] = resStr.split("\\|\\|")[13];
		    Pl_strings[5] = resStr.split("\\|\\|")[14];
		    
		    ID_strings[6] = resStr.split("\\|\\|")[15];
		    Pl_strings[6] = resStr.split("\\|\\|")[16];
		    
			// Each case overwrites only its own ID slot with the typed text. It also sets the app
			// name used for the lookup, the column keys and the image shown in the confirm popup,
			// while the other six slots keep their server values.
			switch (menuController.send_ment_select_index) {
			case 0:
				ID_strings[0] = editID.getText().toString();
				appName = resources.getString(R.string.str_send_eldorado);
				tvAppID = ID_strings[0];
				Check_User_ID_Cal = "EL_ID";
				Check_User_P_Cal = "EL_P";
				if (Define.isKR()) selectimg = "st_eldorado_kor.png";
				else selectimg = "st_eldorado_eng.png";
				break;
	
			case 1:
				ID_strings[1] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_gtd);
				tvAppID = ID_strings[1];
				Check_User_ID_Cal = "GTD_ID";
				Check_User_P_Cal = "GTD_P";
				if (Define.isKR()) selectimg = "st_gtd_kor.png";
				else selectimg = "st_gtd_eng.png";
				break;
	
			case 2:
				ID_strings[2] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_tank);
				tvAppID = ID_strings[2];
				Check_User_ID_Cal = "TN_ID";
				Check_User_P_Cal = "TN_P";
				if (Define.isKR()) selectimg = "st_incredibletank_kor.png";
				else selectimg = "st_incredibletank_eng.png";
				break;
			case 3:
				ID_strings[3] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_omok);
				tvAppID = ID_strings[3];
				Check_User_ID_Cal = "OM_ID";
				Check_User_P_Cal = "OM_P";
				if (Define.isKR()) selectimg = "st_omok_kor.png";
				else selectimg = "st_omok_eng.png";
				break;
			case 4:
				ID_strings[4] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_jang);
				tvAppID = ID_strings[4];
				Check_User_ID_Cal = "JG_ID";
				Check_User_P_Cal = "JG_P";
				if (Define.isKR()) selectimg = "st_janggi_kor.png";
				else selectimg = "st_janggi_eng.png";
				break;
			case 5:
				ID_strings[5] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_ocean);
				tvAppID = ID_strings[5];
				Check_User_ID_Cal = "OC_ID";
				Check_User_P_Cal = "OC_P";
				if (Define.isKR()) selectimg = "st_ocean_kor.png";
				else selectimg = "st_ocean_eng.png";
				break;
	
			case 6:
				ID_strings[6] = editID.getText().toString();
				appName = resources.getString(R.string.send_app_dunpang);
				tvAppID = ID_strings[6];
				Check_User_ID_Cal = "DP_ID";
				Check_User_P_Cal = "DP_P";
				if (Define.isKR()) selectimg = "st_blockbreaker_kor.png";
				else selectimg = "st_blockbreaker_eng.png";
				break;
			}
			
			// Spaces are removed from the lookup ID only, so typing "ab c" queries and displays
			// "abc".
			tvAppID = tvAppID.replace(" ", "");
			infoList = mainController.serverController.requestUserInfo(tvAppID, appName);
		    // An empty platform list rejects the ID with a toast and leaves this popup open for
		    // another try.
		    if (infoList.isEmpty()) {
		    	((MenuController)menuController).mainController.showToast(R.string.Edit_ID_Error);
		    }else{
		    	show_add_user_id_Popup(infoList, tvAppID);
		    	menuController.hidePop();
		    	hideEditID();
		    }
		}else{
			((MenuController)menuController).mainController.showToast(R.string.Edit_ID_Hint);
		}
	}
	
	public void showEditID() {
		// Both toggles post the change to the activity handler and do nothing when activity is
		// null.
		if (activity != null) {
			activity.handler.post(new Runnable() {
				public void run() {
					editID.setVisibility(android.view.View.VISIBLE);
				}
			});
		}
	}

	public void hideEditID() {
		if (activity != null) {
			activity.handler.post(new Runnable() {
				public void run() {
					editID.setVisibility(android.view.View.GONE);
				}
			});
		}
	}
	
	/**
	 * Sizes the confirm popup from the platform count, with each row beyond two adding 55 to the
	 * height. Three platforms give h = 778 + 55 = 833 and a panel of 4*49 + 3*6 + 20 = 234. One
	 * platform gives 723 and 124.
	 */
	public void show_add_user_id_Popup(final ArrayList<PlatformInfo> arrInfoTemp,final String addUserID) {
		int rowSpaceP = 6, rowSpaceL = 20;
        float add = 49;
        int count = arrInfoTemp.size();
        int h = (int)(778 + (count-2)*(add+rowSpaceP));
        int bottom_h = (int)((count + 1) * add + (count * rowSpaceP + rowSpaceL));
        
        SendAddIDConfirmPop temp = new SendAddIDConfirmPop(69, 251, 582, h, bottom_h, mainController);
		temp.setData( selectimg, addUserID, arrInfoTemp );
		final SendAddIDConfirmPop pop = temp; 
		
		temp.btnOk.setAct(new Act(){
			@Override
			public void run() {
				// Saving requires a platform tap first, which is tracked on mainController through
				// is_Click_plaform and User_Plaform.
				if (mainController.is_Click_plaform == true) {
					// Only the chosen app's platform slot takes the picked platform, while the
					// loop logs every slot.
					for(int i=0; i<Pl_strings.length; i++){
						Log.e("count", "i : " + i + " , " + Pl_strings[i] + " , " + Pl_strings.length);
						if(i == menuController.send_ment_select_index)
							Pl_strings[i] = mainController.User_Plaform;
					}
					ContentValues values=new ContentValues();
					resStr = mainController.serverController.get_user_select_game_id_info(mainController.serverController.userInfo, Check_User_ID_Cal, Check_User_P_Cal, addUserID, mainController.User_Plaform);
					
					// A reply with fewer than four comma-separated parts counts as success. In
					// that case all seven pairs are written back, User_id is updated and the
					// platform list is cleared before the popup closes; any other reply shows the
					// error toast.
					if(resStr.split(",").length < 4){
						mainController.serverController.update_user_game_id(mainController.serverController.userInfo, ID_strings, Pl_strings);
						mainController.User_id = addUserID;
						arrInfoTemp.clear();
					    menuController.hidePop();
					    mainController.showToastTop(R.string.Save_Id_Success);
					}else{
						mainController.showToastTop(R.string.Save_Id_Error);
					}
				}else {
					mainController.showToastTop(R.string.send_confirm_select_platform);
				}
				super.run();
			}
		});
		menuController.showPop(pop);
	}
}
