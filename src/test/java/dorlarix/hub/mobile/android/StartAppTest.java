/*
 * Runs SplashActivity under Robolectric from two starting states and checks that both lead to
 * LoginActivity. The first starts with nothing stored. The second seeds the "OAuthData"
 * preferences and one WaveModelEntity, then checks that the splash wiped the credentials, set
 * StopCalls and emptied the store. texts turns a view tree into printable lines.
 */
package dorlarix.hub.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.ui.activities.LoginActivity;
import dorlarix.hub.mobile.android.ui.activities.SplashActivity;
import io.realm.Realm;

/**
 * The app's start: the launcher activity and where it leads. The README's start command runs this
 * class and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void freshInstallOpensLoginWithServerPanel() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is the intent the splash passed to startActivity, or null if it started none, in
        // which case the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Starting LoginActivity with the splash's own intent lets it read any extras the splash
        // set.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With no stored server, the config panel must show while the login fields stay hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.configLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginUser).getVisibility());
        System.out.println("Screen: " + login.getClass().getSimpleName() + "\n" + texts(login.getWindow().getDecorView()));
    }

    @Test
    public void storedServerLogsOutAndOpensLogin() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OAuthData", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before the splash reads them.
        prefs.edit().putString("ApiUrl", "http://127.0.0.1:9/").putString("UserID", "user").putString("Password", "1234").commit();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Seeding one row is what makes the later zero count show a deletion rather than an
            // empty store.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new WaveModelEntity(7)));
        }

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An empty string rather than the null default shows the key was overwritten, not removed.
        assertEquals("", prefs.getString("UserID", null));
        assertEquals("", prefs.getString("Password", null));
        assertTrue(prefs.getBoolean("StopCalls", false));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(WaveModelEntity.class).findAll().size());
        }
    }

    /** The texts a person sees on a screen, one view a line. */
    static String texts(View view) {
        // A hidden subtree adds nothing, children included, because a person sees none of it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so an empty input field shows its placeholder.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first, so lines come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
