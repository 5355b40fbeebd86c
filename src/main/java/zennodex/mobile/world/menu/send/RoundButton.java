/*
 * A button made of a rounded-rectangle background (red #d71921 by default) with a text view of the
 * same size drawn on top. Each setter forwards to one of the two children. The int text overload
 * resolves a string resource first, and the String colour overloads go through Color.parseColor,
 * which throws IllegalArgumentException for a colour string it cannot parse.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Color;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.RoundRectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class RoundButton extends View{

	public RoundRectView roundRectView;
	public TextView tvText;

	public RoundButton(float x, float y, int w, int h, MainController controller) {
		super(-1, x, y, w, h, controller);

		roundRectView = new RoundRectView(0, 0, w, h, controller);
		roundRectView.setColor("#d71921");
		addView(roundRectView);


		tvText = new TextView(0, 0, w, h, controller);
		addView(tvText);
	}


	public void setText(String text, int textSize){
		tvText.setText(text, textSize);
	}

	/**
	 * Resolves the resource id to a string, then uses the String overload.
	 */
	public void setText(int text, int textSize){
		setText(resources.getString(text), textSize);
	}
	
	public void setColor(int color){
		roundRectView.setColor(color);
	}
	
	public void setColor(String color){
		setColor(Color.parseColor(color));
	}
	
	public void setTextColor(int color){
		tvText.setTextColor(color);
	}
	
	public void setTextColor(String color){
		setTextColor(Color.parseColor(color));
	}
}
