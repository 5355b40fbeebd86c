/*
 * Builds a help pop that shows where a user can find their id: a title, a divider, a close button,
 * a fixed description, an empty image slot and a second text box. The caller must then call one of
 * the three set methods to fill the image and second text for one app; until then both stay blank.
 * The base pop's ok and cancel buttons are hidden, so the close button is the only way out.
 */
package zennodex.mobile.world.menu.pass;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

public class CheckMyId extends PopView {

	public ServerController serverController;
	public TextView tvTitle;
	public TextBox tbDes2;
	public View btnClose, img;

	public CheckMyId(final float x, final float y, final int width, final int height, final MainController mainController){
		super(x, y, width, height, mainController);
		
		this.serverController = mainController.serverController;
		
		tvTitle = new TextView(30, 0, 514+30, 70, mainController);
		tvTitle.setTextColor("#232323");
		tvTitle.setAlign(Paint.Align.LEFT);
		tvTitle.setText(R.string.pass_check_id_title, 35);
		addView(tvTitle);

		//구분선
		addView(new View("color_c9c9c9.png", 0, 70, width, 1, mainController));
		
		// The close button is placed at the right edge of the 564-wide title area, and its touch
		// area is widened by a factor of 2 so the small icon is easy to hit.
		btnClose = new View("pop_exitbt.png", 564-32, 21, 32, 26, mainController);
		btnClose.setExpandTouch(true, 2f);
		// The anonymous PopAct only calls the default run, so closing does nothing beyond the base
		// pop behaviour.
		btnClose.setAct(new PopAct(mainController){
			public void run() {
				super.run();
				
			}
		});
		addView(btnClose);
		addTouch(btnClose);
		
		TextView view = new TextView(0, 84f, 582, 34, mainController);
		view.setTextColor("#5e5e5e");
		view.setText(R.string.pass_check_id_des, 20);
		addView(view);
		
		// The image slot is created with no handle; setImgEldo, setImgTank or setImgGtd give it
		// one.
		img = new View(33, 129, 516, 116, mainController);
		addView(img);

		btnOk.setVisible(false);
		btnCancel.setVisible(false);
		
		tbDes2 = new TextBox(0, 262, 582, 80, mainController);
		tbDes2.setTextColor("#232323");
		addView(tbDes2);
	}
	
	/**
	 * Each setter pairs one help image with its matching description, both drawn at size 25 in
	 * tbDes2.
	 */
	public void setImgEldo(){

		img.setHandle("pop_idcheck_helpimg_eldorado.jpg");
		tbDes2.setText(R.string.pass_check_id_des_eldo, 25);
	}

	public void setImgTank(){
		img.setHandle("pop_idcheck_helpimg_intank.jpg");
		tbDes2.setText(R.string.pass_check_id_des_tank, 25);
	}
	public void setImgGtd(){
		img.setHandle("pop_idcheck_helpimg_gtd.jpg");
		tbDes2.setText(R.string.pass_check_id_des_gtd, 25);
	}
}
