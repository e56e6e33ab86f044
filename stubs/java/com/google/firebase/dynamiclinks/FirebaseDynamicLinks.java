/*
 * Stand-in for the Firebase SDK (firebase-dynamic-links), which the package registry used by this
 * build does not serve. It holds only what the app uses. Without the real service no link is ever
 * pending, so getDynamicLink answers with a completed Task whose result is null ("no link"), as
 * the real SDK does for an intent that carries no dynamic link.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
