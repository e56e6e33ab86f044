/*
 * Exercises the warehouse location screen in its two modes, the damage screen with and without a
 * camera, and the continuous camera screen, against a HubServer seeded through
 * PalletScreensTest.seedDevice. Codes are typed through PalletScreensTest.scan, while each outcome
 * is read from the HubServer's recorded requests, containers and trailer items, or from the Realm
 * rows that stored() returns. The intent extra YesOutboundLane_NoWarehouseLocation picks the mode:
 * No for a warehouse location, Yes for an outbound lane. Camera decoding is run for real:
 * showToCamera encodes a code, decodes it with the capture view's own decoder and hands the result
 * to the screen's callback.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.allowCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.prefs;
import static dorlarix.hub.mobile.android.HubTestSupport.stored;
import static dorlarix.hub.mobile.android.HubTestSupport.takePhoto;
import static dorlarix.hub.mobile.android.HubTestSupport.text;
import static dorlarix.hub.mobile.android.PalletScreensTest.PALLET_A;
import static dorlarix.hub.mobile.android.PalletScreensTest.assertToast;
import static dorlarix.hub.mobile.android.PalletScreensTest.open;
import static dorlarix.hub.mobile.android.PalletScreensTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.ui.activities.ContinuousCaptureActivity;
import dorlarix.hub.mobile.android.ui.activities.DamageActivity;
import dorlarix.hub.mobile.android.ui.activities.WarehouseLocationActivity;
import stubs.HubServer;

/** Warehouse location, the damage screen and the camera screen, against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationDamageCameraTest {

    /**
     * Started fresh by setUp for each test.
     */
    private HubServer server;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // The device works on the released waves; wave 103's LUs are known only to the hub.
        PalletScreensTest.seedDevice(server, 101, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts every recorded request to the path, comparing paths case-insensitively.
     */
    private long requestsTo(String path) {
        return server.requests().stream().filter(r -> r.get("Path").getAsString().equalsIgnoreCase(path)).count();
    }

    /**
     * get() throws, failing the test, when the server holds no trailer item for that SSCC.
     */
    private JsonObject trailerItem(String sscc) {
        return server.trailerItems().stream().filter(i -> sscc.equals(i.get("ContainerSSCC").getAsString())).findFirst().get();
    }

    @Test
    public void warehouseLocationAssignsContainersLanesAndTrackingNumbers() {
        // A hub whose location codes carry no prefix to strip, so they match its rules whole.
        prefs("HubConfigurations").edit().putBoolean("UseWarehouseLocationRules", true).putString("WarehouseLocationPrefix", "").commit();
        // No selects the warehouse location mode.
        WarehouseLocationActivity location = open(WarehouseLocationActivity.class,
                new Intent().putExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.No.id()));
        EditText code = location.findViewById(R.id.sscc_code);

        // The first scan sets the location, and the prompt then names it.
        scan(location, code, "WL-B-01");
        assertEquals(location.getString(R.string.scan_barcode_to_location) + " WL-B-01", text(location, R.id.lblScanSSCC));
        scan(location, code, "356001231000000036");
        assertTrue(text(location, R.id.txtMessage).contains("WL-B-01"));
        // The server's copy of the container carries the location once the assignment has been
        // sent.
        HubTestSupport.waitFor(() -> "WL-B-01".equals(server.container("356001231000000036").get("WarehouseLocation").getAsString()));

        scan(location, code, "356001231000000067");
        // This LU is refused with a toast, and the server's location for it stays empty.
        assertToast(location.getString(R.string.cannot_add_item_wlocation) + " WL-B-01\n \n" + location.getString(R.string.current_wlocation) + " ");
        assertEquals("", server.container("356001231000000067").get("WarehouseLocation").getAsString());

        ((CheckBox) location.findViewById(R.id.checkbox)).setChecked(true);
        // With the checkbox ticked, a delivery note code places each of its LUs, three here, after
        // one tracking-number rule request.
        scan(location, code, "DN-3002");
        HubTestSupport.waitFor(() -> text(location, R.id.txtMessage).equals("3 LU(s) of DN-3002 placed at WL-B-01"));
        assertEquals(1, requestsTo("WarehouseLocationRules/GetTrackingNumberToWLocationResult"));

        prefs("HubConfigurations").edit().putBoolean("UseWarehouseLocationRules", false).commit();
        // Yes selects the outbound lane mode, which is opened here with the location rules turned
        // off.
        WarehouseLocationActivity lane = open(WarehouseLocationActivity.class,
                new Intent().putExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.Yes.id()));
        EditText laneCode = lane.findViewById(R.id.sscc_code);
        scan(lane, laneCode, "L02");
        scan(lane, laneCode, "356001231000009022");
        // Scanning the lane and then an LU marks the server's trailer item as loaded to the
        // outbound lane.
        HubTestSupport.waitFor(() -> trailerItem("356001231000009022").get("LoadedToOutboundLane").getAsBoolean());
    }

    @Test
    public void warehouseLocationRefusesUnreleasedWaveAndShowsTrackingError() {
        WarehouseLocationActivity location = open(WarehouseLocationActivity.class,
                new Intent().putExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.No.id()));
        EditText code = location.findViewById(R.id.sscc_code);
        scan(location, code, "WL-C-09");

        // This LU is refused in an alert that ends with the wave_not_released text, and the
        // server's location for it stays empty.
        scan(location, code, "356001231000000098");
        HubTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(location.getString(R.string.wave_not_released)));
        assertEquals("", server.container("356001231000000098").get("WarehouseLocation").getAsString());

        ((CheckBox) location.findViewById(R.id.checkbox)).setChecked(true);
        scan(location, code, "NO-SUCH-DN");
        // An unknown delivery note code shows the blocker with its list and the error text.
        HubTestSupport.waitFor(() -> location.findViewById(R.id.hub_screen_blocker_with_list).getVisibility() == View.VISIBLE);
        assertEquals("Error: NO-SUCH-DN not found", text(location, R.id.lstSSCCs2));
    }

    @Test
    public void damageScreenReportsCartonWithPhotoThenPalletFromHub() {
        // Reports a camera and grants its permission, so the photo button is shown. Without this,
        // the next test expects it to be hidden.
        allowCamera();
        DamageActivity damage = open(DamageActivity.class, null);
        EditText code = damage.findViewById(R.id.txtScan);

        scan(damage, code, "356001231000000067");
        // This line separator comes from System.lineSeparator(), while the pallet and QR-code
        // texts are compared with "\n".
        assertEquals("BOX will be marked as Damaged" + System.lineSeparator() + "356001231000000067", text(damage, R.id.txtDetails));
        damage.findViewById(R.id.btnTakePhoto).performClick();
        takePhoto(damage);
        damage.findViewById(R.id.scanButton).performClick();
        takePhoto(damage);
        // Two photos are taken and one is removed, so the report carries a single photo.
        damage.findViewById(R.id.btnRemoverPhoto).performClick();
        damage.findViewById(R.id.btSave).performClick();
        // The local row is marked damaged as soon as Save is pressed, without waiting for the
        // server.
        assertTrue(stored("356001231000000067").isDamaged());
        HubTestSupport.waitFor(() -> server.damageReports().size() == 1 && server.damageReports().get(0).getAsJsonArray("Photos").size() == 1);
        assertEquals("356001231000000067", server.damageReports().get(0).get("SSCC").getAsString());
        assertTrue(server.container("356001231000000067").get("Damaged").getAsBoolean());
        int[] offered = {-1};
        ((ArrayAdapter<?>) ((AutoCompleteTextView) damage.findViewById(R.id.cbDamageType)).getAdapter()).getFilter().filter("", count -> offered[0] = count);
        HubTestSupport.waitFor(() -> offered[0] == HubApplication.damageTypes.size() - 2);

        scan(damage, code, PALLET_A);
        HubTestSupport.waitFor(() -> text(damage, R.id.txtDetails).equals(damage.getString(R.string.entire_pallet_will_be) + "\n" + PALLET_A));
        damage.findViewById(R.id.btSave).performClick();
        HubTestSupport.waitFor(() -> server.damageReports().size() == 2);
        assertEquals(PALLET_A, server.damageReports().get(1).get("SSCC").getAsString());
        // Saving the pallet marks each LU on it as damaged, both in Realm and on the server.
        for (String lu : new String[]{"356001231000000012", "356001231000000029"}) {
            assertTrue(stored(lu).isDamaged());
            assertTrue(server.container(lu).get("Damaged").getAsBoolean());
        }
    }

    @Test
    public void damageScreenWithoutCameraShowsQrCodeAndRefusesScrapOfClosedLu() {
        DamageActivity damage = open(DamageActivity.class, null);
        EditText code = damage.findViewById(R.id.txtScan);
        // No camera was set up in this test, so the photo button is hidden.
        assertEquals(View.GONE, damage.findViewById(R.id.btnTakePhoto).getVisibility());

        scan(damage, code, "356001231000000098");
        HubTestSupport.waitFor(() -> text(damage, R.id.txtDetails).equals(damage.getString(R.string.box_will_be_marked) + "\n356001231000000098"));
        damage.findViewById(R.id.createQRCodeButton).performClick();
        HubTestSupport.waitFor(() -> damage.findViewById(R.id.hub_damaged_generated_qrcode).getVisibility() == View.VISIBLE);
        // The generated code is drawn into the image view.
        assertNotNull(((ImageView) damage.findViewById(R.id.damageLU_imageTest)).getDrawable());
        // Back is pressed before the next scan.
        damage.onBackPressed();

        scan(damage, code, "NO-SUCH-LU");
        HubTestSupport.waitFor(() -> text(damage, R.id.txtDetails).equals("NO-SUCH-LU " + damage.getString(R.string.not_found) + "."));

        scan(damage, code, "356001231000000111");
        ((AutoCompleteTextView) damage.findViewById(R.id.cbDamageType)).setText("Scrap");
        damage.findViewById(R.id.btSave).performClick();
        assertToast(damage.getString(R.string.cannot_mark_an_LU));
        assertFalse(stored("356001231000000111").isDamaged());

        // A scrapped pallet leaves the device with every carton on it.
        assertNotNull(stored("356001231000000029"));
        // This is checked before the scrap, so the null results afterwards show both cartons were
        // removed from the device.
        scan(damage, code, PALLET_A);
        HubTestSupport.waitFor(() -> text(damage, R.id.txtDetails).equals(damage.getString(R.string.entire_pallet_will_be) + "\n" + PALLET_A));
        ((AutoCompleteTextView) damage.findViewById(R.id.cbDamageType)).setText("Scrap");
        damage.findViewById(R.id.btSave).performClick();
        assertNull(stored("356001231000000012"));
        assertNull(stored("356001231000000029"));
    }

    /** Draws the code as the camera would see it, decodes it with the capture view's own decoder and hands the result to the screen's callback. */
    private static void showToCamera(ContinuousCaptureActivity capture, String content, BarcodeFormat format) throws Exception {
        // Encodes the code at 400 by 200, then copies each module into a row-major pixel array.
        // For example, x 3 and y 2 at width 400 land at index 803: black if set, white if not.
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, 400, 200);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        DecoratedBarcodeView view = capture.findViewById(R.id.zxing_barcode_scanner);
        // Uses the capture view's own decoder factory with no hints, so the test decodes exactly
        // as the screen would.
        Result decoded = view.getBarcodeView().getDecoderFactory().createDecoder(new HashMap<>())
                .decode(new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels));
        // The screen's callback is a private field, reached by reflection and called directly,
        // because no camera frames arrive under Robolectric.
        Field callback = ContinuousCaptureActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(capture)).barcodeResult(new BarcodeResult(decoded, null));
    }

    @Test
    public void cameraScreenReturnsDecodedCodeToTheCallingScreen() throws Exception {
        // Both the settings switch and the device camera are needed for the camera button to start
        // the capture screen for a result.
        HubTestSupport.enableCamera();
        allowCamera();
        DamageActivity damage = open(DamageActivity.class, null);
        damage.findViewById(R.id.cameraButton).performClick();
        Intent request = shadowOf(damage).getNextStartedActivityForResult().intent;
        assertEquals(ContinuousCaptureActivity.class.getName(), request.getComponent().getClassName());

        // Only created: the decoded results go to the callback directly.
        ContinuousCaptureActivity capture = Robolectric.buildActivity(ContinuousCaptureActivity.class, request).create().get();
        showToCamera(capture, "CARD:0042-7781", BarcodeFormat.QR_CODE);
        // In continuous mode, this QR code does not end the capture screen.
        assertFalse(capture.isFinishing());
        showToCamera(capture, "\u00f100" + PALLET_A, BarcodeFormat.CODE_128);
        // This result does end it. The first character encoded is not in codeScanned, which is
        // "00" followed by the pallet code.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("00" + PALLET_A, result.getStringExtra("codeScanned"));
        shadowOf(damage).receiveResult(request, Activity.RESULT_OK, result);
        // Fed back to the damage screen, the code is treated as the pallet, shown without the
        // leading "00".
        assertEquals(damage.getString(R.string.entire_pallet_will_be) + "\n" + PALLET_A, text(damage, R.id.txtDetails));

        // A reader that reports the GS1 symbology identifier and group separators: both are cut.
        ContinuousCaptureActivity gs1 = Robolectric.buildActivity(ContinuousCaptureActivity.class, request).create().get();
        showToCamera(gs1, "]C100" + PALLET_A + "\u001D", BarcodeFormat.CODE_128);
        assertEquals(PALLET_A, shadowOf(gs1).getResultIntent().getStringExtra("codeScanned"));

        // With continuousScan false, the result carries a map from each code to its format name.
        // Here the key lacks the "CARD:" part that was encoded.
        ContinuousCaptureActivity single = Robolectric.buildActivity(ContinuousCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCaptureActivity.class).putExtra("continuousScan", false)).create().get();
        showToCamera(single, "CARD:0042-7781", BarcodeFormat.QR_CODE);
        Map<?, ?> codes = (Map<?, ?>) shadowOf(single).getResultIntent().getSerializableExtra("scannedcodes");
        assertEquals("QR_CODE", codes.get("0042-7781"));
    }
}
