/*
 * Registers a Firebase messaging service with no overrides, so only inherited handling runs.
 */
package dorlarix.hub.mobile.android.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseService extends FirebaseMessagingService {
}
