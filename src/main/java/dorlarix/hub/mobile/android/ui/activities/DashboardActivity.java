/*
 * Builds the post-login dashboard with two button pages. onCreate reads HideScreens from the hub
 * configuration and hides the listed page 1 buttons. It then creates DashboardExtension and
 * attaches click actions to buttons on both pages. A receiver for the app-internal "ServerUpdate"
 * broadcast repeats that hide-and-wire sequence when the hub configuration changes. The same
 * receiver also drives the top progress bar and the sync state, which onResume refreshes too.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.BeepManager;

import java.io.UnsupportedEncodingException;

import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.network.rest.GetVersionCode;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.services.SyncPostService;
import dorlarix.hub.mobile.android.ui.activityHelpers.DashboardExtension;

/**
 * The screen a login lands on. Page 1 (main_container) opens the scan, wave and settings screens
 * and page 2 (main_container_extension, wired by DashboardExtension); both hide the buttons listed
 * in the hub configuration HideScreens. It starts the background services that every later screen
 * relies on.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Comma-separated "screen.button" codes from the hub configuration, e.g. "1.2,2.3".
     */
    public static String HideScreens = "";
    /**
     * Only one of the two pages is visible at a time; the next page button swaps them.
     */
    public View main_container, main_container_extension;
    private Button btScanSSCC, btWaves, btSettings, btNextPage, btLogout;
    private DashboardExtension dashboardExtension;
    private ServerUpdateReceiver serverUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The dashboard becomes the first entry of the site map, so screens opened before the
        // login are dropped from it.
        HubApplication.activitiesHistory.clear();
        // From here on, other screens can use the shared beep manager, which is null before this
        // point.
        HubApplication.beepManager = new BeepManager(this);

        main_container = findViewById(R.id.main_container);
        main_container_extension = findViewById(R.id.main_container_extension);
        btScanSSCC = (Button) findViewById(R.id.btScanSSCC);
        btWaves = (Button) findViewById(R.id.btWaves);
        btSettings = (Button) findViewById(R.id.btSettings);
        btNextPage = (Button) findViewById(R.id.btNextPage);
        btLogout = (Button) findViewById(R.id.btLogout);

        // HideScreens must be read before setVisibility, which parses it.
        HideScreens = getHubConfigurationsSharedPreferences(this).getString("HideScreens", "");
        setVisibility();
        // The extension must exist before configureActivities, which dereferences its button
        // fields.
        dashboardExtension = new DashboardExtension(this, this);
        configureActivities();

        startService(new Intent(this, BackgroundServices.class));
        startService(new Intent(this, SyncPostService.class));
        new GetVersionCode(this).execute();

        serverUpdateReceiver = new ServerUpdateReceiver();
        // Not exported, so only broadcasts sent from within this app reach the receiver; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, serverUpdateReceiver, new IntentFilter("ServerUpdate"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen as well as on each remainingPost broadcast, so the
        // sync state is current after coming back from another screen.
        validateSyncCalls();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(serverUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Hides the page 1 buttons whose "1.n" code is in HideScreens: 1.1 scan SSCC, 1.2 waves, 1.3
     * settings, 1.4 next page.
     */
    private void setVisibility() {
        // The array order maps code n to index n - 1: "1.3" gives index 2, btSettings. Buttons are
        // only set to GONE here and never back to VISIBLE.
        Button[] buttons = {btScanSSCC, btWaves, btSettings, btNextPage};
        for (String screen : HideScreens.split("\\,")) {
            // Trimming allows spaces after commas, as in "1.2, 1.3". An empty HideScreens splits
            // to one empty entry, which fails the length check.
            String[] screenButton = screen.trim().split("\\.");
            if (screenButton.length == 2 && screenButton[0].equals("1")) {
                try {
                    // "1.5" and "1.0" throw an index exception and "1.x" a NumberFormatException;
                    // the catch skips each of them.
                    buttons[Integer.parseInt(screenButton[1]) - 1].setVisibility(View.GONE);
                } catch (RuntimeException e) {
                    // Codes of buttons this page does not have are ignored, as on page 2.
                }
            }
        }
    }

    private void configureActivities() {
        btScanSSCC.setOnClickListener(v -> startActivity(new Intent(this, ScanSSCCActivity.class)));
        btWaves.setOnClickListener(v -> startActivity(new Intent(this, WaveActivity.class)));
        btSettings.setOnClickListener(v -> startActivity(new Intent(this, ConfigurationsActivity.class)));
        btNextPage.setOnClickListener(v -> {
            main_container.setVisibility(View.GONE);
            main_container_extension.setVisibility(View.VISIBLE);
        });
        // CLEAR_TASK with NEW_TASK removes every screen of the task, so Back from the login cannot
        // return to the dashboard.
        btLogout.setOnClickListener(v -> {
            LogOut();
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        });

        // Page 2 buttons that DashboardExtension looks up but leaves without an action.
        dashboardExtension.btnFinishPalet.setOnClickListener(v -> startActivity(new Intent(this, BuildPalletActivity.class)));
        dashboardExtension.btOutboundTruck.setOnClickListener(v -> startActivity(new Intent(this, OutboundTruckActivity.class)));
        dashboardExtension.btLooseCartonToVP.setOnClickListener(v -> {
            Intent t = new Intent(this, WarehouseLocationActivity.class);
            // The Yes id is passed under the key "YesOutboundLane_NoWarehouseLocation" to choose
            // the mode that WarehouseLocationActivity opens in.
            t.putExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.Yes.id());
            startActivity(t);
        });
        dashboardExtension.btPrintFakeLabel.setOnClickListener(v -> {
            try {
                SharedPreferences prefs = getHubConfigurationsSharedPreferences(getApplicationContext());
                PrintRequestModel request = new PrintRequestModel();
                // A fixed two-line ZPL test label. ^XA and ^XZ open and close the label, and
                // ^FD...^FS hold each text field.
                String data = "^XA ^CF0,55 ^FO50,50^FDWelcome to Example Logistics^FS ^CF0,40 ^FO50,135^FDThis is a test label^FS ^XZ";
                // The request carries the ZPL as Base64 of its UTF-8 bytes.
                request.setZPL(Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT));
                PrintService.SendRequest(this, prefs, request, Enums.TypeReconstructionEnum.LooseCartons.id(), true);
                Toast.makeText(this, getString(R.string.test_label_is_being_printed), Toast.LENGTH_LONG).show();
            } catch (UnsupportedEncodingException e) {
                // getBytes("UTF-8") declares a checked exception; every Java platform supports
                // UTF-8, so this branch exists to handle that declaration.
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the sync badge and the top progress bar as SyncPostService reports its queue, and
     * hides the buttons a newly received HideScreens lists.
     */
    private class ServerUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new extension is built and the listeners are attached again so that page 2 also
            // reflects the new HideScreens.
            if (intent.hasExtra("hubConfigurationsUpdated")) {
                HideScreens = getHubConfigurationsSharedPreferences(DashboardActivity.this).getString("HideScreens", "");
                setVisibility();
                dashboardExtension = new DashboardExtension(DashboardActivity.this, DashboardActivity.this);
                configureActivities();
            }
            // The lookup guards against a layout without progressBarTop; a missing boolean extra
            // counts as false and hides the bar.
            if (intent.hasExtra("showProgressBar") && findViewById(R.id.progressBarTop) != null) {
                findViewById(R.id.progressBarTop).setVisibility(intent.getBooleanExtra("showProgressBar", false) ? View.VISIBLE : View.GONE);
            }
            // Only the presence of the extra matters; its value is not read here.
            if (intent.hasExtra("remainingPost")) {
                validateSyncCalls();
            }
        }
    }
}
