/*
 * Tests for choosing the API server, on the login screen's configuration panel and on the
 * connection screen. Both screens go through chooseLocal, which finds the entry described "Local",
 * fires the dropdown's click listener directly, fills the URL, version and proxy fields and
 * presses the save button. Each test then reads the "OAuthData" preferences the screen wrote and
 * checks which panel is shown or which screen opens next. Reading the preferences straight after
 * the click only works because the save happens within that click.
 */
package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorlarix.hub.mobile.android.ui.activities.ConnectionConfigurationsActivity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;

/** Choosing the server on the login screen's configuration panel and on the connection screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseServerTest {

    /**
     * The same preference file the screens write, read back after each save.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OAuthData", Context.MODE_PRIVATE);

    /** Picks the entry described "Local" and types a URL, a version and a proxy. */
    static void chooseLocal(Activity activity, String url, String version) {
        AutoCompleteTextView dropdown = activity.findViewById(R.id.url_api_dropdown);
        // Stays -1 when no entry has the description "Local"; if several do, the loop keeps the
        // last one.
        int local = -1;
        for (int i = 0; i < HubApplication.availableAPIS.size(); i++) {
            if (HubApplication.availableAPIS.get(i).getUrlDescription().equals("Local")) local = i;
        }
        // Calls the listener directly with null parent and view, so picking the entry depends only
        // on the position passed; no popup is shown.
        dropdown.getOnItemClickListener().onItemClick(null, null, local, local);
        ((EditText) activity.findViewById(R.id.dedicatedURL)).setText(url);
        ((EditText) activity.findViewById(R.id.dedicatedVersion)).setText(version);
        ((EditText) activity.findViewById(R.id.editTextProxy)).setText("");
        ((EditText) activity.findViewById(R.id.editTextUser)).setText("proxyUser");
        activity.findViewById(R.id.button1).performClick();
        HubTestSupport.stopPulse(activity);
    }

    @Test
    public void loginPanelSavesLocalServerAndShowsUserPinPanel() {
        Activity login = HubTestSupport.startLogin();
        chooseLocal(login, "http://127.0.0.1:8080/", "0");

        assertEquals("http://127.0.0.1:8080/", prefs.getString("ApiUrl", ""));
        // The version typed as the text "0" is stored as the int 0.
        assertEquals(0, prefs.getInt("ApiVersion", -1));
        assertEquals("proxyUser", prefs.getString("ProxyUser", ""));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginUser).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.configLayout).getVisibility());
    }

    @Test
    public void versionOneShowsLicenceCardPanelAndHigherVersionsFallBackToZero() {
        Activity login = HubTestSupport.startLogin();
        // Version 1 switches the login screen to the newLoginUser panel instead of loginUser.
        chooseLocal(login, "http://127.0.0.1:8081/", "1");
        assertEquals(1, prefs.getInt("ApiVersion", -1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.newLoginUser).getVisibility());

        Activity again = HubTestSupport.startLogin();
        // A second save on a fresh login screen overwrites the stored 1, so reading 0 shows that
        // version "5" was saved as 0.
        chooseLocal(again, "http://127.0.0.1:8081/", "5");
        assertEquals(0, prefs.getInt("ApiVersion", -1));
    }

    @Test
    public void noEntryPickedIsRefused() {
        Activity login = HubTestSupport.startLogin();
        // Saving without picking an entry must be refused with the api_required toast, store no
        // ApiUrl and leave the configuration panel open.
        login.findViewById(R.id.button1).performClick();

        assertEquals(login.getString(R.string.api_required), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("ApiUrl"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.configLayout).getVisibility());
    }

    @Test
    public void connectionScreenSavesServerAndOpensLogin() {
        Activity screen = Robolectric.buildActivity(ConnectionConfigurationsActivity.class).setup().get();
        chooseLocal(screen, "http://127.0.0.1:8082/", "1");

        assertEquals("http://127.0.0.1:8082/", prefs.getString("ApiUrl", ""));
        assertEquals(1, prefs.getInt("ApiVersion", -1));
        // After saving, the connection screen opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen with no entry picked is refused with the same toast as the login panel.
        Activity empty = Robolectric.buildActivity(ConnectionConfigurationsActivity.class).setup().get();
        empty.findViewById(R.id.button1).performClick();
        assertEquals(empty.getString(R.string.api_required), ShadowToast.getTextOfLatestToast());
    }
}
