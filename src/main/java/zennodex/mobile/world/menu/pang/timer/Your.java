/*
 * Draws the enemy marker on the timer track. Eight texture frames cycle through it, and a speech
 * bubble shows the seconds left as set by PangTimer.
 */
package zennodex.mobile.world.menu.pang.timer;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class Your extends View {
	public View tvBase;
	public TextView tvCount;
	
	int max = 8;
	public int delayMax = 3;
	public int delayCnt;
	public int handles[];
	public int curIdx;
	
	public String strSec;
	
	public Your(float x, float y, int width, int height, MainController mc)
	{
		super(-1, x, y, width, height, mc);
		
		handles = new int[max];
		
		for(int i=0;i<max;i++)
		{
			handles[i] = (Integer) TextureManager.handleMap.get("enemy_"+(i+1)+".png");
		}
		
		tvBase = new View("speech_bubble.png",11,-43,43,50,mc);
		addView(tvBase);
		
		tvCount = new TextView(0,11,43,21,mc);
		tvCount.setTextColor(0xff000000);
		tvBase.addView(tvCount);
		
		strSec = resources.getString(R.string.pang_sec);
	}
	
	@Override
	public void update() {
		
		// Five update calls pass per frame: four only increment the counter, and the fifth swaps
		// the texture.
		if(delayCnt<=delayMax)
		{
			delayCnt++;
			return;
		}
		delayCnt = 0;
		
		setHandle(handles[curIdx]);
		
		// After index 7, the animation wraps back to frame 0.
		if(curIdx < max-1)
		{
			curIdx += 1;
		}
		else curIdx = 0;
	}
	
	public void setCount(int cnt)
	{
		// The text is the count followed by the localized seconds unit.
		tvCount.setText(cnt+strSec,17);
	}
}
