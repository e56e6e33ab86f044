/*
 * Checks what the app sends to the HubServer started in setUp: the heartbeat from the
 * LocationService that the login screen starts, the device configuration BackgroundServices reads
 * under API version 1, and the log upload from the settings screen. Each test writes the login
 * preferences through HubTestSupport.loggedIn, opens a screen with Robolectric, and polls
 * HubTestSupport.waitFor until the server has recorded the request. setUp fixes the Android ID, so
 * DeviceId values can be compared exactly. tearDown stops the server after every test. Robolectric
 * only queues the services a screen starts, so startedService runs the wanted one by hand.
 */
package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.services.LocationService;
import dorlarix.hub.mobile.android.ui.activities.ConfigurationsActivity;
import dorlarix.hub.mobile.android.ui.activities.DashboardActivity;
import io.realm.Realm;
import stubs.HubServer;

/** What every screen and the dashboard send to the hub server stand-in, for both API versions. */
@RunWith(RobolectricTestRunner.class)
public class HubContactTest {

    /**
     * Made fresh by setUp for each test, so its recorded requests start empty.
     */
    private HubServer server;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        // Fixes the Android ID the app reads, which the heartbeat's DeviceId and the
        // "DeviceId=device-7" query are compared against.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyScreenStartsTheHeartbeat() {
        HubTestSupport.loggedIn(server, 0);
        try (Realm realm = Realm.getDefaultInstance()) {
            // startServer deleted every HubSyncEntity row, so this single row is why the heartbeat
            // reports an EventQueueSize of 1.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new HubSyncEntity()));
        }
        Activity screen = HubTestSupport.startLogin();
        startedService(screen, LocationService.class);

        HubTestSupport.waitFor(() -> server.heartbeats().size() == 1);
        JsonObject heartbeat = server.heartbeats().get(0);
        assertEquals("device-7", heartbeat.get("DeviceId").getAsString());
        assertEquals(1, heartbeat.get("EventQueueSize").getAsInt());
        // The heartbeat must be the first request the server recorded.
        assertTrue(server.requests().get(0).get("Path").getAsString().startsWith("updateheartbeat/"));
    }

    @Test
    public void apiVersionOneReadsTheDeviceConfigurationFromTheNewPaths() {
        SharedPreferences prefs = HubTestSupport.loggedIn(server, 1);
        prefs.edit().putString("StorePageUrl", server.url() + "store").commit();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        startedService(dashboard, BackgroundServices.class);

        SharedPreferences hub = RuntimeEnvironment.getApplication().getSharedPreferences("HubConfigurations", Context.MODE_PRIVATE);
        // The configuration read has finished once its values have landed in the HubConfigurations
        // preferences.
        HubTestSupport.waitFor(() -> hub.getString("mobiletimeout", "").equals("30"));
        // findFirst().get() throws if the app never requested Sync/PdaConfigurations, which fails
        // the test.
        JsonObject read = server.requests().stream().filter(r -> r.get("Path").getAsString().equals("Sync/PdaConfigurations"))
                .findFirst().get();
        assertEquals("DeviceId=device-7", read.get("Query").getAsString());
        assertTrue(read.get("Authorization").getAsString().startsWith("Card "));
        assertTrue(hub.getBoolean("WaveByWave", false));
    }

    @Test
    public void apiVersionOneSendsTheLogAsAMultipartFile() {
        HubTestSupport.loggedIn(server, 1);
        HubTestSupport.inTask(ConfigurationsActivity.class);
        Activity settings = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();

        settings.findViewById(R.id.btnSendLogs).performClick();

        HubTestSupport.waitFor(() -> server.uploads().size() == 1);
        assertTrue(server.uploads().get(0).get("ContentType").getAsString().startsWith("multipart/form-data; boundary="));
        assertTrue(server.uploads().get(0).get("FileName").getAsString().endsWith("apiLogs.txt"));
    }

    /** Creates the service the screen started, as the system would. */
    private static void startedService(Activity screen, Class<? extends Service> service) {
        Intent intent;
        // Skips intents for other services. If none names the wanted one, the queue runs out,
        // getNextStartedService gives null and the loop fails with a NullPointerException.
        do {
            intent = shadowOf(screen).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
