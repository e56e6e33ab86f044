/*
 * Robolectric tests that run the dashboard, BackgroundServices and SyncPostService against a local
 * HubServer, then check Realm rows, shared preferences and the requests the server recorded. setUp
 * gives each test a fresh server, a logged-in state, no hub settings and an empty sync counter.
 * tearDown stops whichever server is current. Services are only created, never started, and are
 * destroyed at the end. nextTick advances the main looper's clock to fire the timed rounds, and
 * results are awaited with HubTestSupport.waitFor because the calls complete later rather than at
 * once.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.count;
import static dorlarix.hub.mobile.android.HubTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dorlarix.hub.mobile.android.data.models.DamageReportInfoModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.services.FirebaseInstance;
import dorlarix.hub.mobile.android.services.SyncPostService;
import dorlarix.hub.mobile.android.ui.activities.DashboardActivity;
import io.realm.Realm;
import stubs.HubServer;

/** The background refresh, the queue of unsent posts, the update check and the push token. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The application context, used to delete preference files and to find the files directory
     * that holds the API log.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced during the queued-posts test by a new server on the same port, so tearDown stops
     * the one that is current.
     */
    private HubServer server;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // No hub settings file yet, as on a fresh install.
        app.deleteSharedPreferences("HubConfigurations");
        prefs("SyncPrefrences").edit().clear().commit();
        // ActiveWave is a static on the application class and survives between tests, so it is
        // reset both before and after each one.
        HubApplication.ActiveWave = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        HubApplication.ActiveWave = 0;
    }

    /** The requests for the path that the stand-in received after the first skip ones. */
    private List<JsonObject> requests(String path, int skip) {
        // skip counts requests in arrival order. Passing the size recorded earlier therefore keeps
        // only the later ones: with skip 20, only requests from the 21st on are filtered by their
        // Path field.
        return server.requests().stream().skip(skip).filter(r -> r.get("Path").getAsString().equals(path)).collect(Collectors.toList());
    }

    private boolean wavesRefreshedAfter(Date time) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Finds the status row for the waves call by its full Uri, with the trailing "?". No
            // row means never refreshed and gives false; otherwise a refresh time equal to or
            // after the given time gives true.
            RefreshStatusModelEntity status = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", server.url() + "InboundWave/Get?").findFirst();
            return status != null && !status.getLastRefreshedOn().before(time);
        }
    }

    private static void nextTick(int seconds) {
        // Moves the main looper's clock forward, running every message that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void backgroundRefreshPullsHubDataThenAsksOnlyForChanges() {
        // The containers pulled from the hub must all carry this wave, as checked after the second
        // round.
        HubApplication.ActiveWave = 101;
        // The dashboard starts the service; Robolectric leaves running it to the test.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        ServiceController<BackgroundServices> service = Robolectric.buildService(BackgroundServices.class).create();
        // The first round only fetches the configuration. It is done when callAllServices is set,
        // one print range is stored and package types exist.
        HubTestSupport.waitFor(() -> prefs("HubConfigurations").getBoolean("callAllServices", false)
                && count(PrintRangeModelEntity.class) == 1 && count(PackageTypeModelEntity.class) > 0);
        assertEquals("30", prefs("HubConfigurations").getString("mobiletimeout", ""));
        assertTrue(prefs("HubConfigurations").getBoolean("WaveByWave", false));
        // Each setting the server sends is stored once as a Realm row and also as a preference
        // under its own name.
        assertEquals(server.configurations().size(), count(DeviceConfigurationModelEntity.class));
        for (JsonObject setting : server.configurations()) {
            assertTrue(setting.get("Name").getAsString(), prefs("HubConfigurations").contains(setting.get("Name").getAsString()));
        }

        // The tick after the configuration arrived asks for everything else.
        nextTick(15);
        HubTestSupport.waitFor(() -> count(WaveModelEntity.class) == 2 && count(WareHouseLocationRulesEntity.class) > 0
                && count(ShipmentItemContainerModelEntity.class) > 0 && count(OutboundTrailerModelEntity.class) > 0
                && count(ContainerOutboundTrailerModelEntity.class) > 0);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(ShipmentItemContainerModelEntity.class).findAll().stream().allMatch(c -> c.getWaveId() == 101));
        }

        // The next tick sends what it already has, and a changed setting reaches the preferences.
        server.setConfig("mobiletimeout", "5");
        // seen marks where this round's requests begin, and before marks the time the waves'
        // refresh must come at or after.
        int seen = server.requests().size();
        Date before = new Date();
        nextTick(15);
        HubTestSupport.waitFor(() -> "5".equals(prefs("HubConfigurations").getString("mobiletimeout", ""))
                && !requests("InboundWave/Get", seen).isEmpty() && !requests("WarehouseLocationRules/Get", seen).isEmpty());
        for (String path : List.of("Device/getDeviceConfigurationPerHub", "InboundWave/Get", "WarehouseLocationRules/Get",
                "LogisticUnit/getLogisticUnitTypesPerHub", "ShipmentItemContainer/GetJSON", "OutboundTruck/GetOutboundTrailers",
                "OutboundTruck/GetOutboundTrailerItems")) {
            HubTestSupport.waitFor(() -> !requests(path, seen).isEmpty());
            // A non-null IfModifiedSince shows this round asked only for changes since the last
            // answer.
            assertFalse(path, requests(path, seen).get(0).get("IfModifiedSince").isJsonNull());
        }
        // The waves' answer has been stored before the next test empties the Realm.
        HubTestSupport.waitFor(() -> wavesRefreshedAfter(before));
        // Destroyed so the service stops before the next test starts.
        service.destroy();
    }

    @Test
    public void rowsAddedAfterAnEmptyFirstAnswerReachTheDevice() {
        // The server's default trailers and trailer items are kept so that one pair can be served
        // again later.
        List<JsonObject> trailers = server.trailers(), items = server.trailerItems();
        server.setRules(List.of());
        // Every rules and trailer call answers with an empty list at first.
        server.setOutboundTrailers(List.of(), List.of());
        Robolectric.buildActivity(DashboardActivity.class).setup();
        ServiceController<BackgroundServices> service = Robolectric.buildService(BackgroundServices.class).create();
        HubTestSupport.waitFor(() -> prefs("HubConfigurations").getBoolean("callAllServices", false));
        nextTick(15);
        HubTestSupport.waitFor(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                List<String> uris = realm.where(RefreshStatusModelEntity.class).findAll().stream().map(RefreshStatusModelEntity::getUri).collect(Collectors.toList());
                // Status rows for all three calls show that the empty answers were recorded. The
                // trailer Uris are matched by prefix because they carry more after the "?".
                return uris.contains(server.url() + "WarehouseLocationRules/Get?")
                        && uris.stream().anyMatch(u -> u.startsWith(server.url() + "OutboundTruck/GetOutboundTrailers?"))
                        && uris.stream().anyMatch(u -> u.startsWith(server.url() + "OutboundTruck/GetOutboundTrailerItems?"));
            }
        });

        JsonObject rule = new JsonObject();
        rule.addProperty("Id", 3);
        rule.addProperty("HubId", 12);
        rule.addProperty("CurrentLocation", "WL-A-03");
        rule.addProperty("DestinationLocation", "WL-B-03");
        // One new rule, served after the empty answer was already stored.
        server.setRules(List.of(rule));
        // Trailer 502 and the carton loaded on it.
        server.setOutboundTrailers(List.of(trailers.get(1)), List.of(items.get(1)));
        nextTick(15);
        // The round after the empty answers must store exactly the one rule, the one trailer and
        // its one item.
        HubTestSupport.waitFor(() -> count(WareHouseLocationRulesEntity.class) == 1
                && count(OutboundTrailerModelEntity.class) == 1 && count(ContainerOutboundTrailerModelEntity.class) == 1);
        service.destroy();
    }

    @Test
    public void postsQueuedWhileServerIsDownAreSentWhenItIsBack() throws Exception {
        // The port is kept so the new server can come back at the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btPrintFakeLabel).performClick();
        // With the server stopped, one fake-label print leaves one queued row and sets the counter
        // to 1.
        HubTestSupport.waitFor(() -> count(HubSyncEntity.class) == 1);
        assertEquals(1, prefs("SyncPrefrences").getInt("itemsToSend", 0));

        // SyncPostService sends the queued post once the server answers again.
        server = HubServer.start(port, null);
        ServiceController<SyncPostService> service = Robolectric.buildService(SyncPostService.class).create();
        HubTestSupport.waitFor(() -> count(HubSyncEntity.class) == 0);
        assertEquals(0, prefs("SyncPrefrences").getInt("itemsToSend", -1));
        // Exactly one print job reached the server, so the queued post was sent once.
        assertEquals(1, server.printJobs().size());
        service.destroy();

        // A tap on the sync badge sends them all at once.
        server.stop();
        dashboard.findViewById(R.id.btPrintFakeLabel).performClick();
        dashboard.findViewById(R.id.btPrintFakeLabel).performClick();
        // Two more prints while the server is down leave two queued rows.
        HubTestSupport.waitFor(() -> count(HubSyncEntity.class) == 2);
        // Checking the queue shows the badge with the number of queued rows.
        dashboard.validateSyncCalls();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.updateInfo).getVisibility());
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.numberOfItemsToSync)).getText().toString());
        server = HubServer.start(port, null);
        dashboard.findViewById(R.id.updateInfo).performClick();
        HubTestSupport.waitFor(() -> count(HubSyncEntity.class) == 0 && server.printJobs().size() == 2);
        // The counter is awaited separately and must come back to 0 once the queue is empty.
        HubTestSupport.waitFor(() -> prefs("SyncPrefrences").getInt("itemsToSend", -1) == 0);
    }

    @Test
    public void aPostTheHubRefusesIsSentAgainOnTheNextRound() {
        // The hub knows no trailer 999 and answers 404.
        queue("readyToCloseOutboundTrailer", "999");
        ServiceController<SyncPostService> posts = Robolectric.buildService(SyncPostService.class).create();
        HubTestSupport.waitFor(() -> requests("OutboundTruck/NotifyTransportReadyToBeClosed", 0).size() == 1);
        nextTick(30);
        // The 404 leaves the row in the queue, so thirty seconds later the same post goes out a
        // second time and the row is still there.
        HubTestSupport.waitFor(() -> requests("OutboundTruck/NotifyTransportReadyToBeClosed", 0).size() == 2);
        assertEquals(1, count(HubSyncEntity.class));
        posts.destroy();
    }

    @Test
    public void aQueuedDamageReportAndItsPhotosCountAsOnePost() {
        DamageReportInfoModel report = new DamageReportInfoModel();
        report.setContainerId(1005);
        report.setSSCC("356001231000000050");
        // One report for container 1005 with a single three-byte photo.
        report.setPhotos(new ArrayList<>(List.of(new byte[]{1, 2, 3})));
        queue("markItemAsDamagedCode", new Gson().toJson(report));
        ServiceController<SyncPostService> posts = Robolectric.buildService(SyncPostService.class).create();
        // The photo post's answer is logged before anything else is done with it.
        HubTestSupport.waitFor(() -> logText().contains("MARK_ITEM_AS_DAMAGED_PHOTOS"));
        // The photo reached the hub inside the report.
        assertEquals(1, server.damageReports().get(0).getAsJsonArray("Photos").size());
        assertEquals(0, count(HubSyncEntity.class));
        // Both the queue row and the counter are gone, so the report and its photos were counted
        // as one post.
        assertEquals(0, prefs("SyncPrefrences").getInt("itemsToSend", -1));
        posts.destroy();
    }

    /** One row in the queue of unsent posts, as the screens leave it when the hub can't be reached. */
    private static void queue(String call, String json) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                HubSyncEntity row = new HubSyncEntity();
                // A random id, so each call adds a new row rather than overwriting an earlier one.
                row.setId(UUID.randomUUID().toString());
                row.setCallToBeMade(call);
                row.setJson(json);
                row.setUpdateOn(new Date());
                r.copyToRealmOrUpdate(row);
            });
        }
        // The counter is set to 1, not increased, so each test queues one row through this helper.
        prefs("SyncPrefrences").edit().putInt("itemsToSend", 1).commit();
    }

    private String logText() {
        try {
            return new String(Files.readAllBytes(new File(app.getFilesDir(), "apiLogs.txt").toPath()));
        } catch (IOException e) {
            // A missing or unreadable log gives an empty string, so the wait above keeps polling
            // instead of failing.
            return "";
        }
    }

    @Test
    public void updateCheckReadsTheStorePage() {
        server.setStoreVersion("1.0.1");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        HubTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With store version 1.0.1 the dashboard shows the update dialog, identified by its title.
        assertEquals(app.getString(R.string.generic_helpers_update_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ShadowAlertDialog.reset();
        // Removing the stored version makes the next dashboard run the check again.
        prefs("OAuthData").edit().remove("version").commit();
        server.setStoreVersion("1.0.0");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        HubTestSupport.waitFor(() -> prefs("OAuthData").contains("version"));
        assertEquals(app.getString(R.string.version_name), prefs("OAuthData").getString("version", null));
        // With store version 1.0.0 the app's own version name is stored and no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushTokenIsReadFromFirebase() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // The manifest must route the instance-id event to FirebaseInstance.
        assertEquals(FirebaseInstance.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(FirebaseInstance.class).create().get().onTokenRefresh();
        // onTokenRefresh logs the current token under the tag ContentValues, so the line is
        // matched in full.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").stream()
                .anyMatch(l -> l.msg.equals("Refreshed token: " + com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken())));
    }

    @Test
    public void emptyQueueMissingStorePageAndNoServerLeaveThingsAsTheyAre() {
        // A counter with no queued row is set back to 0 and the badge goes.
        prefs("SyncPrefrences").edit().putInt("itemsToSend", 2).commit();
        // The store page is pointed at a path the server does not have, and the stored version is
        // removed so the check runs.
        prefs("OAuthData").edit().remove("version").putString("StorePageUrl", server.url() + "store/apps/missing").commit();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The badge shows at first because the counter still says 2.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.updateInfo).getVisibility());
        ServiceController<SyncPostService> posts = Robolectric.buildService(SyncPostService.class).create();
        HubTestSupport.waitFor(() -> dashboard.findViewById(R.id.updateInfo).getVisibility() == View.GONE);
        // The counter was set back to 0 even though no post was sent.
        assertEquals(0, prefs("SyncPrefrences").getInt("itemsToSend", -1));
        posts.destroy();

        // The dashboard's update check: a store page without the version label stores nothing
        // and shows no dialog.
        HubTestSupport.waitFor(() -> requests("store/apps/missing", 0).size() == 1);
        // Runs the pending main-thread work, so the store page's answer is handled before the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("OAuthData").contains("version"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no server chosen the refresh asks for nothing.
        prefs("OAuthData").edit().remove("ApiUrl").commit();
        int seen = server.requests().size();
        Robolectric.buildService(BackgroundServices.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating and destroying the refresh service without ApiUrl leaves the server's request
        // count exactly as it was.
        assertEquals(seen, server.requests().size());
    }
}
