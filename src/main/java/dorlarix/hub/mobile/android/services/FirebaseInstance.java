/*
 * Logs the new Firebase instance ID token at debug level whenever Firebase reports a token
 * refresh, and does nothing else with it.
 */
package dorlarix.hub.mobile.android.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstance extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token: " + token);
    }



}
