// Stand-in for Firebase's instance id service (the push service needs Google Play services): the
// push service's part, calling onTokenRefresh, is done by whoever runs it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
