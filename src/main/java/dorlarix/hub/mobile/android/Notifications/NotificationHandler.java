/*
 * A BroadcastReceiver subclass that overrides onReceive and adds a sendNotification method taking
 * a title, a message and a Context.
 */
package dorlarix.hub.mobile.android.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationHandler extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

    public void sendNotification(String title, String message, Context context)
    {
    }
}
