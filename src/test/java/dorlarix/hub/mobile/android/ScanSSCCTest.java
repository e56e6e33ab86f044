package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.allowCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.stored;
import static dorlarix.hub.mobile.android.HubTestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.DashboardActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;
import io.realm.Realm;
import stubs.HubServer;
import stubs.PrinterStandIn;

/**
 * The Scan SSCC screen opened from the dashboard with the data a sync leaves, against the hub
 * server stand-in: identify, presort, finish, build and close pallets, print, report damage and
 * unknown codes, switch the scan mode and the panels that take over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanSSCCTest {

    private static final String CARTON_NEW = "356001231000000050";      // NotProcessed loose carton
    private static final String CARTON_PARCEL = "356001231000000081";   // PreSorted parcel recon, "Keep dry"
    private static final String CARTON_PARCEL_2 = "356001231000000067"; // same task
    private static final String CARTON_MISSING = "356001231000000074";
    private static final String CARTON_FINISHED = "356001231000000036"; // on finished pallet 9022
    private static final String CARTON_RECON = "356001231000000012";    // on open pallet 9015
    /**
     * The close-pallet tests show this pallet holds CARTON_RECON and 356001231000000029, because
     * both reach the finished status after CARTON_RECON alone is scanned.
     */
    private static final String PALLET_OPEN = "356001231000009015";
    private static final String PALLET_FINISHED = "356001231000009022";

    /**
     * Source of string resources, shared preferences and the package manager for the
     * camera-feature switches.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private HubServer server;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        // Logs in with 0 as the second argument; the API-version-one test logs in again with 1.
        HubTestSupport.loggedIn(server, 0);
        // Defaults for every test. Settings reach the device only through sync(), so tests that
        // change config do it before open() or call sync() again afterwards.
        server.setConfig("WaveByWave", "false");
        server.setConfig("TaskCompleteWarning", "false");
        // A static field keeps its value between tests in the same JVM, so it is reset;
        // scanModeCyclesUnlessLocked counts on starting from 0.
        HubApplication.PresortScanLocked = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void identifyStoredCartonAndRefuseCodeThatIsNotGs1() {
        // Set before open() so the sync carries the setting that makes the screen reject the typed
        // code below.
        server.setConfig("ScanOnlySSCCType", "true");
        ScanSSCCActivity screen = open(PALLET_FINISHED);

        camera(screen, CARTON_FINISHED);

        assertEquals("Finish", screen.lblProcessArea.getText().toString());
        assertEquals("L02.R02", screen.txtStandardLane.getText().toString());
        assertEquals("Pallet Recon", screen.lblReconType.getText().toString());
        // Scanning one carton fills ssccList with every carton on its pallet 9022, in this order.
        assertEquals(List.of(CARTON_FINISHED, "356001231000000043"), screen.ssccList);

        scan(screen, screen.txtSSCC, "356001231000000037");
        assertEquals(app.getString(R.string.not_gs1_sscc_barcode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void presortNotProcessedCarton() {
        ScanSSCCActivity screen = open(CARTON_NEW);

        scan(screen, screen.txtSSCC, CARTON_NEW);

        // The device record changes as soon as the scan returns, before any wait, while the
        // server's copy only follows later, hence the waitFor.
        assertEquals(1, stored(CARTON_NEW).getContainerStatusId());
        HubTestSupport.waitFor(() -> status(CARTON_NEW) == 1);
        assertEquals("Presort", screen.lblProcessArea.getText().toString());
        assertEquals("L03.R03", screen.txtStandardLane.getText().toString());
    }

    @Test
    public void presortOfAParentlessPalletLeavesOtherLooseUnitsAlone() {
        String finishedCarton = "356001231000000111";
        ScanSSCCActivity screen = open(CARTON_NEW, finishedCarton);
        // The carton is turned into a pallet type inside a Realm write transaction, so the screen
        // reads the changed type from the store when the scan arrives.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> stored(CARTON_NEW).setSSCCType("PL"));
        }

        scan(screen, screen.txtSSCC, CARTON_NEW);

        HubTestSupport.waitFor(() -> status(CARTON_NEW) == 1);
        assertEquals(1, stored(CARTON_NEW).getContainerStatusId());
        // The other finished LU loaded by the same sync must keep status 3 after the presort of
        // the parentless pallet.
        assertEquals(3, stored(finishedCarton).getContainerStatusId());
    }

    @Test
    public void finishLooseCartonPrintsItsLabel() {
        String carton = "56001231000000103";
        // All three settings are sent in the sync inside open(). With split-shipment holding off
        // and loose-carton printing on, scanning the carton finishes it and queues its label.
        server.setConfig("FinishButton", "true");
        server.setConfig("HoldSplitShipments", "false");
        server.setConfig("PrintLooseCarton", "true");
        ScanSSCCActivity screen = open(carton);

        scan(screen, screen.txtSSCC, carton);

        // The print job and the status change arrive separately, so both are waited for together
        // before the job's SSCC is read.
        HubTestSupport.waitFor(() -> !server.printJobs().isEmpty() && status(carton) == 3);
        assertEquals(carton, server.printJobs().get(0).get("SSCC").getAsString());
        assertEquals(3, stored(carton).getContainerStatusId());
        // toastShown idles up to eight seconds so this toast can appear after any queued ahead of
        // it.
        assertTrue(toastShown("Loose Carton status set to Finished."));
    }

    @Test
    public void buildPalletThroughConfirmLocation() {
        server.setConfig("ShowHandlingInstructionPopUp", "true");
        ScanSSCCActivity screen = open(CARTON_PARCEL, CARTON_PARCEL_2);

        // The first parcel opens the confirm-location panel, into which the camera scan adds the
        // second carton of the same task.
        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        assertEquals(View.VISIBLE, screen.hub_scan_confirm_location.getVisibility());
        camera(screen, CARTON_PARCEL_2);
        // F1 confirms the panel. With ShowHandlingInstructionPopUp on, the handling-instructions
        // panel comes first, and its OK completes the pallet build.
        press(screen, KeyEvent.KEYCODE_F1);
        assertEquals(View.VISIBLE, screen.activity_handling_instructions.getVisibility());
        screen.findViewById(R.id.btOk).performClick();

        HubTestSupport.waitFor(() -> screen.hub_scan_sscc_new_content.getVisibility() == View.VISIBLE);
        String pallet = stored(CARTON_PARCEL).getParentSSCC();
        // The new pallet code is built from BarcodePrefix followed by eight zeros; both cartons
        // then point to it as parent.
        assertTrue(pallet.startsWith(HubApplication.BarcodePrefix + "00000000"));
        assertEquals(pallet, stored(CARTON_PARCEL_2).getParentSSCC());
        assertEquals(2, stored(CARTON_PARCEL_2).getContainerStatusId());
        HubTestSupport.waitFor(() -> pallet.equals(server.container(CARTON_PARCEL_2).get("ParentSSCC").getAsString()));
        assertEquals(2, status(CARTON_PARCEL));
    }

    @Test
    public void closePalletPrintsLabelAndFinishesEveryLU() {
        server.setConfig("FinishButton", "true");
        ScanSSCCActivity screen = open(PALLET_OPEN);
        scan(screen, screen.txtSSCC, CARTON_RECON);

        // Only CARTON_RECON was scanned, yet closing prints the pallet's label and finishes the
        // other carton on the pallet too.
        screen.btFinishPallet.performClick();

        HubTestSupport.waitFor(() -> !server.printJobs().isEmpty() && status("356001231000000029") == 3);
        assertEquals(PALLET_OPEN, server.printJobs().get(0).get("SSCC").getAsString());
        assertEquals(3, stored(CARTON_RECON).getContainerStatusId());
        assertEquals(3, stored("356001231000000029").getContainerStatusId());
        assertEquals("Finish", screen.lblProcessArea.getText().toString());
    }

    @Test
    public void closePalletWithCustomLUTypeAndDimensions() {
        server.setConfig("FinishButton", "true");
        server.setConfig("UseCustomLUType", "true");
        // With custom LU types enabled for reconstruction type 2, closing the pallet passes
        // through the custom-package panel as well.
        server.setConfig("ReconstructionTypesToUseCustomLUType", "2");
        ScanSSCCActivity screen = open(PALLET_OPEN);
        scan(screen, screen.txtSSCC, CARTON_RECON);

        press(screen, KeyEvent.KEYCODE_F1);
        assertEquals(View.VISIBLE, screen.activity_handling_instructions.getVisibility());
        screen.findViewById(R.id.btOk).performClick();
        assertEquals(View.VISIBLE, screen.hub_custom_package.getVisibility());
        // F8 and the typed height of 140 come before the F1 that submits. The server's pallet
        // record then carries CTN as custom type and 140.0 as height.
        press(screen, KeyEvent.KEYCODE_F8);
        ((TextView) screen.findViewById(R.id.txtHeight)).setText("140");
        press(screen, KeyEvent.KEYCODE_F1);

        HubTestSupport.waitFor(() -> status("356001231000000029") == 3 && !server.printJobs().isEmpty());
        JsonObject pallet = server.pallets().stream().filter(p -> PALLET_OPEN.equals(p.get("SSCC").getAsString())).findFirst().get();
        assertEquals("CTN", pallet.get("ParentCustomPackageType").getAsString());
        assertEquals(140.0, pallet.get("ParentHeight").getAsDouble(), 0);
        assertEquals(3, stored("356001231000000029").getContainerStatusId());
        // After closing, the screen is back on its main scan content.
        assertEquals(View.VISIBLE, screen.hub_scan_sscc_new_content.getVisibility());
    }

    @Test
    public void reprintSendsLabelOrPackingLists() {
        ScanSSCCActivity screen = open(PALLET_FINISHED);
        scan(screen, screen.txtSSCC, CARTON_FINISHED);

        // F2 opens a print dialog twice: label first, then packing lists. The jobs reach the
        // server in that order, the first with ForcePrintDocuments false and the second with it
        // true.
        press(screen, KeyEvent.KEYCODE_F2);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.printLabel).performClick();
        press(screen, KeyEvent.KEYCODE_F2);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.printPackingLists).performClick();

        HubTestSupport.waitFor(() -> server.printJobs().size() == 2);
        assertFalse(server.printJobs().get(0).get("ForcePrintDocuments").getAsBoolean());
        assertTrue(server.printJobs().get(1).get("ForcePrintDocuments").getAsBoolean());
        assertEquals(PALLET_FINISHED, server.printJobs().get(1).get("SSCC").getAsString());
    }

    @Test
    public void damageReportFromScanPanelWithPhotoAndFromConfirmPanelWithQrCode() {
        // Camera permission is granted so the photo button in the damage panel can take a picture.
        allowCamera();
        ScanSSCCActivity screen = open(CARTON_NEW, CARTON_PARCEL_2);
        scan(screen, screen.txtSSCC, CARTON_NEW);

        press(screen, KeyEvent.KEYCODE_F5);
        screen.findViewById(R.id.btnTakePhoto).performClick();
        // takePhoto delivers the picture; F1 then submits the report and Yes confirms it.
        takePhoto(screen);
        press(screen, KeyEvent.KEYCODE_F1);
        answerYes();

        // The damaged flag is on the device at once, while the server's report, with its one
        // photo, is awaited.
        assertTrue(stored(CARTON_NEW).isDamaged());
        HubTestSupport.waitFor(() -> server.damageReports().size() == 1
                && server.damageReports().get(0).getAsJsonArray("Photos").size() == 1);
        assertTrue(server.container(CARTON_NEW).get("Damaged").getAsBoolean());

        // Without a camera feature, F5 shows the damaged-LU panel with a QR-code button instead of
        // the photo path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        scan(screen, screen.txtSSCC, CARTON_PARCEL_2);
        press(screen, KeyEvent.KEYCODE_F5);
        assertEquals(View.VISIBLE, screen.hub_damaged_lu.getVisibility());
        screen.findViewById(R.id.createQRCodeButton).performClick();
        HubTestSupport.waitFor(() -> screen.hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) screen.findViewById(R.id.damageLU_imageTest)).getDrawable());
        // Generating the code sends a request whose query names the scanned carton.
        assertTrue(server.requests().stream().anyMatch(r -> r.get("Query").toString().contains("SSCC=" + CARTON_PARCEL_2)));
    }

    @Test
    public void unknownCodesAreLookedUpOnTheServer() {
        server.setConfig("ShowRoutingInfo", "false");
        // Only CARTON_PARCEL is synced, so every later code must be looked up on the server.
        ScanSSCCActivity screen = open(CARTON_PARCEL);

        scan(screen, screen.txtSSCC, CARTON_NEW);
        HubTestSupport.waitFor(() -> status(CARTON_NEW) == 1);
        assertEquals(1, stored(CARTON_NEW).getContainerStatusId());
        // With routing info off, the lookup result appears as a toast giving lane and action.
        assertTrue(toastShown(CARTON_NEW + "\nSequence: \nLane: L03R03 - Marked to Presort"));

        scan(screen, screen.txtSSCC, PALLET_OPEN);
        // Scanning the pallet fetches its two cartons and switches the screen to reconstruction.
        HubTestSupport.waitFor(() -> screen.ssccList.size() == 2);
        assertEquals("Reconstruct", screen.lblProcessArea.getText().toString());
        assertNotNull(stored(CARTON_RECON));

        scan(screen, screen.txtSSCC, CARTON_MISSING);
        // A missing carton is reactivated on the server and listed in the blocker panel, which the
        // cancel button then closes.
        HubTestSupport.waitFor(() -> status(CARTON_MISSING) == 1);
        assertTrue(((TextView) screen.findViewById(R.id.lstSSCCs2)).getText().toString()
                .startsWith(app.getString(R.string.missing_carton) + " " + CARTON_MISSING));
        screen.findViewById(R.id.btCancelCustomBlock).performClick();

        String unknown = "356001231000099994";
        scan(screen, screen.txtSSCC, unknown);
        // A code the server does not know raises a dialog naming it; answering Yes reports it as
        // an unknown carton.
        HubTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(unknown));
        answerYes();
        HubTestSupport.waitFor(() -> server.unknownCartons().size() == 1);
    }

    @Test
    public void missingCartonStoredOnTheDeviceIsReactivatedAtTheHub() {
        ScanSSCCActivity screen = open(CARTON_PARCEL, CARTON_MISSING);
        // The sync stores this carton with status 4; scanning it moves the server's status to 1.
        assertEquals(4, stored(CARTON_MISSING).getContainerStatusId());

        scan(screen, screen.txtSSCC, CARTON_MISSING);
        HubTestSupport.waitFor(() -> status(CARTON_MISSING) == 1);
    }

    @Test
    public void scanModeCyclesUnlessLocked() {
        ScanSSCCActivity screen = open();
        // F3 moves the mode from 0 to 1; the lock button then sets 2 and the pallet-mode caption,
        // and F3 wraps back to 0.
        press(screen, KeyEvent.KEYCODE_F3);

        assertEquals(1, HubApplication.PresortScanLocked);
        screen.btLockUnlockScanProcess.performClick();
        assertEquals(2, HubApplication.PresortScanLocked);
        assertEquals("Scan Barcode - Pallet Mode", screen.lblScanSSCC.getText().toString());
        press(screen, KeyEvent.KEYCODE_F3);
        assertEquals(0, HubApplication.PresortScanLocked);

        // open() syncs this setting. The new screen starts in mode 1, ignores F3 and disables the
        // lock button.
        server.setConfig("LockScanMode", "Presort");
        ScanSSCCActivity locked = open();
        assertEquals(1, HubApplication.PresortScanLocked);
        press(locked, KeyEvent.KEYCODE_F3);
        assertEquals(1, HubApplication.PresortScanLocked);
        assertFalse(locked.btLockUnlockScanProcess.isEnabled());
    }

    @Test
    public void taskInfoHandlingInstructionsAndHazardPanelsShowAndClose() {
        server.setConfig("ShowHandlingInstructionPopUp", "true");
        server.setConfig("ShowHazardousInfo", "true");
        ScanSSCCActivity screen = open(CARTON_PARCEL, CARTON_PARCEL_2, PALLET_FINISHED);

        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        // F6 shows task info; the count of 2 is the two parcel cartons of one task. F4 then
        // returns to the confirm panel.
        press(screen, KeyEvent.KEYCODE_F6);
        assertEquals(View.VISIBLE, screen.task_info.getVisibility());
        assertEquals("2", ((TextView) screen.findViewById(R.id.lblNrCartons)).getText().toString());
        press(screen, KeyEvent.KEYCODE_F4);
        assertEquals(View.VISIBLE, screen.hub_scan_confirm_location.getVisibility());

        screen.findViewById(R.id.btCreateNewPallet).performClick();
        assertEquals(View.VISIBLE, screen.activity_handling_instructions.getVisibility());
        // Back closes only the handling-instructions panel and leaves the confirm panel showing.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.hub_scan_confirm_location.getVisibility());
        assertEquals(View.GONE, screen.activity_handling_instructions.getVisibility());

        // Leaving the confirm panel needs a Yes.
        screen.findViewById(R.id.btBack).performClick();
        answerYes();
        // Scanning the second carton of the finished pallet brings up the blocker list panel.
        scan(screen, screen.txtSSCC, "356001231000000043");
        assertEquals(View.VISIBLE, screen.hub_screen_blocker_with_list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lstSSCCs3).getVisibility());
        screen.findViewById(R.id.btCancelCustomBlock).performClick();
        assertEquals(View.GONE, screen.hub_screen_blocker_with_list.getVisibility());
    }

    @Test
    public void printingGoesToQueueRawSocketOrHttpPrinter() throws Exception {
        PrinterStandIn printer = PrinterStandIn.start(0);
        try {
            ScanSSCCActivity screen = open(PALLET_FINISHED);
            scan(screen, screen.txtSSCC, CARTON_FINISHED);
            printLabel(screen);
            // With no printer configured by scan, the label goes to the server's print queue.
            HubTestSupport.waitFor(() -> server.printJobs().size() == 1);

            // Scanning this code sets a raw-socket printer; the next label is received there, and
            // it contains the pallet code.
            scan(screen, screen.txtSSCC, "M3CONF|127.0.0.1|" + printer.port());
            scan(screen, screen.txtSSCC, CARTON_FINISHED);
            printLabel(screen);
            HubTestSupport.waitFor(() -> printer.received().size() == 1);
            assertTrue(printer.received().get(0).contains(PALLET_FINISHED));

            // Scanning this code sets an HTTP printer instead. The server's queue stays at one job
            // throughout, so neither direct printer also queues a job.
            scan(screen, screen.txtSSCC, "M3POST|127.0.0.1|" + printer.port());
            scan(screen, screen.txtSSCC, CARTON_FINISHED);
            printLabel(screen);
            HubTestSupport.waitFor(() -> printer.received().size() == 2);
            assertTrue(printer.received().get(1).contains(PALLET_FINISHED));
            assertEquals(1, server.printJobs().size());
        } finally {
            printer.stop();
        }
    }

    @Test
    public void looseCartonDeliveryNotesGoToTheOnlyPrinterAnHttpOne() throws Exception {
        String carton = "56001231000000103";
        server.setConfig("FinishButton", "true");
        server.setConfig("HoldSplitShipments", "false");
        server.setConfig("PrintDeliveryNotesForLooseCartons", "true");
        // Delivery notes for loose carton finishing go straight to a printer; the only one set is
        // the HTTP printer scanned first.
        server.setConfig("DirectPrinter", "true");
        PrinterStandIn printer = PrinterStandIn.start(0);
        try {
            ScanSSCCActivity screen = open(carton);
            scan(screen, screen.txtSSCC, "M3POST|127.0.0.1|" + printer.port());
            scan(screen, screen.txtSSCC, carton);
            HubTestSupport.waitFor(() -> printer.received().size() == 1);
            assertTrue(printer.received().get(0).contains(carton));
        } finally {
            printer.stop();
        }
    }

    @Test
    public void apiVersionOneLookupAndDamageQrCodeReachTheScreen() {
        // Logs in again with 1, so the lookup and the QR request go through that API version.
        HubTestSupport.loggedIn(server, 1);
        server.setConfig("ShowRoutingInfo", "false");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        // The camera feature is switched off before open(), so F5 below leads to the QR-code path.
        ScanSSCCActivity screen = open(CARTON_PARCEL);

        scan(screen, screen.txtSSCC, CARTON_NEW);
        HubTestSupport.waitFor(() -> stored(CARTON_NEW) != null);
        assertTrue(toastShown(CARTON_NEW + "\nSequence: \nLane: L03R03 - Marked to Presort"));

        press(screen, KeyEvent.KEYCODE_F5);
        screen.findViewById(R.id.createQRCodeButton).performClick();
        HubTestSupport.waitFor(() -> screen.hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE);
    }

    @Test
    public void confirmPanelRefusalsClearTheScanField() {
        // All five LUs are synced so that each refusal below comes from the confirm panel's own
        // checks, not from a server lookup.
        ScanSSCCActivity screen = open(CARTON_PARCEL, CARTON_PARCEL_2, PALLET_FINISHED, CARTON_NEW, CARTON_MISSING);
        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        EditText carton = screen.findViewById(R.id.txtScanCarton);

        // In the confirm panel, a missing carton is refused with a toast.
        scan(screen, carton, CARTON_MISSING);
        assertTrue(toastShown(CARTON_MISSING + " " + app.getString(R.string.not_recognized) + "\n "
                + app.getString(R.string.please_try_again_support)));

        // A carton on a closed pallet is refused, and the carton field is emptied.
        scan(screen, carton, CARTON_FINISHED);
        assertTrue(toastShown(app.getString(R.string.pallet_already_closed)));
        assertEquals("", carton.getText().toString());
        // A loose carton cannot be added; the reason appears in the blocker list, which is then
        // cancelled.
        scan(screen, carton, CARTON_NEW);
        assertEquals(CARTON_NEW + " " + app.getString(R.string.cannot_add_lose_carton),
                ((TextView) screen.findViewById(R.id.lstSSCCs2)).getText().toString());
        screen.findViewById(R.id.btCancelCustomBlock).performClick();
        // The carton that opened the panel is refused as already on the pallet; the second parcel
        // is accepted and the count reads CP:2.
        scan(screen, carton, CARTON_PARCEL);
        assertTrue(toastShown(CARTON_PARCEL + " - " + app.getString(R.string.already_in_pallet)));
        scan(screen, carton, CARTON_PARCEL_2);
        assertTrue(((TextView) screen.hub_scan_confirm_location.findViewById(R.id.lblSSCC)).getText().toString().startsWith("CP:2 "));

        // DisableMultipleBox reaches the device only through sync. Afterwards the panel is left
        // with F4 and Yes, reopened, and the second carton is refused with the field emptied.
        server.setConfig("DisableMultipleBox", "true");
        sync();
        press(screen, KeyEvent.KEYCODE_F4);
        answerYes();
        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        scan(screen, carton, CARTON_PARCEL_2);
        assertEquals("", carton.getText().toString());
        assertTrue(toastShown(app.getString(R.string.barcode_is_not_pallet) + "\n" + app.getString(R.string.scan_barcode_already_in)));
    }

    @Test
    public void scanRefusals() {
        ScanSSCCActivity screen = open("356001231000000098", CARTON_PARCEL, PALLET_OPEN);

        // This carton belongs to wave 103, which is not released, so an alert is shown instead of
        // processing.
        scan(screen, screen.txtSSCC, "356001231000000098");
        assertEquals(app.getString(R.string.lu_belongs_to_wave) + " 103 ." + app.getString(R.string.wave_not_released),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        scan(screen, screen.txtSSCC, CARTON_RECON);
        // A carton on an open pallet cannot have its label printed, so no job reaches the server.
        printLabel(screen);
        assertTrue(toastShown(app.getString(R.string.carton_is_not_finished)));
        assertTrue(server.printJobs().isEmpty());

        // After F3 puts the screen in mode 1, an already presorted parcel is refused and the
        // confirm panel stays hidden.
        press(screen, KeyEvent.KEYCODE_F3);
        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        assertTrue(toastShown(app.getString(R.string.carton_is_already_pre)));
        assertEquals(View.GONE, screen.hub_scan_confirm_location.getVisibility());
    }

    @Test
    public void serverLookupOfPresortedParcelAndOfPalletInAnotherWave() {
        // Nothing is synced, so the parcel is fetched from the server. The confirm panel and the
        // site map then show the OK green.
        ScanSSCCActivity screen = open();

        scan(screen, screen.txtSSCC, CARTON_PARCEL);
        HubTestSupport.waitFor(() -> screen.hub_scan_confirm_location.getVisibility() == View.VISIBLE);
        assertEquals(app.getColor(R.color.color_ok_green), ((ColorDrawable) screen.hub_scan_sscc_new_content.getBackground()).getColor());
        assertEquals(app.getColor(R.color.color_ok_green), ((ColorDrawable) screen.siteMap.getBackground()).getColor());
        press(screen, KeyEvent.KEYCODE_F4);
        answerYes();
        assertEquals("Presort", screen.lblProcessArea.getText().toString());

        // After wave-by-wave is turned on and synced, a pallet from another wave raises the
        // active-wave alert. The screen keeps its presort state and list.
        server.setConfig("WaveByWave", "true");
        sync();
        scan(screen, screen.txtSSCC, PALLET_OPEN);
        HubTestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(app.getString(R.string.your_active_wave)));
        assertEquals("Presort", screen.lblProcessArea.getText().toString());
        assertEquals(List.of(CARTON_PARCEL), screen.ssccList);
    }

    // ---------------------------------------------------------------- helpers

    /** Syncs as the background service does, then opens the screen from the dashboard. */
    private ScanSSCCActivity open(String... ssccs) {
        // A new dashboard each call, so every open() starts from the same entry point.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The beeper's sound file cannot be closed under this JVM (java.io is not opened to
        // Robolectric); it vibrates only.
        HubApplication.beepManager.setBeepEnabled(false);
        HubTestSupport.enableCamera();
        // The sync runs before the click, so the scan screen finds settings and LUs already
        // stored.
        sync(ssccs);
        dashboard.findViewById(R.id.btScanSSCC).performClick();
        // The intent the dashboard fired is reused below so the scan screen receives the same
        // extras.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        HubTestSupport.inTask(ScanSSCCActivity.class);
        return Robolectric.buildActivity(ScanSSCCActivity.class, next).setup().get();
    }

    /** What the background sync leaves on the device: settings, print range, LU types and these LUs. */
    private void sync(String... ssccs) {
        // The same preferences file is handed to the configuration and LU-type calls.
        SharedPreferences prefs = app.getSharedPreferences("OAuthData", Context.MODE_PRIVATE);
        RestClient client = new RestClient(null, "operator", "1234", "", null, server.url(), 0, app);
        // A one-element array so the lambdas can count replies. Each call's callback adds one
        // whatever its status, so a failed call still counts.
        int[] answers = {0};
        RestServices.RestServiceResponse counted = (status, body) -> answers[0]++;
        client.getInterfaceConnector().getHubConfigurations("device1", prefs, "Device/getDeviceConfigurationPerHub?device1", client, app, counted);
        client.getInterfaceConnector().getRangeByDeviceId("device1", client, app, (status, body, updated) -> answers[0]++);
        client.getInterfaceConnector().getLogisticUnitTypes("device1", prefs, "LogisticUnit/getLogisticUnitTypesPerHub?device1", client, app, counted);
        for (String sscc : ssccs) {
            client.getInterfaceConnector().getShipment(sscc, client, app, counted);
        }
        // Three fixed calls plus one per SSCC; for example, open(a, b) waits until five replies
        // have arrived.
        HubTestSupport.waitFor(() -> answers[0] == 3 + ssccs.length);
    }

    /** Types a code into a scan field and presses Enter. */
    private static void scan(ScanSSCCActivity screen, EditText field, String code) {
        field.requestFocus();
        field.setText(code);
        // Enter is sent to the activity as a down then an up event, so the screen's own key
        // handling acts on the focused field's text.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Idling runs whatever the scan posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans the code with the camera button and lets the screen act on it. */
    private void camera(ScanSSCCActivity screen, String code) {
        HubTestSupport.scanWithCamera(screen, code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(ScanSSCCActivity screen, int keyCode) {
        // Only an up event is sent for function keys.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Yes on the dialog on top; the dialog hands the press to its listener on the main looper. */
    private static void answerYes() {
        // Takes the newest dialog, so it must be called right after the dialog that needs the
        // answer appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printLabel(ScanSSCCActivity screen) {
        // Opens the print dialog and chooses the label. The looper is not idled here, so callers
        // wait or use toastShown afterwards.
        screen.btPrintGS1.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.printLabel).performClick();
    }

    /** Lets queued toasts show (each waits for the one before) and tells whether this one did. */
    private static boolean toastShown(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return ShadowToast.showedToast(text);
    }

    private int status(String sscc) {
        // Reads the server's copy of the status, not the device's, which is why callers wrap it in
        // waitFor.
        return server.container(sscc).get("ContainerStatusId").getAsInt();
    }
}
