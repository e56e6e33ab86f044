/*
 * Exercises the outbound truck screen under Robolectric against HubServer. Before each test, hub
 * configuration, package types, trailers and trailer items are pulled through the app's own REST
 * connector into Realm and the preferences. The activity is then built as the top of its task,
 * with silent beeps. Tests act through clicks, function keys and scanned codes. They check Realm
 * rows and the server's trailers, trailer items and request log, waiting where the server is
 * updated asynchronously. The helpers pick and open trailers, look up server items and Realm rows,
 * and rebuild the remaining-pallets label.
 */
package dorlarix.hub.mobile.android;

import static dorlarix.hub.mobile.android.HubTestSupport.scanWithCamera;
import static dorlarix.hub.mobile.android.HubTestSupport.text;
import static dorlarix.hub.mobile.android.LabelOptionsTest.scan;
import static dorlarix.hub.mobile.android.LabelOptionsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;
import io.realm.Realm;
import stubs.HubServer;

/** The outbound truck screen: trailers, loading, batches, shipping lanes and closing. */
@RunWith(RobolectricTestRunner.class)
public class OutboundTruckTest {

    // Trailer 501 takes lane L02, wave 101, consignment 7002; these two cartons fit it.
    private static final String FITS = "356001231000000036";
    private static final String FITS2 = "356001231000000043";
    // Lane L01, consignment 7001.
    private static final String OTHER_LANE = "356001231000000012";

    private HubServer server;
    private OutboundTruckActivity screen;

    /**
     * The pulls the background services make: hub configuration, package types, trailers and
     * trailer items, through the app's own calls, which store them in Realm and the preferences.
     */
    static void syncFromHub(HubServer server) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("OAuthData", Context.MODE_PRIVATE);
        // A client of its own, logged in as operator against the server URL and not tied to any
        // screen.
        RestClient client = new RestClient(null, "operator", "1234", "", null, server.url(), 0, app);
        // A one-element array lets the lambda count answers, since a captured local must be
        // effectively final.
        int[] answers = {0};
        RestServices.RestServiceResponse count = (status, body) -> answers[0]++;
        // All four pulls are sent before any wait. Each callback adds one whatever its status, so
        // the wait ends after four answers even if one of them failed.
        client.getInterfaceConnector().getHubConfigurations("1", prefs, "Device/getDeviceConfigurationPerHub?1", client, app, count);
        client.getInterfaceConnector().getLogisticUnitTypes("1", prefs, "LogisticUnit/getLogisticUnitTypesPerHub?1", client, app, count);
        client.getInterfaceConnector().getOutboundTrailers("1", prefs, "OutboundTruck/GetOutboundTrailers?1", client, app, count);
        client.getInterfaceConnector().getOutboundTrailerItems("1", prefs, "OutboundTruck/GetOutboundTrailerItems?1", client, app, count);
        // Blocks until all four answers are in, so whatever is built next reads the stored data.
        HubTestSupport.waitFor(() -> answers[0] == 4);
    }

    @Before
    public void openScreen() throws Exception {
        server = HubTestSupport.startServer();
        HubTestSupport.loggedIn(server, 0);
        // Sync runs before setup so the data is already stored when the activity is created.
        syncFromHub(server);
        screen = Robolectric.buildActivity(OutboundTruckActivity.class, HubTestSupport.inTask(OutboundTruckActivity.class)).setup().get();
        HubTestSupport.silentBeeps(screen);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Picks the trailer with this id from the outbound trailer panel's drop-down. */
    private void pickTrailer(int id) {
        // Adapter items read like '501 - Route north', so matching on the prefix '501 - ' does not
        // also match 5010.
        MaterialBetterSpinner trailers = screen.findViewById(R.id.lstTrailers);
        ListAdapter adapter = trailers.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().startsWith(id + " - ")) {
                trailers.setText(adapter.getItem(i).toString(), false);
                // Setting the text alone selects nothing; the item click listener is called
                // directly with position i as both position and id, without a view.
                trailers.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
    }

    private void openTrailer(int id) {
        // The order matters: select acts on the trailer that the drop-down holds.
        screen.findViewById(R.id.btOutboundTruck).performClick();
        pickTrailer(id);
        screen.findViewById(R.id.btSelect).performClick();
    }

    private JsonObject item(String sscc) {
        // Returns null when the server holds no item with that SSCC; the refusal checks rely on
        // this.
        return server.trailerItems().stream().filter(i -> i.get("ContainerSSCC").getAsString().equals(sscc)).findFirst().orElse(null);
    }

    private JsonObject trailer(int id) {
        // get() throws if the trailer is missing, so a wrong id fails the test at once.
        return server.trailers().stream().filter(t -> t.get("ID").getAsInt() == id).findFirst().get();
    }

    private static Integer truckInRealm(String sscc) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ContainerOutboundTrailerModelEntity e = realm.where(ContainerOutboundTrailerModelEntity.class).equalTo("ContainerSSCC", sscc).findFirst();
            // null means the carton has no row in Realm.
            return e == null ? null : e.getOutboundTruckId();
        }
    }

    private String remaining(int onTruck, int available) {
        // Builds the label as the screen formats it: remaining(2, 3) gives the remainingPallets
        // text, ' 2 ', out_of, ' 3 ', then available.
        return screen.getString(R.string.remainingPallets) + " " + onTruck + " " + screen.getString(R.string.out_of) + " "
                + available + " " + screen.getString(R.string.available);
    }

    @Test
    public void editPlateCommentsAndSealOfTrailer() {
        screen.findViewById(R.id.btOutboundTruck).performClick();
        pickTrailer(501);
        assertEquals("TRUCK-501", text(screen, R.id.lblTruckIdentification));
        ((EditText) screen.findViewById(R.id.txtLicensePlate)).setText("XY-99-ZZ");
        ((EditText) screen.findViewById(R.id.txtComments)).setText("Dock 4");
        ((EditText) screen.findViewById(R.id.txtSealNumber)).setText("S-777");
        // F2 on key up saves the edited fields; Realm is checked at once, and the server copy is
        // awaited because it is updated asynchronously.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));

        try (Realm realm = Realm.getDefaultInstance()) {
            OutboundTrailerModelEntity stored = realm.where(OutboundTrailerModelEntity.class).equalTo("ID", 501).findFirst();
            assertEquals("XY-99-ZZ", stored.getLicensePlate());
            assertEquals("Dock 4", stored.getComments());
            assertEquals("S-777", stored.getSealNumber());
        }
        HubTestSupport.waitFor(() -> "XY-99-ZZ".equals(trailer(501).get("LicensePlate").getAsString()));
        assertEquals("Dock 4", trailer(501).get("Comments").getAsString());
        assertEquals("S-777", trailer(501).get("SealNumber").getAsString());
        // UpdatedBy is the logged-in user, not a field on the screen.
        assertEquals("operator", trailer(501).get("UpdatedBy").getAsString());
    }

    @Test
    public void loadContainersOneByOneOntoTrailer() {
        openTrailer(501);
        assertEquals(View.VISIBLE, screen.outbound_trailer_aux.getVisibility());
        // Before loading the label reads 0 on the truck out of 1 available; after the two scans it
        // reads 2 out of 3.
        assertEquals(remaining(0, 1), text(screen, R.id.lblPltQuant_remain));

        scan(screen, R.id.txtScan, FITS);
        // Each scan is awaited before the next so that the two additions do not overlap.
        HubTestSupport.waitFor(() -> truckInRealm(FITS) != null);
        scan(screen, R.id.txtScan, FITS2);
        HubTestSupport.waitFor(() -> truckInRealm(FITS2) != null);

        assertEquals(Integer.valueOf(501), truckInRealm(FITS));
        assertEquals(Integer.valueOf(501), truckInRealm(FITS2));
        // Realm was updated first; the server copy is awaited separately, through the second
        // carton.
        HubTestSupport.waitFor(() -> item(FITS2) != null && item(FITS2).has("OutboundTruckId"));
        assertEquals(501, item(FITS).get("OutboundTruckId").getAsInt());
        assertEquals("TRUCK-501", item(FITS2).get("OutboundTruckIdentification").getAsString());
        assertEquals(remaining(2, 3), text(screen, R.id.lblPltQuant_remain));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainView).getVisibility());

        screen.findViewById(R.id.more_info).performClick();
        // The more-info dialog lists the three available containers; the row checkbox marks those
        // already on the truck, two of them here.
        ListView available = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstProductCode);
        assertEquals(3, available.getAdapter().getCount());
        int onTruck = 0;
        for (int i = 0; i < 3; i++) {
            View row = available.getAdapter().getView(i, null, available);
            if (((CheckBox) row.findViewById(R.id.rowContainerOnTruck)).isChecked()) onTruck++;
        }
        assertEquals(2, onTruck);
    }

    @Test
    public void containersOfOtherLaneOrAlreadyLoadedAreRefused() {
        openTrailer(501);
        scan(screen, R.id.txtScan, OTHER_LANE);
        // The refusal shows 75 ms after its tone starts.
        HubTestSupport.waitFor(() -> {
            // Each poll moves the main looper clock on by 75 ms so the delayed refusal can run;
            // plain idling does not run delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(75));
            return screen.hub_screen_blocker_with_list.getVisibility() == View.VISIBLE;
        });
        // The blocker's list shows the refusal text, and the carton gets no Realm row.
        assertEquals(screen.getString(R.string.cannot_add_carton_truck), text(screen, R.id.lstSSCCs2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainView).getVisibility());
        assertNull(truckInRealm(OTHER_LANE));
        // F4 closes the blocker and returns to the trailer panel.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
        assertEquals(View.VISIBLE, screen.outbound_trailer_aux.getVisibility());

        scan(screen, R.id.txtScan, FITS);
        HubTestSupport.waitFor(() -> truckInRealm(FITS) != null);
        // A second scan of the same carton is refused with the already-added toast.
        scan(screen, R.id.txtScan, FITS);
        waitForToast(screen.getString(R.string.item_already_added));
        // The other lane's carton is either absent on the server or was never given a truck.
        assertTrue(item(OTHER_LANE) == null || !item(OTHER_LANE).has("OutboundTruckId"));
    }

    @Test
    public void consignmentOnAnotherTruckIsRefusedUnlessSplitIsAllowed() {
        // Another scanner has put a carton of consignment 7002 on trailer 502.
        RestClient other = new RestClient(null, "other", "1234", "", null, server.url(), 0, screen);
        // Another user's client posts the carton straight to the server; a fresh sync then copies
        // that assignment into Realm.
        ContainerOutboundTrailerModel carton = new ContainerOutboundTrailerModel();
        carton.setContainerId(1004);
        carton.setContainerSSCC(FITS2);
        carton.setOutboundTruckId(502);
        boolean[] sent = {false};
        other.getInterfaceConnector().addContainerToOutboundTruck(carton, other, screen, (status, body) -> sent[0] = true);
        HubTestSupport.waitFor(() -> sent[0]);
        syncFromHub(server);

        openTrailer(501);
        // With that consignment partly on trailer 502, trailer 501 shows 0 of 0 available.
        assertEquals(remaining(0, 0), text(screen, R.id.lblPltQuant_remain));
        scan(screen, R.id.txtScan, FITS);
        // The toast names the other truck by its identification.
        waitForToast(screen.getString(R.string.task_items_in_dif_truck) + " TRUCK-502");
        assertNull(truckInRealm(FITS));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainView).getVisibility());

        // The split setting reaches the screen only after another sync; back and select reopen the
        // trailer so the count is worked out again, now 0 of 1.
        server.setConfig("OutBoundAllowSplitTask", "true");
        syncFromHub(server);
        screen.findViewById(R.id.btBack).performClick();
        screen.findViewById(R.id.btSelect).performClick();
        assertEquals(remaining(0, 1), text(screen, R.id.lblPltQuant_remain));
        scan(screen, R.id.txtScan, FITS);
        HubTestSupport.waitFor(() -> Integer.valueOf(501).equals(truckInRealm(FITS)));
    }

    @Test
    public void batchOfContainersGoesOntoScannedTrailer() {
        // F2 here opens the same batch panel that the btByContainers button opens in a later test.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        scan(screen, R.id.txtBarcode, FITS);
        HubTestSupport.waitFor(() -> text(screen, R.id.lblDetails).equals(FITS));
        scan(screen, R.id.txtBarcode, FITS2);
        HubTestSupport.waitFor(() -> text(screen, R.id.lblDetails).contains(FITS2));
        // A repeat scan of FITS is not added twice: the list stays at two SSCCs, joined by a comma
        // and the line separator.
        scan(screen, R.id.txtBarcode, FITS);
        HubTestSupport.waitFor(() -> text(screen, R.id.lblDetails).equals(FITS + "," + System.lineSeparator() + FITS2));

        // Scanning a truck identification instead of an SSCC sends the collected batch to that
        // truck.
        scan(screen, R.id.txtBarcode, "TRUCK-501");
        assertEquals(screen.getString(R.string.added_to) + " TRUCK-501", text(screen, R.id.lblTruckId));
        HubTestSupport.waitFor(() -> item(FITS) != null && item(FITS).has("OutboundTruckId") && item(FITS2).has("OutboundTruckId"));
        assertEquals(501, item(FITS).get("OutboundTruckId").getAsInt());
        assertEquals(501, item(FITS2).get("OutboundTruckId").getAsInt());
        JsonObject batch = server.requests().stream().filter(r -> r.get("Path").getAsString().endsWith("AddContainersListToOutboundTruck")).findFirst().get();
        // The batch carries container ids as one comma-separated string, 1003,1004. The body is
        // passed as the assertion message so that a mismatch shows it.
        assertTrue(batch.get("Body").getAsString(), batch.get("Body").getAsString().contains("\"ContainerIds\":\"1003,1004\""));
        // The toast counts the containers added, 2 here.
        waitForToast("2 " + screen.getString(R.string.containers_added) + ".");
    }

    @Test
    public void reconstructedUnitIsMovedToItsShippingLane() {
        HubTestSupport.enableCamera();
        screen.findViewById(R.id.bt_ReconstructionToShipping).performClick();
        scan(screen, R.id.txtSSCC, "356001231000009022");
        // The message names the SSCC and its drop-off lane, SL_L02; the text doubles as the
        // assertion message.
        assertTrue(text(screen, R.id.txtMessage), text(screen, R.id.txtMessage).startsWith("356001231000009022  "
                + screen.getString(R.string.shipping_lane_drop_off) + " SL_L02"));

        // The lane is scanned by camera in lower case and still matches SL_L02.
        scanWithCamera(screen, "sl_l02");
        HubTestSupport.waitFor(() -> item("356001231000009022").get("LoadedToOutboundLane").getAsBoolean());
        assertEquals("operator", item("356001231000009022").get("LoadedToOutboundLaneBy").getAsString());
        assertEquals("356001231000009022 " + screen.getString(R.string.moved_to_the_shipping) + " SL_L02", text(screen, R.id.txtMessage));
    }

    @Test
    public void closeOneTrailerAndMarkAnotherReadyToClose() {
        // F5 opens the close-trailer panel, where a trailer is chosen by scan, and F1 closes it
        // with the typed plate.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
        scan(screen, R.id.txtTrailer, "TRUCK-501");
        assertEquals("501 - Route north", text(screen, R.id.lblSelectedTrailer));
        ((EditText) screen.findViewById(R.id.txtLicencePlate)).setText("XY-99-ZZ");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        // The server's status 2 is what marks the trailer closed.
        HubTestSupport.waitFor(() -> trailer(501).get("Status").getAsInt() == 2);
        assertEquals("XY-99-ZZ", trailer(501).get("LicensePlate").getAsString());
        waitForToast(screen.getString(R.string.outbound_trailer_is_closed));

        // A trailer can be scanned by its id as well as by its identification.
        scan(screen, R.id.txtTrailer, "502");
        screen.findViewById(R.id.btReadyToClose).performClick();
        // Confirming the dialog sets ReadyToClose on the server, and the screen then clears the
        // selected trailer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HubTestSupport.waitFor(() -> trailer(502).has("ReadyToClose") && trailer(502).get("ReadyToClose").getAsBoolean()
                && text(screen, R.id.lblSelectedTrailer).isEmpty());
    }

    @Test
    public void wrongBatchTrailerLaneAndMissingPlateAreRefused() {
        screen.findViewById(R.id.btByContainers).performClick();
        scan(screen, R.id.txtBarcode, FITS);
        HubTestSupport.waitFor(() -> text(screen, R.id.lblDetails).equals(FITS));
        // A carton from another lane is refused from a batch that already holds FITS, and the
        // toast names that carton.
        scan(screen, R.id.txtBarcode, OTHER_LANE);
        waitForToast(OTHER_LANE + " " + screen.getString(R.string.dont_belong_to_same) + ".");
        // TRUCK-502 cannot take this batch; the label shows the identification with the id in
        // brackets, and the batch still holds FITS.
        scan(screen, R.id.txtBarcode, "TRUCK-502");
        assertEquals(screen.getString(R.string.cannot_add_to) + " TRUCK-502(502)", text(screen, R.id.lblTruckId));
        assertEquals(FITS, text(screen, R.id.lblDetails));
        screen.findViewById(R.id.buttonMain).performClick();

        screen.findViewById(R.id.bt_ReconstructionToShipping).performClick();
        scan(screen, R.id.txtSSCC, "356001231000009022");
        // Scanning the wrong lane is refused, and the unit stays off its lane.
        scan(screen, R.id.txtSSCC, "SL_L01");
        waitForToast(screen.getString(R.string.wrong_drop_off_lane) + "\n356001231000009022 "
                + screen.getString(R.string.shipping_lane_drop_off_its) + " SL_L02");
        assertFalse(item("356001231000009022").get("LoadedToOutboundLane").getAsBoolean());
        screen.findViewById(R.id.buttonGoToMain).performClick();

        // With the plate made mandatory and synced, saving without a plate shows a toast. After a
        // further second of app time the status is still 0, so nothing reached the server.
        server.setConfig("OutBoundTrailerLicensePlateRequired", "true");
        syncFromHub(server);
        screen.findViewById(R.id.btCloseTrailer).performClick();
        scan(screen, R.id.txtTrailer, "501");
        screen.findViewById(R.id.btSave).performClick();
        assertEquals(screen.getString(R.string.license_plate_mandatory), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, trailer(501).get("Status").getAsInt());
    }
}
