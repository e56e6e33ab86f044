/*
 * Bound service that hands the sync framework the binder of a single SyncLocalInfoAdapter. The
 * adapter is static and is built once under a lock with the application context, so later service
 * instances reuse it; onBind relies on onCreate having run first, which Android does before
 * binding.
 */
package dorlarix.hub.mobile.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncLocalInfoService extends Service {
    private static final String TAG = "SyncLocalInfoService";
    private static SyncLocalInfoAdapter sSyncAdapter = null;
    private static final Object sSyncAdapterLock = new Object();

    public SyncLocalInfoService() {
        super();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Service created");
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                Context context = getApplicationContext();
                sSyncAdapter = new SyncLocalInfoAdapter (context, true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
