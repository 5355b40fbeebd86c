/*
 * Plays one background track at a time from the assets "sound/" folder through a single
 * MediaPlayer. init must run before playBGM, since it creates the player and the prepared listener
 * that starts playback. playBGM loads the named asset and remembers it in curBGM, so asking again
 * for the track already playing does nothing. pauseBGM1 and resumeBGM pause and continue from a
 * saved position, and destroy releases the player so later calls return early.
 */
package zennodex.mobile.world.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.server.ServerController;

import java.io.IOException;

public class BgmController {
	
	public static String TAG = "BgmController";
	
	public MainActivity activity;
	public Context context;
	AssetFileDescriptor afd = null;
	
	public MainController mainController;
	public MenuController menuController;
	public ServerController serverController;
	
	public static String rootPath = "sound/";

	public MediaPlayer player;
	public MediaPlayer.OnPreparedListener preparedListener;

	public int pausePosition;
	public String curSound, curBGM = "";
	
	public static final String BGM_XMAS_EVENT_MENU = "xmas_bgm_event_menu.mp3";
	public static final String BGM_XMAS_GAME = "xmas_bgm_game.mp3";

	public static final String BGM_FLY_1 = "fly_bgm_1.mp3";
	public static final String BGM_FLY_2 = "fly_bgm_2.mp3";
	
	public BgmController(MainController mainController) {
		activity = mainController.activity;
		context = activity.getApplicationContext();
		this.mainController = mainController;
	}

	public void init() {
		menuController = mainController.menuController;
		serverController = mainController.serverController;
		
		player = new MediaPlayer();

		preparedListener = new MediaPlayer.OnPreparedListener() 
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Starts playback once the player reports the loaded track is prepared.
				player.start();
			}
		};
		
		player.setOnPreparedListener(preparedListener);

		// Each playBGM call sets looping again from its own argument.
		player.setLooping(true);
	}
	
	public void playBGM(String curBGM) {
		playBGM(curBGM, true);
	}
	
	public void playBGM(String curBGM, boolean isLoop) {
		
		if(player == null) {
			return;
		}
		
		// A different name, or a player that is not playing, always reloads the track from the
		// start.
		if(player.isPlaying()) 
		{
			if(this.curBGM != null && this.curBGM.equals(curBGM)) 
			{
				return;
			}
		}

		try 
		{
			afd = context.getAssets().openFd(rootPath + curBGM);

			// reset returns the player to idle so a new data source can be set whatever state it
			// was in.
			player.reset();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(isLoop);
			player.prepare();
			
			// Recorded only after prepare succeeds; on IOException curBGM keeps the previous name.
			this.curBGM = curBGM;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			e.toString();
		}
	}
	
	public void playBGM() {
		playBGM(curBGM);
	}
	
	public void stopBGM() {
		if(player != null && player.isPlaying()) 
		{
			player.stop();
			// Both stopBGM and pauseBGM zero pausePosition, so resumeBGM then does nothing and
			// playBGM is needed to play again.
			pausePosition = 0;
			curBGM = null;
		}
	}

	public void pauseBGM() {
		if(player != null && player.isPlaying()) 
		{
			player.stop();
			pausePosition = 0;
		}
	}
	
	public void pauseBGM1()
	{
		if(player != null && player.isPlaying())
		{
			player.pause();
			// Saved so resumeBGM can seek back here; a pause at position 0 is not resumed.
			pausePosition = player.getCurrentPosition();
		}
	}

	public void resumeBGM() {
		if(player != null && !player.isPlaying()) 
		{
			if(pausePosition != 0) 
			{
				player.seekTo(pausePosition);
				player.start();
			}
		}
	}

	public void destroy() {
		if(player != null) 
		{
			if(player.isPlaying())
			{
				player.stop();
			}
			player.release();
			player = null;
			curSound = null;
		}
	}
}
