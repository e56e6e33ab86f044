/*
 * Stand-in for the Firebase SDK (firebase-dynamic-links), which the package registry used by this
 * build does not serve. It holds only what the app uses. The stand-in FirebaseDynamicLinks never
 * hands one out, as no link is ever pending without the real service.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private Uri link;

    private PendingDynamicLinkData() {
    }

    public Uri getLink() {
        return link;
    }
}
