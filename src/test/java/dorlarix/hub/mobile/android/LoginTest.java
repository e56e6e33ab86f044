/*
 * Drives the login screen under Robolectric against a local HubServer that refuses the licence
 * request. Before each test the server starts and logged-in preferences are stored, then the user
 * id and password are removed so the screen opens as before a first login. The server is stopped
 * after each test. The user-and-PIN tests type into the fields, click login and then wait on the
 * server's request log or the latest toast. The card test clicks through to the QR capture screen,
 * calls its decode callback and hands the result back to the login screen, then answers the PIN
 * dialogs. decodeQr builds a real zxing Result by drawing text as a QR bitmap and reading it back.
 */
package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.ui.activities.ContinuousCaptureActivity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;
import stubs.HubServer;

/** The two logins against the stand-in, whose licence endpoint refuses, and the licence card. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private HubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = HubTestSupport.startServer();
        // The server choice a login screen leaves before anyone has logged in
        prefs = HubTestSupport.loggedIn(server, 0);
        // loggedIn stores the server choice together with credentials; dropping UserID and
        // Password keeps only the server choice, and the refusal tests later check that UserID is
        // still empty.
        prefs.edit().remove("UserID").remove("Password").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void proxyStoredBeforeTheAppStartsCarriesTheLogin() throws Exception {
        // A second server on a free port (0) acts as the proxy; the assertion at the end requires
        // the login request to reach it and nothing to reach the main server.
        HubServer proxy = HubServer.start(0, null);
        try {
            prefs.edit().putString("Proxy", "127.0.0.1:" + proxy.port()).commit();
            // Clearing the static field makes onCreate read the proxy from the stored preference;
            // the finally block clears it again so later tests in the same JVM do not inherit this
            // proxy.
            HubApplication.proxy = null;
            // The process starts again with the stored setting.
            RuntimeEnvironment.getApplication().onCreate();
            LoginActivity login = HubTestSupport.startLogin();
            ((EditText) login.findViewById(R.id.boxUser)).setText("operator");
            ((EditText) login.findViewById(R.id.boxPIN)).setText("1234");
            login.findViewById(R.id.buttonLogin).performClick();
            // waitFor polls until the proxy's request log holds the licence-hash request that a
            // login sends.
            HubTestSupport.waitFor(() -> proxy.requests().stream().anyMatch(r -> r.get("Path").getAsString().equals("user/requestlicensehash")));
            // An empty log on the main server shows the call went through the proxy and not around
            // it.
            assertTrue(server.requests().isEmpty());
        } finally {
            proxy.stop();
            HubApplication.proxy = null;
        }
    }

    @Test
    public void userAndPinLoginIsRefusedByTheServer() {
        LoginActivity login = HubTestSupport.startLogin();
        ((EditText) login.findViewById(R.id.boxUser)).setText("operator");
        ((EditText) login.findViewById(R.id.boxPIN)).setText("1234");
        login.findViewById(R.id.buttonLogin).performClick();
        // Checked straight after the click, before waiting, while the request is still
        // outstanding.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBar).getVisibility());

        // The bad_login toast is what the screen shows for the server's refusal, so seeing it
        // means the round trip is over.
        HubTestSupport.waitFor(() -> login.getString(R.string.bad_login).equals(ShadowToast.getTextOfLatestToast()));
        // The username travels as the whole query string, and the log must show the server
        // answered 403.
        assertTrue(server.requests().stream().anyMatch(r -> r.get("Path").getAsString().equals("user/requestlicensehash")
                && r.get("Query").getAsString().equals("username=operator") && r.get("Status").getAsInt() == 403));
        // After the refusal the form comes back: progress bar gone, main view shown, no next
        // activity, the screen still open and no user id saved.
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.mainView).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("UserID", ""));
    }

    @Test
    public void emptyUserOrPinIsRefusedBeforeAnyCall() {
        LoginActivity login = HubTestSupport.startLogin();
        EditText user = login.findViewById(R.id.boxUser);
        EditText pin = login.findViewById(R.id.boxPIN);
        // With both fields empty, the user field gets its error first.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(login.getString(R.string.error_field_required_user), String.valueOf(user.getError()));

        user.setText("operator");
        // With a user but no PIN, the PIN field gets its error; neither click sends anything to
        // the server.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(login.getString(R.string.error_field_required_pin), String.valueOf(pin.getError()));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void licenceCardThatIsNoLicenceIsRefusedAndPinAskedAgain() throws Exception {
        // The API version is stored before create so the screen is built with it; the test then
        // expects the card login panel to be visible.
        prefs.edit().putInt("ApiVersion", 1).commit();
        // Granted before the click, so the permission is already held when the capture screen is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        // Called once the activity exists but before it starts.
        HubTestSupport.stopPulse(controller.get());
        LoginActivity login = controller.start().resume().visible().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.newLoginUser).getVisibility());

        // The card panel opens the capture screen, whose decode callback gets the card's QR code
        login.findViewById(R.id.clickAuthQrcode).performClick();
        // The login screen starts the capture screen for a result; that intent builds the capture
        // activity here and is used again to deliver the result back.
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        Activity capture = Robolectric.buildActivity(ContinuousCaptureActivity.class, scan.intent).create().get();
        // The private callback field is read by reflection so the test can call the decode
        // callback directly instead of driving a camera.
        Field callback = ContinuousCaptureActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(capture)).barcodeResult(new BarcodeResult(decodeQr("CARD:{v1}bm90IGEgbGljZW5jZQ=="), null));
        // Handling the scanned code finishes the capture screen and leaves its result code and
        // intent on the shadow.
        assertTrue(capture.isFinishing());

        // Back on the login screen, as the code expects: the result comes before onStart
        controller.pause().stop();
        // The result is delivered while the login screen is stopped, and restart and resume then
        // bring it back.
        shadowOf(login).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        controller.restart().resume();
        // The card text is not a licence, yet the screen first asks for the PIN; the refusal only
        // comes after the PIN is entered.
        AlertDialog pinDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_activity_pin_unlock), shadowOf(pinDialog).getTitle().toString());
        ((EditText) ((FrameLayout) shadowOf(pinDialog).getView()).getChildAt(0)).setText("1234");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the failure
        // dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_activity_pin_unlock_failed), shadowOf(failed).getTitle().toString());
        assertEquals(login.getString(R.string.login_activity_enter_pin_failed), shadowOf(failed).getMessage().toString());
        // Confirming the failure opens a new PIN dialog instead of showing the old one again, and
        // the screen stays open with no user saved.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again != pinDialog && again.isShowing());
        assertEquals(login.getString(R.string.login_activity_pin_unlock), shadowOf(again).getTitle().toString());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("UserID", ""));
    }

    /** What zxing reads from a printed card: the text drawn as a QR code and decoded again. */
    private static Result decodeQr(String text) throws Exception {
        // Encodes the text into a 200 by 200 BitMatrix, which is the pixel size of the image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to column i % 200 and row i / 200, so i = 403 is pixel (3, 2); set bits
            // become opaque black and the others opaque white.
            pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Reading the image back yields a Result with the text, format and result points, as a
        // camera scan would; BarcodeResult wraps it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }
}
