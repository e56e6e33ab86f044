/*
 * Robolectric tests that drive the dashboard, settings, SSCC scan and wave screens against a
 * HubServer stub started in setUp with a logged-in session. Each test checks the screens,
 * services, preferences and Realm rows that an action produces. The helpers read the shadow queues
 * of started activities and services, press dialog buttons, type scanned codes followed by Enter,
 * and turn stored printer settings into short strings. Those queues are consumed in order, so
 * every assertion reads the intent produced by the click just before it. Work that finishes in the
 * background, such as print jobs, uploads and the hub configuration, is awaited with
 * HubTestSupport.waitFor.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.count;
import static dorlarix.hub.mobile.android.HubTestSupport.inTask;
import static dorlarix.hub.mobile.android.HubTestSupport.prefs;
import static dorlarix.hub.mobile.android.HubTestSupport.silentBeeps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.ui.activities.DashboardActivity;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;
import dorlarix.hub.mobile.android.ui.activities.ConfigurationsActivity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;
import dorlarix.hub.mobile.android.ui.activities.WaveActivity;
import io.realm.Realm;
import stubs.HubServer;
import stubs.PrinterStandIn;

/** The dashboard a login lands on, the idle logout, the settings screen, printer codes and waves. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Used to find the app's files directory, where the API log is written.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new stub is created for every test and stopped in tearDown.
     */
    private HubServer server;
    /**
     * Only the settings test starts a printer, so this stays null elsewhere and tearDown checks it
     * before stopping.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // Cleared after the login setup so every test starts with no hub configuration values; the
        // idle test then writes its own mobiletimeout.
        prefs("HubConfigurations").edit().clear().commit();
        // ActiveWave is static and does not reset with the activities; the wave tests take 0 to
        // mean that no wave is active.
        HubApplication.ActiveWave = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        if (printer != null) {
            printer.stop();
        }
    }

    /** Clicks the view and gives the class of the screen it opens. */
    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when the click started no screen. Example: ".ui.activities.WaveActivity"
        // becomes "WaveActivity".
        return next == null ? null : next.getComponent().getShortClassName().replace(".ui.activities.", "");
    }

    private static List<String> startedServices(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each call removes one intent from the queue, so a call returns only the services started
        // since the previous call; the wave tests use this to throw away the services started at
        // setup.
        for (Intent i = shadowOf(activity).getNextStartedService(); i != null; i = shadowOf(activity).getNextStartedService()) {
            names.add(i.getComponent().getShortClassName().replace(".services.", ""));
        }
        return names;
    }

    private static void seedWaves(int... ids) {
        // The Realm instance is closed by try-with-resources. copyToRealmOrUpdate overwrites a
        // wave id that is already stored instead of adding a second row.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (int id : ids) {
                    r.copyToRealmOrUpdate(new WaveModelEntity(id));
                }
            });
        }
    }

    /** Presses a button of the dialog on screen; the dialog hands the click on through the looper. */
    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The click is handed on through the main looper, so without idle() its effect would not
        // have run by the time the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void dashboardOpensEveryScreenHidesListedButtonsAndLogsOut() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertNotNull(HubApplication.beepManager);
        // Building the dashboard with setup() must start both of these services; other services
        // may start as well.
        assertTrue(startedServices(dashboard).containsAll(List.of("BackgroundServices", "SyncPostService")));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.main_container).getVisibility());

        assertEquals("ScanSSCCActivity", opens(dashboard, R.id.btScanSSCC));
        assertEquals("WaveActivity", opens(dashboard, R.id.btWaves));
        assertEquals("ConfigurationsActivity", opens(dashboard, R.id.btSettings));
        // The second page of buttons replaces the first container; btMain, pressed further down,
        // brings the first page back.
        dashboard.findViewById(R.id.btNextPage).performClick();
        assertEquals(View.GONE, dashboard.main_container.getVisibility());
        assertEquals(View.VISIBLE, dashboard.main_container_extension.getVisibility());
        assertEquals("ReconPalletActivity", opens(dashboard, R.id.btReconstructPallet));
        assertEquals("BuildPalletActivity", opens(dashboard, R.id.btnFinishPalet));
        assertEquals("OutboundTruckActivity", opens(dashboard, R.id.btOutboundTruck));
        assertEquals("StackPalletsActivity", opens(dashboard, R.id.btStackPallets));
        assertEquals("DamageActivity", opens(dashboard, R.id.btLuDamaged));
        assertEquals("LabelActivity", opens(dashboard, R.id.btLabelOptions));
        dashboard.findViewById(R.id.btLooseCartonToVP).performClick();
        Intent lane = shadowOf(dashboard).getNextStartedActivity();
        // Both buttons put the same extra, Yes for the outbound-lane path and No for the
        // warehouse-location path.
        assertEquals(Enums.DialogResult.Yes.id(), lane.getIntExtra("YesOutboundLane_NoWarehouseLocation", -1));
        dashboard.findViewById(R.id.bt_ContainerToPallet).performClick();
        Intent location = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Enums.DialogResult.No.id(), location.getIntExtra("YesOutboundLane_NoWarehouseLocation", -1));
        dashboard.findViewById(R.id.btPrintFakeLabel).performClick();
        // No printer is set in this test, so the test label is checked by waiting for it to reach
        // the stub server's print jobs.
        HubTestSupport.waitFor(() -> server.printJobs().size() == 1);
        dashboard.findViewById(R.id.btMain).performClick();
        assertEquals(View.VISIBLE, dashboard.main_container.getVisibility());

        // The hub configuration's HideScreens hides its buttons on both pages as soon as it arrives.
        server.setConfig("HideScreens", "1.2,2.3");
        // Creating BackgroundServices is what fetches the configuration here; the wait then polls
        // until the dashboard has applied it, and destroy stops the service afterwards.
        ServiceController<BackgroundServices> refresh = Robolectric.buildService(BackgroundServices.class).create();
        HubTestSupport.waitFor(() -> dashboard.findViewById(R.id.btWaves).getVisibility() == View.GONE);
        // The listed value hides btWaves and btPrintFakeLabel, while btSettings, which the value
        // does not cover, stays visible.
        assertEquals(View.GONE, dashboard.findViewById(R.id.btPrintFakeLabel).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btSettings).getVisibility());
        refresh.destroy();

        dashboard.findViewById(R.id.btLogout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Logout writes empty strings rather than removing the keys; a removed key would read as
        // the null default and fail the check.
        assertEquals("", prefs("OAuthData").getString("UserID", null));
        assertEquals("", prefs("OAuthData").getString("Password", null));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void idleDashboardLogsOutAfterTheHubTimeout() {
        // Trace: at 40 s an interaction restarts the countdown, 40 s later (80 s in all) no logout
        // has happened, and 21 s after that (61 s since the interaction) the dashboard logs out.
        // So this value gives a timeout longer than 40 and at most 61 seconds.
        prefs("HubConfigurations").edit().putString("mobiletimeout", "1").commit();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        dashboard.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // The session must still be intact after the first 80 s: no screen started and the user id
        // still set.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("operator", prefs("OAuthData").getString("UserID", null));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs("OAuthData").getString("UserID", null));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void settingsStoreFlagsAndLanguageClearPrintExportAndLog() throws Exception {
        inTask(ConfigurationsActivity.class);
        ConfigurationsActivity settings = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.notifications_checkbox)).setChecked(false);
        ((Switch) settings.findViewById(R.id.useCamera)).setChecked(true);
        // Saving stores the checkbox and switch states in the "Configurations" preferences and
        // closes the screen.
        settings.findViewById(R.id.saveSettings).performClick();
        assertFalse(prefs("Configurations").getBoolean("notifications", true));
        assertTrue(prefs("Configurations").getBoolean("cameraActive", false));
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
        AutoCompleteTextView languages = settings.findViewById(R.id.language_dropdown);
        languages.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Saving after a language pick restarts through SplashActivity and stores the first
        // available language under "language".
        assertEquals("SplashActivity", opens(settings, R.id.saveSettings));
        assertEquals(HubApplication.availableLanguages.get(0), prefs("LocaleSettings").getString("language", null));

        // Clear DB, confirmed: the tables deleteDB names are emptied, the unsent posts stay.
        seedWaves(101);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                HubSyncEntity post = new HubSyncEntity();
                // A fixed id, so copyToRealmOrUpdate writes exactly one unsent post.
                post.setId("0b8f3c1e-0000-4000-8000-000000000001");
                post.setCallToBeMade("printQueue");
                r.copyToRealmOrUpdate(post);
            });
        }
        settings = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
        settings.findViewById(R.id.btnClearDB).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(WaveModelEntity.class));
        assertEquals(1, count(HubSyncEntity.class));

        // Test label: to the print queue while no printer is set, then to the printer scanned in.
        settings.findViewById(R.id.btPrintFakeLabel).performClick();
        HubTestSupport.waitFor(() -> server.printJobs().size() == 1);
        assertEquals(settings.getString(R.string.test_label_is_being_printed), ShadowToast.getTextOfLatestToast());
        // The listening port is read back with port() rather than assumed.
        printer = PrinterStandIn.start(0);
        // The printer is set with the same M3CONF text that a scanned code carries: the IP and
        // port after the prefix, separated by '|'.
        BaseActivity.SetPrinterConfiguration("M3CONF|127.0.0.1|" + printer.port());
        settings.findViewById(R.id.btPrintFakeLabel).performClick();
        HubTestSupport.waitFor(() -> printer.received().size() == 1);
        assertTrue(printer.received().get(0).contains("ZPL"));

        // Export needs the storage permission, so it is granted first; the last test covers export
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btnExportRealm).performClick();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HubRealmDB.realm").exists());
        assertEquals(settings.getString(R.string.file_exported_successfully_downloads), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btnSendLogs).performClick();
        // The button writes its interaction line to apiLogs.txt in the app files directory, and
        // the upload then reaches the stub server.
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "apiLogs.txt").toPath()));
        assertTrue(log.contains("INTERACTION -> Configurations - Send Logs Button"));
        HubTestSupport.waitFor(() -> server.uploads().size() == 1);
    }

    @Test
    public void scannedPrinterCodesConfigurePrintersResetCleanAndBackUp() {
        inTask(ScanSSCCActivity.class);
        ScanSSCCActivity scan = Robolectric.buildActivity(ScanSSCCActivity.class).setup().get();
        silentBeeps(scan);
        EditText field = scan.findViewById(R.id.txtScannedSSCC);

        scanCode(field, "M3CONF|10.0.0.5|9100");
        assertEquals(scan.getString(R.string.m3confText), latestDialogMessage());
        // A handled code clears the scan field, ready for the next scan.
        assertEquals("", field.getText().toString());
        // The post printer fields read as empty strings, not "null", so the row stores empty
        // values for the fields the code does not set.
        assertEquals("10.0.0.5|9100||", printerRow());

        scanCode(field, "M3POST|10.0.0.6|8080");
        assertEquals(scan.getString(R.string.m3post), latestDialogMessage());
        // After M3POST the label printer IP and port read empty, so this code replaces the whole
        // row's printer settings.
        assertEquals("||10.0.0.6|8080", printerRow());

        scanCode(field, "M3LB|Zebra1|7");
        assertEquals(scan.getString(R.string.m3lb), latestDialogMessage());
        scanCode(field, "M3DC|Laser2|9");
        assertEquals(scan.getString(R.string.m3dc), latestDialogMessage());
        // M3LB sets the label printer's name and id and M3DC sets the document printer's, each
        // taken from the text after the prefix.
        assertEquals("Zebra1:7 Laser2:9", printers());

        scanCode(field, "M3RESET");
        assertEquals(scan.getString(R.string.m3reset), latestDialogMessage());
        // M3RESET empties the stored printers in Realm and in "myPrinters" alike.
        assertEquals("|||", printerRow());
        assertEquals(": :", printers());

        seedWaves(101, 102);
        scanCode(field, "M3CLEANDB");
        assertEquals(scan.getString(R.string.deleteBD), latestDialogMessage());
        // M3CLEANDB first asks for confirmation with the deleteBD message, and only the positive
        // button empties the waves.
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(WaveModelEntity.class));

        scanCode(field, "M3BCK");
        assertEquals(scan.getString(R.string.m3bck), latestDialogMessage());
    }

    private static void scanCode(EditText field, String code) {
        field.setText(code);
        // Enter is what makes the screen handle the typed text; idle() then runs the work it
        // posts, including showing the dialog.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String printerRow() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only called after a code that creates the row; with no row findFirst gives null,
            // which is why the incomplete-code test counts rows instead.
            DeviceManagerModelEntity row = realm.where(DeviceManagerModelEntity.class).findFirst();
            return row.getPrinterIP() + "|" + row.getPrinterPort() + "|" + row.getPostPrinterIP() + "|" + row.getPostPrinterPort();
        }
    }

    private String printers() {
        SharedPreferences p = prefs("myPrinters");
        // Keys that are absent read as "", so missing printers show as ": :".
        return p.getString("myLabelPrinterName", "") + ":" + p.getString("myLabelPrinterId", "") + " "
                + p.getString("myDocumentPrinterName", "") + ":" + p.getString("myDocumentPrinterId", "");
    }

    @Test
    public void wavesListActivateAndDeactivate() {
        seedWaves(101, 102);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btWaves).performClick();
        // beepManager is set once a dashboard has been created, so beeps can be switched off only
        // after the dashboard is built.
        HubApplication.beepManager.setBeepEnabled(false);
        // The wave screen is built from the intent the dashboard started.
        WaveActivity waves = Robolectric.buildActivity(WaveActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ListView list = waves.findViewById(R.id.lstWaves);
        assertEquals(2, list.getAdapter().getCount());

        // Throws away the services started at setup, so the later check sees only those that
        // activating a wave causes.
        startedServices(waves);
        // Position 1 is wave 102, as the assertions below confirm.
        shadowOf(list).performItemClick(1);
        waves.findViewById(R.id.btActivate).performClick();
        assertEquals(102, HubApplication.ActiveWave);
        assertEquals("102", ((TextView) waves.findViewById(R.id.txtActiveWave)).getText().toString());
        assertEquals(102, new ContainerRealm().getActiveWave());
        assertEquals(102, prefs("mWaves").getInt("activeWave", 0));
        // Activating stops BackgroundServices and starts it again; the wave id is stored in the
        // static field, the screen, Realm and the "mWaves" preferences.
        assertEquals(BackgroundServices.class.getName(), shadowOf(waves).getNextStoppedService().getComponent().getClassName());
        assertEquals(List.of("BackgroundServices"), startedServices(waves));

        shadowOf(list).performItemClick(0);
        waves.findViewById(R.id.btActivate).performClick();
        // While 102 is active, activating another wave is refused with a toast and the active wave
        // stays 102.
        assertEquals(waves.getString(R.string.wave_still_active), ShadowToast.getTextOfLatestToast());
        assertEquals(102, HubApplication.ActiveWave);

        // bt2 deactivates the wave, setting 0 in all three stores.
        waves.findViewById(R.id.bt2).performClick();
        assertEquals(0, HubApplication.ActiveWave);
        assertEquals(0, new ContainerRealm().getActiveWave());
        assertEquals(0, prefs("mWaves").getInt("activeWave", -1));
    }

    @Test
    public void incompleteCodesRefusedConfirmsAndMissingChoicesChangeNothing() {
        inTask(ScanSSCCActivity.class);
        ScanSSCCActivity scan = Robolectric.buildActivity(ScanSSCCActivity.class).setup().get();
        silentBeeps(scan);
        EditText field = scan.findViewById(R.id.txtScannedSSCC);
        scanCode(field, "M3CONF|10.0.0.5");
        assertEquals(scan.getString(R.string.m3confText), latestDialogMessage());
        // An M3CONF code without a port still shows its message but creates no printer row.
        assertEquals(0, count(DeviceManagerModelEntity.class));
        scanCode(field, "M3LB|Zebra1");
        // An M3LB code without an id leaves the label printer name empty, so the string starts
        // with the ':' separator.
        assertEquals(":", printers().substring(0, 1));

        seedWaves(101);
        scanCode(field, "M3CLEANDB");
        confirm(AlertDialog.BUTTON_NEGATIVE);
        inTask(ConfigurationsActivity.class);
        ConfigurationsActivity settings = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
        settings.findViewById(R.id.btnClearDB).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        // The negative button on both the scanned-code dialog and the settings dialog leaves the
        // seeded wave in place.
        assertEquals(1, count(WaveModelEntity.class));

        // Export without the storage permission asks for it and writes nothing.
        File export = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HubRealmDB.realm");
        // Deleting an earlier export first keeps a leftover file from making the exists check
        // pass.
        export.delete();
        settings.findViewById(R.id.btnExportRealm).performClick();
        assertFalse(export.exists());
        // Without the permission, export asks for one and writes nothing.
        assertNotNull(shadowOf(settings).getLastRequestedPermission());

        // Waves: Activate with no row picked and Deactivate with none active change nothing.
        WaveActivity waves = Robolectric.buildActivity(WaveActivity.class).setup().get();
        startedServices(waves);
        waves.findViewById(R.id.btActivate).performClick();
        waves.findViewById(R.id.bt2).performClick();
        assertEquals(0, HubApplication.ActiveWave);
        assertEquals(0, new ContainerRealm().getActiveWave());
        // With no row picked and no wave active, neither button changes the stores or restarts a
        // service.
        assertTrue(startedServices(waves).isEmpty());
    }
}
