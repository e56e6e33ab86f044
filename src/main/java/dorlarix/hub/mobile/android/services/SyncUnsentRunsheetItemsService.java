/*
 * Bound service that exposes the binder of one shared SyncUnsentRunsheetItemsAdapter to the sync
 * framework. The static adapter is created only once, under a lock and with the application
 * context, so recreating the service reuses it; onBind depends on onCreate having already run,
 * which Android ensures.
 */
package dorlarix.hub.mobile.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncUnsentRunsheetItemsService extends Service {
    private static final String TAG = "SyncUnsentRunsheetItems";
    private static SyncUnsentRunsheetItemsAdapter sSyncAdapter = null;
    private static final Object sSyncAdapterLock = new Object();

    public SyncUnsentRunsheetItemsService() {
        super();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Service created");
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                Context context = getApplicationContext();
                sSyncAdapter = new SyncUnsentRunsheetItemsAdapter (context, true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
