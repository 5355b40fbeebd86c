/*
 * Runs the round's countdown as a moving track. After start(), each update places the enemy marker
 * and pangGame's bar by elapsed wall-clock time. When time is up, it plays the ally tower's
 * destruction frames and then calls pangGame.endGame. init() resets positions and frames, and
 * countDown() removes one second.
 */
package zennodex.mobile.world.menu.pang.timer;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.pang.PangGame;
import zennodex.mobile.world.menu.view.View;

public class PangTimer extends View {
	public PangGame pangGame;
	public View bar;
	public boolean bUpdateTime;
	/**
	 * Despite its name, this value is in milliseconds, which is 60 seconds.
	 */
	public int totalSec = 60000;
	public int curSec = 0;
	public long startTime;
	public long preTime;	
	public View yourTower;
	public View ourTower;
	public float totalDis = 544;
	public float yourStartX = 52;
	public Your your;
	//=========================
	boolean bDestroy;
	public int delayTowerCnt;
	public int delayTowerMax = 3;
	public int curTowerIdx;
	int ourTowerMax;
	public int ourTowerHandles[];
	public float barStartX = 58;
	
	public PangTimer(PangGame pang,float x, float y, int width, int height, MainController mc) 
	{
		super(-1, x, y, width, height, mc);
		pangGame = pang;
		
		ourTowerMax = 6;
		ourTowerHandles = new int[ourTowerMax];
		for(int i=0;i<ourTowerMax;i++)
		{
			// Each texture must already be registered in handleMap; a missing name makes the
			// Integer unboxing throw.
			ourTowerHandles[i] = (Integer) TextureManager.handleMap.get("allyhome_destory_"+(i+1)+".png");
		}
		ourTower = new View("allyhome_1.png",4,1,107,105,mc);
		addView(ourTower);
		
		yourTower = new View("enemyhome.png",607,0,107,96,mc);
		addView(yourTower);
		
		your = new Your(yourStartX+totalDis, 22, 58, 73, mc);
		addView(your);
	}
	
	public void start()
	{
		startTime = System.currentTimeMillis();
		bUpdateTime = true;
	}
	
	public void init()
	{
		bUpdateTime = false;
		curTowerIdx = 0;
		ourTower.setHandle(ourTowerHandles[0]);
		pangGame.bar.setVirtualPositionX(barStartX);
		your.setVirtualPositionX(yourStartX+totalDis);
	}
	
	@Override
	public void update() 
	{
		updateTime();
		updateDestroy();
		your.update();
	}
	
	public void updateDestroy()
	{
		// The counter runs 0 to 4, so each frame shows for five updates. The game ends after frame
		// index 5 is set.
		if(!bDestroy) return;
		if(delayTowerCnt <= delayTowerMax)
		{
			delayTowerCnt++;
			return;
		}
		delayTowerCnt = 0;
		ourTower.setHandle(ourTowerHandles[curTowerIdx]);
		if(curTowerIdx < ourTowerMax-1)
		{
			curTowerIdx++;
		}
		else {
			pangGame.endGame();
			bDestroy = false;
		}
	}
	
	public void updateTime()
	{
		if(!bUpdateTime) return;
		
		long sub = System.currentTimeMillis()-startTime;
		// For example, with 15000 ms elapsed, w is 544*45000/60000 = 408. The marker then sits at
		// 460, the count shows 45 and the bar sits at 58-136 = -78.
		float w = totalDis*(totalSec-sub)/totalSec;//초가지날수록 낮아진다.
		// A negative elapsed time, as when the clock moves backwards, also ends the countdown.
		if(w <= 0 || sub < 0) {
			
			startTowerDestroy();
			bUpdateTime = false;
			return;
		}
		
		your.setCount((int)(totalSec-sub)/1000);
		your.setVirtualPositionX(yourStartX+w);
		
		//디스와 계산해서 그만큼 빠져나감. 그럼 바가 옆으로 이동한다.
		float ww = totalDis-w;
		pangGame.bar.setVirtualPositionX(barStartX-ww);
		
	}
	
	public void startTowerDestroy()
	{
		//타워 파괴 연출 들어간다.
		bDestroy = true;
	}
	
	public void countDown()
	{
		// Moving the start earlier adds 1000 ms to the elapsed time, which shifts the marker about
		// 9 px.
		startTime -= 1000;
	}
}
