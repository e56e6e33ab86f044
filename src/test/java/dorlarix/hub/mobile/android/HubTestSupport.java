package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorlarix.hub.mobile.android.Helpers.EntityHelper;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;
import io.realm.Realm;
import stubs.HubServer;

/**
 * What the tests share: the hub server stand-in on a free loopback port, the preferences a login
 * leaves (the licence check refuses every real login here), an empty Realm, and a bounded wait.
 */
public final class HubTestSupport {

    static {
        // Retrofit picks the Android platform, which answers on the main looper as on a device,
        // only when the VM calls itself Dalvik; under Robolectric it would answer on OkHttp's
        // threads. Set before any RestClient of the run is made.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private HubTestSupport() {
    }

    /** Starts the stand-in seeded from stubs/hub-data.json and empties the in-memory Realm. */
    public static HubServer startServer() throws Exception {
        EntityHelper.cleanupRealm();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(HubSyncEntity.class));
        }
        return HubServer.start(0, null);
    }

    /**
     * The OAuthData preferences a login leaves: user, PIN, the stand-in's URL and API version; and
     * the store page of the dashboard's update check, on the stand-in too.
     */
    public static SharedPreferences loggedIn(HubServer server, int apiVersion) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OAuthData", Context.MODE_PRIVATE);
        prefs.edit().putString("UserID", "operator").putString("Password", "1234")
                .putString("ApiUrl", server.url()).putInt("ApiVersion", apiVersion)
                .putString("StorePageUrl", server.url() + "store/apps/details?id=dorlarix.hub.mobile.android").commit();
        return prefs;
    }

    /** Runs the main looper until the condition holds; Retrofit answers there. Fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /**
     * Opens LoginActivity. Its licence-card panel pulses for ever, which would keep Robolectric's
     * looper from going idle, so the pulse is stopped before the screen is shown.
     */
    public static LoginActivity startLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        stopPulse(controller.get());
        return controller.start().resume().visible().get();
    }

    /** Stops the licence-card panel's endless pulse after a step that starts it. */
    public static void stopPulse(Activity activity) {
        if (activity.findViewById(R.id.clickAuthQrcode) != null) {
            activity.findViewById(R.id.clickAuthQrcode).clearAnimation();
        }
    }
}
