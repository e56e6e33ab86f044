/*
 * Stand-in for the Firebase SDK (the instance id service of older firebase-iid releases), which
 * the package registry used by this build does not serve. It holds only what the app uses: a
 * Service with onTokenRefresh(). Nothing calls onTokenRefresh without the real service.
 */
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
