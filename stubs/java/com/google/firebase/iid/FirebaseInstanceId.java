/*
 * Stand-in for the Firebase SDK (firebase-iid), which the package registry used by this build does
 * not serve in a release that has FirebaseInstanceIdService. It holds only what the app uses.
 * Without the real service there is no token, so getToken() returns null.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
