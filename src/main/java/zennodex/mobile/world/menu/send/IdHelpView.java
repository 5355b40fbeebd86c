/*
 * A label strip reading "ID" on an orange fill, with a 40×40 help icon at its right edge.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Color;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class IdHelpView extends View{

	public TextView tvTitle;
	public View helpMark;
	
	public IdHelpView(float x, float y, int w, int h, MainController controller) {
		super(-1,x, y, w, h, controller);
		
		tvTitle = new TextView(0, 0, w, h, controller);
		tvTitle.setBgColor("#ffc973");
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setText("ID", 30);
		
		addView(tvTitle);
		
		// Starting the icon at virtualRight - 40 lines its right side up with virtualRight.
		helpMark = new View("ic_help.png", virtualRight-40, 0, 40, 40, controller);
		addView(helpMark);
	}
}
