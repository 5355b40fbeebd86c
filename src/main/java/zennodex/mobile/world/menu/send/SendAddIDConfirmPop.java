/*
 * Builds a confirmation popup showing an app image, the entered ID and a vertical list of
 * selectable platform rows, with OK and Cancel buttons. The constructor lays out the fixed parts
 * and places the second description box, divider and buttons below a platform panel whose height
 * ah2 the caller supplies. setData must then be called to fill in the image, the ID and one
 * SendPlatformView per PlatformInfo. Tapping a row goes through selectPlatform, which keeps one
 * row selected across platformList. Only Cancel gets an action here, so the caller attaches OK's
 * action.
 */
package zennodex.mobile.world.menu.send;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class SendAddIDConfirmPop extends PopView {
	/**
	 * Filled by setData in input order and scanned by selectPlatform, so it stays null until
	 * setData runs.
	 */
	public ArrayList<SendPlatformView> platformList;
	
	public TextView tvValue;
	public View imgApp;
	public TextView tvId;
	public TextView tvDes01;
	public TextView btnOk, btnCancel;
	public View bgPlatform;
	
	public SendAddIDConfirmPop(float ax, float ay, int aw, int ah, int ah2, MainController controller) {
		super(ax, ay, aw, ah, controller);

		TextView title= new TextView(0, 7, 582, 56, controller);
		title.setTextColor("#242424");
		title.setText(R.string.send_id_confirm_title,35);
		addView(title);
		
		View line = new View("color_c9c9c9.png", 0, 70, aw, 2, controller);
		addView(line);
		
		imgApp = new View(-1, 218, 93, 146, 141, controller);
		addView(imgApp);
		
		View temp = new View("st_idcheckbox.png", 53, 293, 476, 83, controller);
		addView(temp);
		tvId = new TextView(0, 0, 476, 56, controller);
		tvId.setTextColor("#700003");
		temp.addView(tvId);
		
		// Height ah2 comes from the caller, sized to fit every platform row, and the text box and
		// buttons below are positioned off this panel's bottom edge.
		bgPlatform = new View("color_f1f1f1.png", 53, 389, 476, ah2, controller);
		addView(bgPlatform);
		
		tvDes01 = new TextView(0,0,476,49,controller);
		tvDes01.setTextColor("#242424");
		if(Define.isKR()){
			tvDes01.setText(R.string.send_id_confirm_des_01,25);
		}else {
			tvDes01.setText(R.string.send_id_confirm_des_01,18);
		}
		bgPlatform.addView(tvDes01);
		
		TextBox box = new TextBox(-1, 0, bgPlatform.virtualBottom+13, 582, 80, controller);
		box.setTextColor("#700003");
		if(Define.isKR()){
			box.setText(R.string.send_id_confirm_des_02,25);
		}else {
			box.setText(R.string.send_id_confirm_des_02,20);
		}
		addView(box);
		
		line = new View("color_c9c9c9.png", 0, box.virtualBottom+20, aw, 2, controller);
		addView(line);
		
		btnOk = new TextView("pop_normalbt1.png", 53, line.virtualBottom+19, 228, 56, controller);
		btnOk.setTextColor("#ffffff");
		btnOk.setText(R.string.str_pop_ok,30);
		addView(btnOk);
		addTouch(btnOk);
		
		btnCancel = new TextView("pop_normalbt2.png", 301, line.virtualBottom+19, 228, 56, controller);
		btnCancel.setTextColor("#ffffff");
		btnCancel.setText(R.string.str_pop_cancel,30);
		btnCancel.setAct(new PopAct(controller){
			@Override
			public void run() {
				super.run();
			}
		});
		addView(btnCancel);
		addTouch(btnCancel);
	}

	public void setData( String app, String id, ArrayList<PlatformInfo> arr ){
		imgApp.setHandle( app );
		tvId.setText(id,30);
		
		platformList = new ArrayList<SendPlatformView>();
		// Rows stack under the description after a 6-unit gap. Each row is 49 high with 6 spacing,
		// so row i starts at sy + i*55, and the third row (i=2) sits 110 below the first.
		float sy = tvDes01.virtualBottom+6;
		float add = 49+6;
		SendPlatformView v;
		int count  = arr.size(); 
		for( int i=0; i<arr.size(); i++ ){
			PlatformInfo info = arr.get(i);
			v = new SendPlatformView(0, sy+(i*add), 453, 49, mainController );
			v.setData(info);
			v.setAct(new Act(){
				@Override
				public void run() {
					super.run();
					// Casts this Act's view field back to the row type so the row can be passed to
					// selectPlatform.
					SendPlatformView temp = (SendPlatformView)this.view;
					selectPlatform(temp);
				}
			});
			bgPlatform.addView(v);
			platformList.add(v);
			addTouch(v);
		}
		// a single platform is selected right away
		if(count == 1) selectPlatform(platformList.get(0));
	}
	
	public void selectPlatform( SendPlatformView view ){
		SendPlatformView v;
		// Matches by reference, so passing a row that is not in platformList deselects every row.
		for( int i=0; i<platformList.size(); i++ ){
			v = platformList.get(i);
			if( v == view ){
				v.select(true);
			}else{
				v.select(false);
			}
		}
	}
}
