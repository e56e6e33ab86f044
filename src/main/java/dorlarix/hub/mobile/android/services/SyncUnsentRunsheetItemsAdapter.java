/*
 * Sync adapter whose sync pass, run by the framework on a background thread, logs a start message
 * and opens the "OAuthData" preferences, with no further work. Both constructors store the context
 * and its content resolver for later use in that pass.
 */
package dorlarix.hub.mobile.android.services;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

public class SyncUnsentRunsheetItemsAdapter extends AbstractThreadedSyncAdapter {
    Context mContext;
    ContentResolver mContentResolver;

    public SyncUnsentRunsheetItemsAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        this.mContext = context;
    }

    /**
     * When allowParallelSyncs is true, the framework may run syncs for different accounts
     * concurrently.
     */
    public SyncUnsentRunsheetItemsAdapter(Context context, boolean autoInitialize,
                                  boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
        this.mContext = context;
    }


    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        Log.v("SyncProvider", "Sync Started");
        // MODE_MULTI_PROCESS reloads the file, so values written by another process are visible
        // here.
        SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
    }

}
