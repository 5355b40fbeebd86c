/*
 * Keeps a local copy of server time in milliseconds in the static timestamp, so other code can
 * read it. setServerTime fetches the time through ServerController and retries on failure, while
 * startTimer advances the copy by 1000 each second on a Timer thread. A timestamp of 0 means
 * unknown, and ticks add nothing until a fetch succeeds. init must run after MainController has
 * set its activity and serverController.
 */
package zennodex.mobile.world.server;

import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyTimerTask;

import java.util.Timer;

public class ServerTimer {
	
	public static String TAG = "ServerTimer";
	
	public MainActivity activity;
	public MainController mainController;
	public ServerController serverController;
	public Timer timer;

	public static volatile long timestamp; // 서버시간(ms). 1초마다 1000씩 증가.
	public static int serverCnt;
	/**
	 * The next tick that sees this set clears it and finishes the app.
	 */
	public static boolean forceFinish;

	public ServerTimer(MainController mainController) {
		this.mainController = mainController;
	}

	public void init() {
		activity = mainController.activity;
		serverController = mainController.serverController;
		
		serverCnt = 0;
		forceFinish = false;
		
		timestamp = 0;
		setServerTime();
		startTimer();
	}
	
	/**
	 * Queues a fresh fetch through mainController.addEvent so the copy is synced again when the
	 * app returns.
	 */
	public void onResume() {
		Act act = new Act() 
		{
			@Override
			public void run() 
			{
				super.run();
				
				setServerTime();
			}
		};

		mainController.addEvent(act);
	}
	
	public void onPause() {
		
	}

	public void startTimer() {
		// Keeps a second call from starting another Timer, which would advance the time twice per
		// second.
		if(timer != null) 
		{
			return;
		}

		timer = new Timer();
		
		MyTimerTask timerTask = new MyTimerTask() 
		{
			@Override
			public void run() 
			{
				super.run();
				
				if(timestamp == 0) 
				{
					return;
				}
				
				if(forceFinish)
				{
					forceFinish = false;
					mainController.finish("FCM 강제 종료");
					return;
				}

				// The lock makes the zero check and the += one step, since volatile alone does not
				// make += atomic, and it matches the lock taken when a fetch writes the value.
				synchronized (ServerTimer.class)
				{
					if(timestamp != 0)
					{
						timestamp += 1000;
					}
				}
			}
		};

		timer.schedule(timerTask, 0, 1000);
	}

	public void stopTimer() {
		if(timer != null) 
		{
			timer.cancel();
		}

		serverCnt = 0;
		// Nulled because a cancelled Timer cannot take new tasks, so startTimer must build a new
		// one.
		timer = null;
	}
	
	public void setServerTime() 
	{
		if(serverController == null)
		{
			return;
		}
		
		// serverCnt counts fetch attempts since the last success. Failures retry every 500 ms, and from the tenth attempt
		// the blocking network error is shown instead.
		serverCnt++;
		
		if(!serverController.checkNetwork(activity))
		{
			serverController.showNetworkError(false, "setServerTime");
		}
		
		Act act = new Act() 
		{
			@Override
			public void run() 
			{
				super.run();
				
				String timestampStr = (String)getTag("timestamp");

				if(timestampStr == null)
				{
					if(serverCnt >= 10)
					{
						serverController.showNetworkError(true, "setServerTime");
					}
					else
					{
						synchronized (ServerTimer.class)
						{
							timestamp = 0;
						}

						try 
						{
							// The sleep and retry run on the thread that invokes this Act, holding
							// it for 500 ms per failed attempt.
							Thread.sleep(500);
							setServerTime();
						} 
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					Log.e(TAG, "timestamp : " + timestampStr);
					synchronized (ServerTimer.class)
					{
						// Long.valueOf throws on non-numeric text, in which case serverCnt is not
						// reset.
						timestamp = Long.valueOf(timestampStr);
					}
					serverCnt = 0;
				}
			}
		};
		
		serverController.getServerTime(act);
	}
	
	public void destroy() 
	{
		stopTimer();
		timestamp = 0;
		serverCnt = 0;
		forceFinish = false;
	}
}
