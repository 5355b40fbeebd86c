/*
 * Turns incoming Firebase data messages into a status-bar notification that reopens MainActivity.
 * onMessageReceived reads "message", "title" and "lang" from the data payload and hands them to
 * showNotification. showNotification drops a null message, treats the text "end" as a signal that
 * sets ServerTimer.forceFinish, and skips the rest when isNoti reports notifications off or when a
 * lang tag does not match the device's KR/EN choice. A message that passes gets its channel
 * created on Android O and above and is posted under one fixed id.
 */
package zennodex.mobile.world.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.server.ServerTimer;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * The builder and createNotificationChannel both use this id; on Android O and above a
     * notification is only shown if its channel exists.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    public MainController mainController;
    public MainActivity activity;



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String lang = remoteMessage.getData().get("lang");
        showNotification(title, message, lang);
    }


    private void showNotification(String title, String message, String lang) {
        if (message == null) {
            Log.e(TAG, "message is null");
            return;
        }

        // "end" is checked before the user setting, so the timer is stopped even when
        // notifications are turned off.
        if(message.equals("end")) {
            ServerTimer.forceFinish = true;
            return;
        }

        if (!isNoti(getApplicationContext())) {
            Log.e(TAG, "noti is false");
            return;
        }

        // A message with no lang goes to every device; with a tag, an "EN" message on a device
        // where Define.isKR() is true is dropped.
        if(lang != null) {
            if(Define.isKR()) {
                if(!lang.equals("KR")) {
                    return;
                }
            } else {
                if(!lang.equals("EN")) {
                    return;
                }
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Creating a channel that already exists with the same values does nothing, so this is
        // safe to repeat for every message.
        createNotificationChannel(NOTIFICATION_CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1234 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1234, builder.build());
    }


    private void createNotificationChannel(String NOTIFICATION_CHANNEL_ID) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Oreo Weird");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns true when nothing is stored (null or empty) or the stored value is "on"; any other
     * value, such as "off", turns notifications off. NodeClient.sendUserInfo checks this too.
     */
    public static boolean isNoti(Context context) {
        String noti = FileHandler.loadValue(FileHandler.PATH_NOTI, context);
        if(noti == null || noti.isEmpty()) {
            return true;
        }
        if(noti.equals("on")) {
            return true;
        }
        return false;
    }
}
