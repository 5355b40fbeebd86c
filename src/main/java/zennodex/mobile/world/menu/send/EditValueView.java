/*
 * Builds one labelled numeric input: a title, an input-box image and a "select all" button drawn
 * by the view system, with a native EditText from the activity layout placed over the image box.
 * setData looks up that EditText by id and posts its positioning and styling through
 * activity.handler, so those changes happen on that handler's thread rather than in the caller.
 * title and hint are string resource ids.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class EditValueView extends View{

	public TextView tvTitle;
	
	public EditText editValue;
	public View valueBase;
	public TextBox btnAll;
	
	public EditValueView(float x, float y, int w, int h, MainController controller) {
		super(x, y, w, h, controller);

		tvTitle = new TextView(0, -5, 182, 40, controller);
		tvTitle.setTextColor("#242424");
		tvTitle.setAlign(Paint.Align.LEFT);
		addView(tvTitle);

		valueBase = new View("st_inputbox_s.png", 0, 46, 182, 66, controller);
		addView(valueBase);
		

		btnAll = new TextBox("st_allselectbt.png", 0, 118, 182, 52, controller);
		addView(btnAll);
	}
	
	public void setData(int title, int cal, int hint){
		tvTitle.setText(title, 27);
		
		// cal is the id of an EditText that already exists in the activity layout; this view only
		// moves and styles it.
		editValue = (EditText) activity.findViewById(cal);
		
		MyRunnable r = new MyRunnable() {
			public void run() {
				// The hint id travels through the runnable's tag map and is read back as an
				// Integer inside run.
				int hint = (Integer)getTag("hint");
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editValue.getLayoutParams();	
				editValue.setLayoutParams(params);
		 		
				params.width = (int)valueBase.width;
				params.height = (int)valueBase.height;
				// Absolute coordinates are used so the native field lands exactly over valueBase,
				// wherever this view is nested.
				editValue.setX(valueBase.getAbsX());
				editValue.setY(valueBase.getAbsY());
				editValue.setVisibility(0);
				editValue.setTypeface(menuController.font);
				editValue.setHintTextColor(Color.parseColor("#CCCCCC"));
				editValue.setHint(hint);
				
				// text size in pixels
				editValue.setTextSize(0, Define.scaleX*28);
				editValue.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
		            public boolean onEditorAction(android.widget.TextView arg0, int actionId, KeyEvent arg2) {
		            	// The Done action, or action id 66, hides the keyboard through sendMenu.
		            	// Returning true consumes every editor action, including ones not listed.
		            	switch(actionId){
		            	case 66:
						case EditorInfo.IME_ACTION_DONE:
							menuController.sendMenu.hideKey();
							break;
						}
		                return true;
		            }
		        });
			}
		};
		r.putTag("hint", hint);
		activity.handler.post(r);
		
		
		btnAll.setText(R.string.send_all_select, 24);
		
	}
}
