/*
 * Tests the build pallet, reconstruct pallet, stack pallets and task count screens under
 * Robolectric against HubServer. Each test starts the server and stores a logged-in state. It then
 * seeds the device through the app's own REST connector with the print range, package types,
 * location rules and the containers of waves 101 to 103, which go into Realm. Screens are opened
 * with open and driven with scan and clicks. Results are checked in Realm through stored and on
 * the server through its containers, devices, pallets and reports. assertToast moves the main
 * looper on in 3.6 s steps because toasts are shown one after another.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.allowCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.stored;
import static dorlarix.hub.mobile.android.HubTestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.ReconPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.StackPalletsActivity;
import dorlarix.hub.mobile.android.ui.activities.TaskActivity;
import io.realm.Realm;
import stubs.HubServer;
import stubs.PrinterStandIn;

/** Build pallet, reconstruct pallet, stack pallets and the task pallet count, against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PalletScreensTest {

    static final String PALLET_A = "356001231000009015";
    static final String PALLET_B = "356001231000009039";

    private HubServer server;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // Containers of waves 101, 102 and 103 are stored, and the screens look cartons up among
        // them.
        seedDevice(server, 101, 102, 103);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * What the dashboard's background refresh leaves on the device, fetched from the stand-in with
     * the app's own calls: the print range, package types, location rules and the containers of
     * the waves the device works on.
     */
    static void seedDevice(HubServer server, int... waves) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("OAuthData", Context.MODE_PRIVATE);
        RestClient rest = new RestClient(null, "operator", "1234", "", null, server.url(), 0, context);
        int[] answers = {0};
        // Each callback adds one whatever the outcome; the range callback's third argument is not
        // used here.
        rest.getInterfaceConnector().getRangeByDeviceId("device-1", rest, context, (code, body, used) -> answers[0]++);
        rest.getInterfaceConnector().getLogisticUnitTypes("device-1", prefs, "LogisticUnit/getLogisticUnitTypesPerHub?device-1", rest, context, (code, body) -> answers[0]++);
        rest.getInterfaceConnector().getWarehouseRules(rest, prefs, "WarehouseLocationRules/Get?", context, (code, body) -> answers[0]++);
        for (int wave : waves) {
            // This callback, not the connector, writes the wave containers to Realm.
            // copyToRealmOrUpdate means a second seeding updates the same rows instead of adding
            // new ones.
            rest.getInterfaceConnector().getWaveContainers("device-1", prefs, "ShipmentItemContainer/GetJSON?device-1?" + wave, String.valueOf(wave), rest, context, (code, body) -> {
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(r -> {
                        for (Object row : (List<?>) body) {
                            r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity((ShipmentItemContainerModel) row));
                        }
                    });
                }
                // Counted after the transaction, so the wait ends only once the rows are stored.
                answers[0]++;
            });
        }
        // Three fixed pulls plus one per wave; with waves 101, 102 and 103 the wait ends at 6.
        HubTestSupport.waitFor(() -> answers[0] == 3 + waves.length);
        try (Realm realm = Realm.getDefaultInstance()) {
            // Fails early if no print range arrived, since new pallet numbers come from it.
            assertTrue(realm.where(PrintRangeModelEntity.class).findFirst() != null);
        }
    }

    /**
     * Opens a screen as the top of the app's task (the site map reads the running task, which a
     * device reports and Robolectric leaves empty) with the dashboard's beep manager.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        HubTestSupport.inTask(screen);
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        HubTestSupport.silentBeeps(activity);
        return activity;
    }

    /** Types a code into a field and presses Enter, as a scanner does. */
    static void scan(Activity activity, EditText field, String code) {
        // A panel just made visible is laid out first: keys reach only views with bounds.
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        // Robolectric reports the activity's focus only as a test sets it.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(code);
        // Both the down and the up of Enter are sent, so a screen that acts on either one sees the
        // scan.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Lets the toast queue (one toast each 3.5 s) run until the text has been shown; fails after 60 s of app time. */
    static void assertToast(String text) {
        // 16 steps of 3.6 s cover 57.6 s of app time; each step is longer than one 3.5 s toast, so
        // every step moves the queue on by at least one toast.
        for (int i = 0; i < 16 && !ShadowToast.showedToast(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        }
        assertTrue("toast not shown: " + text, ShadowToast.showedToast(text));
    }

    /** The next print-range value the stand-in holds for the device. */
    private int deviceNextValue() {
        return server.devices().get("device-1").get("NextValue").getAsInt();
    }

    /** The parent SSCC the stand-in holds for that SSCC. */
    private String serverParent(String sscc) {
        return server.container(sscc).get("ParentSSCC").getAsString();
    }

    @Test
    public void buildPalletReservesFillsReportsDamageAndFinishesWithLabel() throws Exception {
        PrinterStandIn printer = PrinterStandIn.start(0);
        try {
            // Points printing at the local printer's port before the screen opens.
            BaseActivity.SetPrinterConfiguration("M3CONF|127.0.0.1|" + printer.port());
            // This first screen is opened only to reserve a pallet number: opening moves the
            // server's next value to 2, and exiting moves it back to 1.
            BuildPalletActivity unused = open(BuildPalletActivity.class, null);
            String palletNumber = ((TextView) unused.findViewById(R.id.lblPalletSSCC)).getText().toString();
            assertEquals("040000000000000013", palletNumber);
            HubTestSupport.waitFor(() -> deviceNextValue() == 2);
            unused.findViewById(R.id.btExit).performClick();
            HubTestSupport.waitFor(() -> deviceNextValue() == 1);

            // Opening again gives the same pallet number, so the released number is used again.
            BuildPalletActivity build = open(BuildPalletActivity.class, null);
            assertEquals(palletNumber, ((TextView) build.findViewById(R.id.lblPalletSSCC)).getText().toString());
            build.findViewById(R.id.btStartAddingItems).performClick();
            EditText carton = build.findViewById(R.id.txtScannedSSCC);
            scan(build, carton, "356001231000000067");
            // The 20-digit form with the 00 prefix is accepted and stored under the 18-digit SSCC.
            scan(build, carton, "00356001231000000081");
            for (String sscc : new String[]{"356001231000000067", "356001231000000081"}) {
                assertEquals(palletNumber, stored(sscc).getParentSSCC());
                // Realm is updated at once; the server's parent is awaited.
                HubTestSupport.waitFor(() -> palletNumber.equals(serverParent(sscc)));
            }

            // A carton of another task raises the blocker with its list text, and F4 clears it.
            scan(build, carton, "356001231000000012");
            assertEquals(View.VISIBLE, build.findViewById(R.id.hub_screen_blocker_with_list).getVisibility());
            assertEquals("356001231000000012 " + build.getString(R.string.not_from_same_task),
                    ((TextView) build.findViewById(R.id.lstSSCCs2)).getText().toString());
            build.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
            assertEquals(View.GONE, build.findViewById(R.id.hub_screen_blocker_with_list).getVisibility());
            // A carton that is already finished is refused with a toast, and it keeps its parent
            // PALLET_A.
            scan(build, carton, "356001231000000036");
            assertToast(build.getString(R.string.scanned_carton_status_finished));
            assertEquals(PALLET_A, stored("356001231000000012").getParentSSCC());

            allowCamera();
            build.findViewById(R.id.btDamage).performClick();
            ((TextView) build.findViewById(R.id.cbLUTypeDamage)).setText(build.getString(R.string.single_Carton));
            build.findViewById(R.id.btnTakePhoto).performClick();
            takePhoto(build);
            build.findViewById(R.id.btSave).performClick();
            // Confirming the dialog leaves only ...081 damaged; the server receives one report,
            // holding one photo.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(stored("356001231000000081").isDamaged());
            assertFalse(stored("356001231000000067").isDamaged());
            HubTestSupport.waitFor(() -> server.damageReports().size() == 1 && server.damageReports().get(0).getAsJsonArray("Photos").size() == 1);
            assertEquals("356001231000000081", server.damageReports().get(0).get("SSCC").getAsString());
            assertEquals(View.VISIBLE, build.findViewById(R.id.activity_hub_build_pallet_add_item).getVisibility());

            // Finish pallet, then finish, sets both cartons to status 3 in Realm and on the
            // server, and prints one label containing the pallet number.
            build.findViewById(R.id.btFinishPallet).performClick();
            build.findViewById(R.id.btFinish).performClick();
            for (String sscc : new String[]{"356001231000000067", "356001231000000081"}) {
                assertEquals(3, stored(sscc).getContainerStatusId());
                HubTestSupport.waitFor(() -> server.container(sscc).get("ContainerStatusId").getAsInt() == 3);
            }
            // On the server the carton's parent package type becomes CTN.
            assertEquals("CTN", server.container("356001231000000067").get("ParentCustomPackageType").getAsString());
            HubTestSupport.waitFor(() -> printer.received().size() == 1);
            assertTrue(printer.received().get(0).contains(palletNumber));
            assertEquals(View.VISIBLE, build.findViewById(R.id.activity_hub_build_pallet_content).getVisibility());
        } finally {
            printer.stop();
        }
    }

    @Test
    public void buildPalletMainPanelRefusesAndResumesAndDamageWithoutCameraShowsQrCode() {
        BuildPalletActivity build = open(BuildPalletActivity.class, null);
        EditText pallet = build.findViewById(R.id.txtSSCCinPallet);
        // On the main panel three codes are refused, each with its own toast, and the content
        // panel stays shown.
        scan(build, pallet, "356001231000000036");
        assertToast(build.getString(R.string.pallet_already_finished));
        scan(build, pallet, "356001231000000067");
        assertToast(build.getString(R.string.start_new_pallet_first));
        scan(build, pallet, "356001231000000999");
        assertToast(build.getString(R.string.no_container_found));
        assertEquals(View.VISIBLE, build.findViewById(R.id.activity_hub_build_pallet_content).getVisibility());

        // Scanning ...029 opens the add-item panel for its pallet.
        scan(build, pallet, "356001231000000029");
        assertEquals(View.VISIBLE, build.findViewById(R.id.activity_hub_build_pallet_add_item).getVisibility());
        build.findViewById(R.id.btDamage).performClick();
        // No camera permission was allowed in this test, so the photo button is hidden; the QR
        // code button calls QRCode with the SSCC as the query.
        assertEquals(View.GONE, build.findViewById(R.id.btnTakePhoto).getVisibility());
        build.findViewById(R.id.createQRCodeButton).performClick();
        HubTestSupport.waitFor(() -> build.findViewById(R.id.hub_damaged_generated_qrcode).getVisibility() == View.VISIBLE);
        assertTrue(server.requests().stream().anyMatch(r -> r.get("Path").getAsString().equals("QRCode")
                && r.get("Query").getAsString().equals("SSCC=356001231000000029")));
    }

    @Test
    public void taskCountShowsCountsAndRecordsPalletNumbers() {
        TaskActivity task = open(TaskActivity.class, null);
        EditText sscc = task.findViewById(R.id.txtSSCC);
        EditText quantity = task.findViewById(R.id.txtPalletQt);

        scan(task, sscc, "356001231000000036");
        // The detail text includes the task's finished count.
        assertTrue(((TextView) task.findViewById(R.id.txtTaskDetail)).getText().toString().contains("Finished : 2"));
        // 2.5 is accepted, and the server records it as the string "2.5" with consignment id 7002.
        quantity.setText("2.5");
        task.findViewById(R.id.btFinishTask).performClick();
        HubTestSupport.waitFor(() -> server.taskPalletNumbers().size() == 1);
        assertEquals("2.5", server.taskPalletNumbers().get(0).get("PalletNumber").getAsString());
        assertEquals("7002", server.taskPalletNumbers().get(0).get("OutBoundConsignementId").getAsString());

        // Another carton of the same task enables the quantity field again; after finishing, entry
        // 0 of the server's list reads 3.
        scan(task, sscc, "356001231000000043");
        assertTrue(quantity.isEnabled());
        quantity.setText("3");
        task.findViewById(R.id.btFinishTask).performClick();
        HubTestSupport.waitFor(() -> server.taskPalletNumbers().get(0).get("PalletNumber").getAsString().equals("3"));
    }

    @Test
    public void taskCountRefusesFullPalletTasksOpenTasksAndOtherQuantities() {
        TaskActivity task = open(TaskActivity.class, null);
        EditText sscc = task.findViewById(R.id.txtSSCC);
        TextView detail = task.findViewById(R.id.txtTaskDetail);

        // A full-pallet task refuses pallet counts, and a task with unfinished cartons lists them.
        scan(task, sscc, "356001231000000111");
        assertTrue(detail.getText().toString().endsWith("You cannot set Pallets if Reconstruction type is full pallet."));
        scan(task, sscc, "356001231000000012");
        assertTrue(detail.getText().toString().startsWith("Not all cartons or pallets are finished:"));
        scan(task, sscc, "356001231000000036");
        ((EditText) task.findViewById(R.id.txtPalletQt)).setText("2.3");
        task.findViewById(R.id.btFinishTask).performClick();
        assertEquals(task.getString(R.string.only_numeric), detail.getText().toString());
        assertEquals(0, server.taskPalletNumbers().size());
    }

    @Test
    public void reconstructMovesOneAndAllLusAndPutsCartonOnNewPallet() {
        ReconPalletActivity recon = open(ReconPalletActivity.class, null);
        EditText source = recon.findViewById(R.id.txtScanSourceSSCC);
        EditText target = recon.findViewById(R.id.txtScanTargetSSCC);

        // In the default mode only the source moves, taking the target's parent: ...012 goes to
        // PALLET_B, the pallet of ...128.
        scan(recon, source, "356001231000000012");
        scan(recon, target, "356001231000000128");
        assertEquals(PALLET_B, stored("356001231000000012").getParentSSCC());
        HubTestSupport.waitFor(() -> PALLET_B.equals(serverParent("356001231000000012")));

        ((TextView) recon.findViewById(R.id.cbMoveMode)).setText(recon.getString(R.string.move_all_lus));
        // In move-all mode every unit on the source's pallet moves, here ...128 and ...012, to the
        // target's pallet, PALLET_A.
        scan(recon, source, "356001231000000128");
        scan(recon, target, "356001231000000029");
        assertEquals(PALLET_A, stored("356001231000000128").getParentSSCC());
        assertEquals(PALLET_A, stored("356001231000000012").getParentSSCC());
        HubTestSupport.waitFor(() -> PALLET_A.equals(serverParent("356001231000000128")) && PALLET_A.equals(serverParent("356001231000000012")));

        scan(recon, source, "356001231000000012");
        // With only a source scanned, the create button makes a new SSCC with the barcode prefix
        // and moves the carton onto it.
        recon.findViewById(R.id.btCreatePalletSSCC).performClick();
        String newPallet = stored("356001231000000012").getParentSSCC();
        assertTrue(newPallet.startsWith(HubApplication.BarcodePrefix));
        assertToast("356001231000000012 " + recon.getString(R.string.was_transfered_to_new) + " " + newPallet);
        HubTestSupport.waitFor(() -> newPallet.equals(serverParent("356001231000000012")));

        // A finished target is refused, and the source keeps PALLET_A.
        scan(recon, source, "356001231000000029");
        scan(recon, target, "356001231000000036");
        assertToast(recon.getString(R.string.scanned_carton_status_finished));
        assertEquals(PALLET_A, stored("356001231000000029").getParentSSCC());
        // A refused source is not moved by the create button either.
        scan(recon, source, "356001231000000036");
        assertToast(recon.getString(R.string.scan_carton_status_is_finished));
        recon.findViewById(R.id.btCreatePalletSSCC).performClick();
        // The refused ...036 keeps its parent ...9022.
        assertEquals("356001231000009022", stored("356001231000000036").getParentSSCC());

        // With the print range used up no new pallet can be made, and the carton stays on its pallet.
        try (Realm realm = Realm.getDefaultInstance()) {
            PrintRangeModelEntity range = realm.where(PrintRangeModelEntity.class).findFirst();
            // NextValue is set to LastValue inside a transaction, which the screen takes as a
            // range with no numbers left; the carton then keeps newPallet.
            realm.executeTransaction(r -> range.setNextValue(range.getLastValue()));
        }
        scan(recon, source, "356001231000000012");
        recon.findViewById(R.id.btCreatePalletSSCC).performClick();
        assertEquals(newPallet, stored("356001231000000012").getParentSSCC());
    }

    @Test
    public void stackCollectsPalletsIntoOneNewLabelledPallet() throws Exception {
        PrinterStandIn printer = PrinterStandIn.start(0);
        try {
            StackPalletsActivity stack = open(StackPalletsActivity.class, null);
            // Set after the screen opens, yet the label still reaches this printer.
            BaseActivity.SetPrinterConfiguration("M3CONF|127.0.0.1|" + printer.port());
            EditText sscc = stack.findViewById(R.id.txtSSCC);

            // A finished pallet is refused; PALLET_A and ...128 are accepted, giving two rows in
            // the list.
            scan(stack, sscc, "356001231000000036");
            assertToast(stack.getString(R.string.pallet_is_already_finished));
            scan(stack, sscc, PALLET_A);
            scan(stack, sscc, "356001231000000128");
            assertEquals(2, ((ListView) stack.findViewById(R.id.lstPalletSSCC)).getCount());

            // Split puts the checked cartons, ...012 and ...029 from PALLET_A plus ...128, on one
            // new pallet with status 3, first in Realm and then on the server.
            stack.findViewById(R.id.btSplit).performClick();
            String newPallet = stored("356001231000000128").getParentSSCC();
            assertTrue(newPallet.startsWith(HubApplication.BarcodePrefix));
            for (String carton : new String[]{"356001231000000012", "356001231000000029", "356001231000000128"}) {
                HubTestSupport.waitFor(() -> stored(carton).getContainerStatusId() == 3 && newPallet.equals(stored(carton).getParentSSCC()));
                HubTestSupport.waitFor(() -> newPallet.equals(serverParent(carton)) && server.container(carton).get("ContainerStatusId").getAsInt() == 3);
            }
            // The server's record of the new pallet carries lane L01.
            JsonObject pallet = server.pallets().stream().filter(p -> newPallet.equals(p.get("SSCC").getAsString())).findFirst().get();
            assertEquals("L01", pallet.get("Lane").getAsString());
            HubTestSupport.waitFor(() -> printer.received().size() == 1);
            assertTrue(printer.received().get(0).contains(newPallet));
            // The toast names the new pallet that was sent to print.
            assertToast(stack.getString(R.string.pallet_was_send_to_print) + " " + newPallet);
        } finally {
            printer.stop();
        }
    }
}
