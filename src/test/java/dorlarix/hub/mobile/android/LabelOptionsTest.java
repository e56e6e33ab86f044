/*
 * Drives the label screen's three panels (emit, dispose and assign) against a HubServer that is
 * started, logged into and synced to the device before each test. Tests type codes the way a hand
 * scanner does, through scan, or answer the camera through HubTestSupport.scanWithCamera. They
 * then poll until the server's recorded requests, or a toast, show the outcome. Toasts queue
 * behind one another, so waitForToast moves the main looper's clock forward while it polls.
 * lastRequest picks the latest request to one path, and its null result also proves that nothing
 * was sent.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.enableCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.inTask;
import static dorlarix.hub.mobile.android.HubTestSupport.scanWithCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.silentBeeps;
import static dorlarix.hub.mobile.android.HubTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.ui.activities.LabelActivity;
import stubs.HubServer;

/** The label options screen: emit, dispose and assign labels against the hub server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LabelOptionsTest {

    /**
     * Both codes are looked up on the server. SSCC belongs to the shipment with id 3001 that the
     * emit test expects.
     */
    private static final String SSCC = "356001231000000012";
    private static final String SSCC2 = "356001231000000029";

    private HubServer server;
    private LabelActivity screen;

    @Before
    public void openScreen() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // Runs OutboundTruckTest's sync against this server before the screen is built, so the
        // screen opens on that device data.
        OutboundTruckTest.syncFromHub(server);
        // inTask lists LabelActivity atop the running task and gives the intent the screen is
        // built from.
        screen = Robolectric.buildActivity(LabelActivity.class, inTask(LabelActivity.class)).setup().get();
        // Needs the built activity, so it comes after setup.
        silentBeeps(screen);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types a code into a field and presses Enter, as a hand scanner does. */
    static void scan(Activity activity, int field, String code) {
        EditText text = activity.findViewById(field);
        // Focus comes first so the key events reach this field. Both the down and the up Enter
        // events are sent, as a physical key sends them.
        text.requestFocus();
        text.setText(code);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits until a toast with the text was shown; queued toasts follow each other after 3.5 s. */
    static void waitForToast(String text) {
        HubTestSupport.waitFor(() -> {
            // Each poll advances the looper clock by 1 s. A toast queued behind another, which
            // shows 3.5 s later, turns up after about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.showedToast(text);
        });
    }

    /**
     * Goes through every request and keeps the last match, comparing paths case-insensitively.
     * Gives null when there is none.
     */
    private JsonObject lastRequest(String path) {
        JsonObject last = null;
        for (JsonObject r : server.requests()) {
            if (r.get("Path").getAsString().equalsIgnoreCase(path)) last = r;
        }
        return last;
    }

    @Test
    public void emitLabelsForScannedShipment() {
        screen.findViewById(R.id.btSendLabels).performClick();
        scan(screen, R.id.txtEmitBarcode, SSCC);
        // The shipper name is filled only after the scanned SSCC has been looked up, so its text
        // serves as the ready signal.
        HubTestSupport.waitFor(() -> text(screen, R.id.shipperAdditionalName).length() > 0);

        assertEquals("S-01 - Acme Supplies", text(screen, R.id.shipperAdditionalName));
        assertEquals("R-01 - Corner Shop", text(screen, R.id.receiverAdditionalName));
        // The label count the screen shows is its resource string, a space, then the number: 4 for
        // this SSCC.
        assertEquals(screen.getString(R.string.labels_printed_) + " 4", text(screen, R.id.labelsPrinted));

        ((EditText) screen.findViewById(R.id.inputToPrint)).setText("3");
        screen.findViewById(R.id.btSave).performClick();
        HubTestSupport.waitFor(() -> server.labelRequests().size() == 1);

        JsonObject request = server.labelRequests().get(0);
        // The shipment id comes from the looked-up SSCC, and the count comes from the "3" typed
        // into inputToPrint.
        assertEquals(3001, request.get("ShipmentId").getAsInt());
        assertEquals(3, request.get("LabelCount").getAsInt());
        // The creator is the UserID that loggedIn wrote.
        assertEquals("operator", request.get("CreateBy").getAsString());
        waitForToast(screen.getString(R.string.emit_successful));
        // A successful emit clears the form.
        assertEquals("", text(screen, R.id.shipperAdditionalName));
    }

    @Test
    public void disposeTypedAndCameraScannedLabels() {
        // Turns the camera switch on, which scanWithCamera's press on the camera button relies on.
        enableCamera();
        screen.findViewById(R.id.btDeleteLabels).performClick();
        scan(screen, R.id.txtDeleteBarcode, SSCC);
        scanWithCamera(screen, SSCC2);
        // One code typed and one from the camera: both are listed.
        assertEquals(2, ((ListView) screen.findViewById(R.id.lstItemSSCC)).getAdapter().getCount());

        screen.findViewById(R.id.btDelete).performClick();
        HubTestSupport.waitFor(() -> server.destroyedLabels().size() == 1);

        JsonObject request = server.destroyedLabels().get(0);
        // The SSCCs go as a JSON array in the order they were added.
        assertEquals("[\"" + SSCC + "\",\"" + SSCC2 + "\"]", request.get("SSCC").toString());
        assertEquals("operator", request.get("CreatedBy").getAsString());
        // The server has also changed SSCC2's stored container status to 99.
        assertEquals(99, server.containers().stream().filter(c -> c.get("SSCC").getAsString().equals(SSCC2))
                .findFirst().get().get("ContainerStatusId").getAsInt());
        waitForToast(screen.getString(R.string.delete_successful));
        // The list is emptied after a successful dispose.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lstItemSSCC)).getAdapter().getCount());
    }

    @Test
    public void apiVersionOneReportsEmittedAndDisposedLabelsAsDone() {
        // loggedIn rewrites the same preferences with API version 1, and a new screen is built
        // after the change.
        HubTestSupport.loggedIn(server, 1);
        screen = Robolectric.buildActivity(LabelActivity.class, inTask(LabelActivity.class)).setup().get();
        silentBeeps(screen);
        screen.findViewById(R.id.btSendLabels).performClick();
        scan(screen, R.id.txtEmitBarcode, SSCC);
        HubTestSupport.waitFor(() -> text(screen, R.id.shipperAdditionalName).length() > 0);
        ((EditText) screen.findViewById(R.id.inputToPrint)).setText("3");
        screen.findViewById(R.id.btSave).performClick();
        waitForToast(screen.getString(R.string.emit_successful));
        // Returns to the menu so the dispose panel can be opened.
        screen.findViewById(R.id.buttonMain).performClick();

        screen.findViewById(R.id.btDeleteLabels).performClick();
        scan(screen, R.id.txtDeleteBarcode, SSCC);
        screen.findViewById(R.id.btDelete).performClick();
        waitForToast(screen.getString(R.string.delete_successful));
    }

    @Test
    public void assignProductsPackageTypeAndDimensions() {
        screen.findViewById(R.id.btAssignLabels).performClick();
        scan(screen, R.id.txtSSCC, SSCC);
        // SSCC_inserted shows the code once the container has been looked up.
        HubTestSupport.waitFor(() -> text(screen, R.id.SSCC_inserted).equals(SSCC));

        // The stand-in holds height 30 and depth 50 for this carton.
        assertEquals("30.0", text(screen, R.id.txtHeight));
        assertEquals("50.0", text(screen, R.id.txtDepth));
        // The package type field starts on the carton's current type.
        assertEquals("CTN", text(screen, R.id.cbPackageType));
        ((EditText) screen.findViewById(R.id.cbPackageType)).setText("EUR");
        ((EditText) screen.findViewById(R.id.txtWeight)).setText("14.5");

        screen.findViewById(R.id.openDialogButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.txtProductCode);
        code.setText("B-200");
        // Only the down Enter event is sent. After it, the quantity field shows 12 for B-200.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("12", ((EditText) dialog.findViewById(R.id.txtQty)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtQty)).setText("5");
        dialog.findViewById(R.id.saveProductCode).performClick();
        // The product dialog is closed by hand before the assignment is sent.
        dialog.dismiss();

        screen.findViewById(R.id.btAssign).performClick();
        // Waits for the request before the toast, so both checks can rely on it having been sent.
        HubTestSupport.waitFor(() -> lastRequest("LogisticUnit/AssignProducts") != null);
        waitForToast(screen.getString(R.string.assign_successful));

        JsonObject carton = server.container(SSCC);
        // The typed EUR is stored on the server as SSCCType PX. The unedited height and depth come
        // through unchanged, and the weight is the typed 14.5.
        assertEquals("PX", carton.get("SSCCType").getAsString());
        assertEquals(30.0, carton.get("SSCCHeight").getAsDouble(), 0);
        assertEquals(50.0, carton.get("SSCCDepth").getAsDouble(), 0);
        assertEquals(14.5, carton.get("SSCCGrossWeight").getAsDouble(), 0);
        String products = lastRequest("LogisticUnit/AssignProducts").get("Body").getAsString();
        // The existing product P-100 is sent at 20, next to the line added through the dialog with
        // code B-200 and quantity 5, which appears as P-200 at 5.
        assertTrue(products, products.contains("\"AdditionalTradeItemIdentification\":\"P-100\",\"TradeItemQuantity\":20"));
        assertTrue(products, products.contains("\"AdditionalTradeItemIdentification\":\"P-200\",\"TradeItemQuantity\":5"));
    }

    @Test
    public void missingInputAndWrongProductsAreRefused() {
        screen.findViewById(R.id.btSendLabels).performClick();
        // Save with no SSCC scanned is refused with a toast, before any lookup.
        screen.findViewById(R.id.btSave).performClick();
        assertEquals(screen.getString(R.string.insert_sscc), ShadowToast.getTextOfLatestToast());
        scan(screen, R.id.txtEmitBarcode, SSCC);
        HubTestSupport.waitFor(() -> text(screen, R.id.shipperAdditionalName).length() > 0);
        screen.findViewById(R.id.btSave).performClick();
        // After a scan but with no quantity typed, Save is refused again.
        assertEquals(screen.getString(R.string.insert_qty), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.buttonMain).performClick();

        screen.findViewById(R.id.btDeleteLabels).performClick();
        screen.findViewById(R.id.btDelete).performClick();
        // Delete with an empty list is refused.
        assertEquals(screen.getString(R.string.no_ssccs), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.buttonMainDelete).performClick();

        screen.findViewById(R.id.btAssignLabels).performClick();
        scan(screen, R.id.txtSSCC, SSCC);
        HubTestSupport.waitFor(() -> text(screen, R.id.SSCC_inserted).equals(SSCC));
        screen.findViewById(R.id.openDialogButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtProductCode)).setText("P-300");
        ((EditText) dialog.findViewById(R.id.txtQty)).setText("1");
        dialog.findViewById(R.id.saveProductCode).performClick();
        // An unknown product code is reported in the screen's own alertDialog field rather than in
        // the product dialog.
        assertEquals(screen.getString(R.string.product_code_not_found), shadowOf(screen.alertDialog).getMessage().toString());
        screen.alertDialog.dismiss();
        ((EditText) dialog.findViewById(R.id.txtProductCode)).setText("P-100");
        ((EditText) dialog.findViewById(R.id.txtQty)).setText("21");
        dialog.findViewById(R.id.saveProductCode).performClick();
        // 21 is refused for P-100, and the message ends with the quantity entered.
        assertEquals(screen.getString(R.string.qty_must_be_lower) + " 21", shadowOf(screen.alertDialog).getMessage().toString());
        // Neither refused line was added to the product list: it still holds 2 entries.
        assertEquals(2, ((ListView) screen.findViewById(R.id.lstProductCode)).getAdapter().getCount());

        // A cleared weight: nothing is sent.
        dialog.dismiss();
        ((EditText) screen.findViewById(R.id.txtWeight)).setText("");
        screen.findViewById(R.id.btAssign).performClick();
        assertEquals(screen.getString(R.string.assign_not_successful), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("LogisticUnit/AssignProducts"));
    }

    @Test
    public void functionKeysActOnlyOnTheMenuAndAssignBackReturnsToIt() {
        // F3 on the menu opens the assign panel.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F3));
        assertEquals(View.VISIBLE, screen.assign_label.getVisibility());

        // With the assign panel open, F1 and F4 do nothing: the send panel stays hidden and the
        // screen does not finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
        assertEquals(View.GONE, screen.send_label.getVisibility());
        assertFalse(screen.isFinishing());

        // The assign panel's back button hides it and shows the menu view again.
        screen.findViewById(R.id.buttonMainAssign).performClick();
        assertEquals(View.GONE, screen.assign_label.getVisibility());
        assertEquals(View.VISIBLE, screen.mainView2.getVisibility());
    }
}
