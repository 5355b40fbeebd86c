// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose onMessageReceived a
// subclass overrides; nothing delivers messages to it but a test's own call.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
