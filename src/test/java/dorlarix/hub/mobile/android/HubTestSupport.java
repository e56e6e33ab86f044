package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.client.android.BeepManager;

import java.util.List;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorlarix.hub.mobile.android.Helpers.EntityHelper;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;
import io.realm.Realm;
import io.realm.RealmObject;
import stubs.HubServer;

/**
 * What the tests share: the hub server stand-in on a free loopback port, the preferences a login
 * leaves (the licence check refuses every real login here), an empty Realm, a bounded wait, and the
 * small steps and look-ups several test classes take alike.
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

    /** Runs the main looper until the condition holds; Retrofit answers there. Fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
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

    /** The app's private preferences file of that name. */
    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The number of rows in that Realm table. */
    public static long count(Class<? extends RealmObject> table) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(table).findAll().size();
        }
    }

    /** The container of that SSCC as the device stores it. */
    public static ShipmentItemContainerModelEntity stored(String sscc) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(ShipmentItemContainerModelEntity.class).equalTo("SSCC", sscc).findFirst();
        }
    }

    /** The text a TextView (or EditText) of the screen shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lists the screen atop the app's running task, which the site map reads; gives the intent that starts it. */
    public static Intent inTask(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(List.of(task));
        return intent;
    }

    /** A new beeper for the screen, sound off: Java 17 refuses Robolectric the reflection that closes its sound. */
    public static void silentBeeps(Activity activity) {
        HubApplication.beepManager = new BeepManager(activity);
        HubApplication.beepManager.setBeepEnabled(false);
    }

    /** Turns the settings' "use camera" switch on (cameraActive). */
    public static void enableCamera() {
        prefs("Configurations").edit().putBoolean("cameraActive", true).commit();
    }

    /** A device with a camera, and the camera permission granted. */
    public static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Presses the camera button and answers the capture screen with the code, as it would. */
    public static void scanWithCamera(Activity activity, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.cameraButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codeScanned", code));
    }

    /** Answers the photo request the screen made, as the camera app does: a small thumbnail in "data". */
    public static void takePhoto(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }
}
