/*
 * Stand-in for the Firebase SDK (firebase-messaging), which the package registry used by this
 * build does not serve. It holds only what the app uses: a Service that the app's FirebaseService
 * extends. No messages arrive without the real service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
