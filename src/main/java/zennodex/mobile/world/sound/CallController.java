/*
 * Static helpers for the music stream: muteAppSound sets its volume to 0 only while the phone is
 * ringing, and unMuteAppSound sets it to the stream's maximum rather than the level it had before.
 */
package zennodex.mobile.world.sound;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class CallController {
	public static void muteAppSound(Context context) 
	{
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tMgr.getCallState() == TelephonyManager.CALL_STATE_RINGING)
		{
			AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}

	public static void unMuteAppSound(Context context)
	{
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
}
