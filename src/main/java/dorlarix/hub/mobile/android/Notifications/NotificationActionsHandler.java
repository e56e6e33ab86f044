/*
 * Handles notification action intents on the IntentService worker thread. ACTION1 maps to reason
 * code PKAM and ACTION2 to PKR, and either one passes the intent's EXTRA_TEXT string with its code
 * to prepareToSend.
 */
package dorlarix.hub.mobile.android.Notifications;

import android.app.IntentService;
import android.content.Intent;

public class NotificationActionsHandler extends IntentService
{
    public static final String ACTION1 = "ACTION1";
    public static final String ACTION2 = "ACTION2";

    public NotificationActionsHandler()
    {
        // The string names the worker thread that the base class creates.
        super("NotificationActionsHandler");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        final String action = intent.getAction();
        if (ACTION1.equals(action))
        {
            String scanResult = intent.getStringExtra(Intent.EXTRA_TEXT);
            prepareToSend(scanResult, "PKAM");
        }
        else if (ACTION2.equals(action))
        {
            String scanResult = intent.getStringExtra(Intent.EXTRA_TEXT);
            prepareToSend(scanResult, "PKR");
        }
        else
        {
            // Any other action, including a null one, falls through to here and throws on the
            // worker thread instead of being ignored.
            throw new IllegalArgumentException("Unsupported action: " + action);
        }
    }

    public void prepareToSend(String scanCode, String reasonCode)
    {

    }
}
