/*
 * A radio-style option for one app: two overlapping indicator images, of which select shows
 * exactly one, plus a pulsing scale animation while selected. The is* checks compare
 * appInfo.appName with the same string resources that AppInfo.setAppName assigns, so setAppInfo
 * must be called before any of them.
 */
package zennodex.mobile.world.menu.send;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;

public class AppRadio extends View{

	public AppInfo appInfo;
	
	public View btnRadioOff;
	public View btnRadioOn;
	
	public AppRadio(String img, float x, float y, int w, int h, MainController controller) {
		super(img, x, y, w, h, controller);

		btnRadioOff = new View("st_radiobt.png", 8, 9, 36, 36, controller);
		addView(btnRadioOff);
		
		btnRadioOn = new View("st_radiobt_f.png", 8, 9, 36, 36, controller);
		addView(btnRadioOn);
		btnRadioOn.setVisible(false);
		
		// Pivoting on the centre makes the selection pulse grow evenly around the option instead
		// of from a corner.
		setScalePivot(centerX, centerY);

	}

	public void setAppInfo(AppInfo info){
		this.appInfo = info;
	}
	
	/**
	 * The check works because AppInfo stores exactly this resource string as appName, and both
	 * read it through the same resources.
	 */
	public boolean isEldo(){
		return appInfo.appName.equals(resources.getString(R.string.str_send_eldorado));
	}

	public boolean isGostop(){
		return appInfo.appName.equals(resources.getString(R.string.str_send_gostop));
	}

	public boolean isTank(){
		return appInfo.appName.equals(resources.getString(R.string.send_app_tank));
	}

	public boolean isOmok(){
		return appInfo.appName.equals(resources.getString(R.string.send_app_omok));
	}

	public boolean isJang(){
		return appInfo.appName.equals(resources.getString(R.string.send_app_jang));
	}
	
	public boolean isPoker(){
		return appInfo.appName.equals(resources.getString(R.string.send_app_poker));
	}
	
	public boolean isGtd(){
		return appInfo.appName.equals(resources.getString(R.string.send_app_gtd));
	}
	
	
	/**
	 * The selection state is read from the "on" image's visibility; no separate flag is kept.
	 */
	public boolean isSelect(){
		return btnRadioOn.visible;
	}
	
	public void select(boolean b){
		btnRadioOn.setVisible(b);
		btnRadioOff.setVisible(!b);
		
		if(b){
			// The pulse scales between 1.0 and 1.08 in 200 ms passes, repeated as set by
			// repeatMode and repeatCnt.
			setAnimation(new Animation() {
				public void setData() {
					repeatMode = 1;
					repeatCnt = 5;
					duration = 200;

					srcScale = 1f;
					dstScale = 1.08f;
				}
			});
			startAni(true);
		}else{
			// Stopping the animation and then forcing scale 1 keeps a deselected option from
			// freezing at a mid-pulse size.
			startAni(false);
			setScale(1);
		}
	}
}
