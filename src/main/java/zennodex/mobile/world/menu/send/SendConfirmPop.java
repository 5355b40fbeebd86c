/*
 * A confirmation popup stacked top to bottom: title, divider, app image, value text, a platform
 * box holding "platform(id)", a description, a divider, then OK and Cancel. Most elements take
 * their y from the previous element's virtualBottom, so changing an element's height or the
 * construction order shifts everything below it. setData fills the image, the platform/id line and
 * the value. Cancel gets a PopAct whose run only calls super; btnOk gets no action in this
 * constructor.
 */
package zennodex.mobile.world.menu.send;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class SendConfirmPop extends PopView{

	public View bgPlatform;
	public View imgApp;
	public TextView tvId;
	public TextView tvIdPlat;
	public TextView tvValue;
	public TextView tvDes01;

	public TextView btnOk;
	public TextView btnCancel;

	public SendConfirmPop(float x, float y, int w, int h, MainController controller) {
		super(x, y, w, h, controller);

		// 제목
		TextView tvTitle = new TextView(0, 7, 582, 56, controller);
		tvTitle.setTextColor("#242424");
		tvTitle.setText(R.string.send_confirm_title, 35);
		addView(tvTitle);

		View v = new View("color_c9c9c9.png", 0, 70, w, 2, controller);
		addView(v);

		// 앱 이미지
		imgApp = new View(-1, 218, 93, 146, 141, controller);
		addView(imgApp);
		
		// Placed 20 below the app image; later rows chain off this one's bottom.
		tvValue = new TextView(0, imgApp.virtualBottom+20, 582, 56, controller);
		tvValue.setTextColor("#ba0c10");
		addView(tvValue);

		bgPlatform = new View("color_f1f1f1.png", 53, tvValue.virtualBottom, 476, 110, controller);
		addView(bgPlatform);

		// Added to bgPlatform rather than the popup, so its 0,20 position is inside the grey
		// platform box.
		tvIdPlat = new TextView(0, 20, 476, 60, controller);
		tvIdPlat.setTextColor("#700003");
		bgPlatform.addView(tvIdPlat);
		
		TextBox tv = new TextBox(-1,0, bgPlatform.virtualBottom, 582, 80, controller);
		tv.setTextColor("#700003");
		tv.setText(R.string.send_confirm_des_02, 20);
		addView(tv);

		v = new View("color_c9c9c9.png", 0, tv.virtualBottom, w, 2, controller);
		addView(v);
		
		int textSize = 30;
		btnOk = new TextView("pop_normalbt1.png", 53, v.virtualBottom+20, 228, 56, controller);
		btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, (int)btnOk.virtualWidth, (int)btnOk.virtualHeight);
		btnOk.setTextColor("#ffffff");
		btnOk.setText(R.string.str_pop_ok, textSize);
		addView(btnOk);
		addTouch(btnOk);

		btnCancel = new TextView("pop_normalbt2.png", 301, v.virtualBottom+20, 228, 56, controller);
		btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, (int)btnCancel.virtualWidth, (int)btnCancel.virtualHeight);
		btnCancel.setTextColor("#ffffff");
		btnCancel.setText(R.string.str_pop_cancel, textSize);
		btnCancel.setAct(new PopAct(controller) {
			public void run() {
				super.run();
			}
		});
		addView(btnCancel);
		addTouch(btnCancel);
	}

	/**
	 * img is the image handle for the app icon. plat and id are joined as "plat(id)" before the
	 * length check, so the font size depends on the combined length.
	 */
	public void setData(String img, String plat, String id, String value){
		imgApp.setHandle(img);

		plat += "("+ id +")";

		// Font size steps down for longer strings: more than 25 chars uses 22, 21–25 uses 28, and
		// anything shorter uses 32. Example: "Store(player01)" is 15 chars, so it gets 32.
		if(plat.length()>25)
			tvIdPlat.setText(plat, 22);
		else if(plat.length()>20)
			tvIdPlat.setText(plat, 28);
		else
			tvIdPlat.setText(plat, 32);
		
		tvValue.setText(value,28);
	}
}
