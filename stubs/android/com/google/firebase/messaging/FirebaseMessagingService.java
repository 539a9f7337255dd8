// Stand-in for Firebase's FirebaseMessagingService (Firebase needs Google Play services, which are
// not here): a plain Service whose onNewToken the host calls when the device's token changes.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * The real class also has onMessageReceived, which is absent here.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
