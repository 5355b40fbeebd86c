/*
 * Plays short effects from raw resources through one SoundPool limited to five simultaneous
 * streams. init creates the pool and then loads each listed resource, recording in soundCash the
 * pool's sample id for each raw resource id. play looks up that sample id and returns a stream id,
 * which is what stopSound takes. destroy releases the pool and empties the cache.
 */
package zennodex.mobile.world.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import java.util.HashMap;

public class SoundController {
	
	public static String TAG = "SoundController";
	
	public MainController mainController;
	
	public MainActivity activity;
	public Context context;
	AssetFileDescriptor afd = null, afd02 = null;

	public MediaPlayer player, charPlayer;
	public MediaPlayer.OnPreparedListener preparedListener, preparedListener02;

	/**
	 * Key is the R.raw id, value the sample id returned by SoundPool.load.
	 */
	public HashMap<Integer, Integer> soundCash;
	public SoundPool soundPool;
	public SoundPool.OnLoadCompleteListener soundListener;
	public String curSound;

	public static int SOUND_CHIP = R.raw.test1;
	public static final int SOUND_BOOK_BGM = R.raw.booksori;
	public static final int SOUND_XMAS_DRAW_TRUE = R.raw.xmas_draw_complete;
	public static final int SOUND_XMAS_DRAW_FALSE = R.raw.xmas_draw_fail;
	public static int SOUND_BREAK_EGG = R.raw.sound_congr_s;

	public SoundController(MainController mainController) {
		activity = mainController.activity;
		context = activity.getApplicationContext();
	}

	public void createSoundPool() 
	{
		soundCash = new HashMap<>();

		soundPool = new SoundPool.Builder().setMaxStreams(5).build();

		soundListener = new SoundPool.OnLoadCompleteListener() 
		{
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
			{
				Log.i(TAG, "onLoadComplete");
			}
		};
		
		soundPool.setOnLoadCompleteListener(soundListener);
	}

	public void init() {
		createSoundPool();
		loadSounds();
	}

	public void loadSounds() {
		loadSound(SOUND_CHIP);
		loadSound(SOUND_BREAK_EGG);
		loadSound(R.raw.break_1);
		loadSound(R.raw.break_2);
		loadSound(R.raw.break_3);
		loadSound(R.raw.break_4);
		loadSound(R.raw.break_5);
		loadSound(R.raw.break_6);
		loadSound(R.raw.no_break);

		loadSound(R.raw.item_sound);
		// Game Over
		loadSound(R.raw.game_over);

		loadSound(SOUND_XMAS_DRAW_TRUE);
		loadSound(SOUND_XMAS_DRAW_FALSE);

		loadSound(SOUND_BOOK_BGM);
	}

	public void loadSound(int raw_id) {
		// Loading finishes later in the background; the listener only logs when it does.
		int id = soundPool.load(context, raw_id, 1);
		soundCash.put(raw_id, id);
	}

	public void stopSound(int id)
	{
		Log.i(TAG, "stopSound : " + id);
		// Expects the stream id returned by play, not a raw resource id or sample id.
		soundPool.stop(id);
	}
	
	public int play(int raw_id) {
		int id = 0;

		Log.i(TAG, "soundID" + raw_id);

		// Returns 0 for any resource not loaded by loadSounds, and also when the pool cannot start
		// the stream.
		if(soundCash.containsKey(raw_id)) {
			int sound_id = soundCash.get(raw_id);
			// Full volume on both channels, priority 1, no looping and normal playback rate.
			id = soundPool.play(sound_id, 1, 1, 1, 0, 1);
		}
		return id;
	}

	public void destroy() 
	{
		releaseSoundPool();
	}

	public void releaseSoundPool() 
	{
		if(soundPool != null)
		{
			soundPool.release();
		}

		if(soundCash != null) 
		{
			soundCash.clear();
		}
	}
}
