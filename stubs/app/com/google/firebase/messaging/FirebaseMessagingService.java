// Stand-in for Firebase's messaging service (the push service needs Google Play services): the
// push service's part, handing a RemoteMessage to onMessageReceived, is done by whoever runs it.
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
