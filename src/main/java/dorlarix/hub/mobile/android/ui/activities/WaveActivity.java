/*
 * Lets the operator choose the wave the device works on. It lists waves from ContainerRealm and
 * remembers the tapped row in selectedWave. On Activate or Deactivate it updates
 * HubApplication.ActiveWave, the "activeWave" entry in the wave preferences and the wave's status
 * in the store. After each change the BackgroundServices service is stopped, ScanService caches
 * and refreshers are cleared, and the service is started again. Activation is refused while
 * ActiveWave is above 0, so at most one wave is active through this screen.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.BackgroundServices;

public class WaveActivity extends BaseActivity {

    /**
     * Built in onCreate from the stored credentials and the optional proxy settings.
     */
    public RestClient restClient;
    public TextView lblWaves;
    public TextView lblActiveWave;
    public TextView txtActiveWave;
    public ListView lstWaves;
    public Button btDeactivate;
    public Button btActivate;
    public Button btMainMenu;
    public ArrayAdapter customtypes;
    public ContainerRealm containerRealm;
    public SharedPreferences mPrefs;
    public LinearLayout buttonBack;
    /**
     * Wave number from the last tapped row; it stays 0 until a row is tapped, and while it is 0
     * Activate changes nothing.
     */
    private int selectedWave;

    /**
     * On create.
     * @param savedInstanceState ; saved data from other activities
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.wave);
        View rootView = findViewById(R.id.rootView);
        // Retrieve App background colour from variable in shared prefs config file and set colour
        // accordingly if there is an override
        String backGround = getOAuthSharedPreferences(this).getString("ApiBackgroundColour","");
        if(!TextUtils.isEmpty(backGround)){
            // getIdentifier returns 0 when no colour resource has that name, and the layout's own
            // background is then kept.
            int color = getResources().getIdentifier(backGround, "color", getPackageName());
            if (color != 0) {
                rootView.setBackgroundColor(getResources().getColor(color));
            }
        }



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPrefs = getOAuthSharedPreferences(this);
        containerRealm = new ContainerRealm();
        // build layout for wave activity
        populateLayoutObjects();
        //create the actions for all objects
        configureActivities();
        //show the current active wave
        txtActiveWave.setText(String.valueOf(HubApplication.ActiveWave));
        //load the list of waves every time the activity is created
        customtypes = new ArrayAdapter(this, R.layout.simple_dropdown_special,containerRealm.getWaveList());
        lstWaves.setAdapter(customtypes);
        //configure web service connection
        if(!mPrefs.getString("Proxy", "").equals("")) {
            // The proxy is used only when an address is stored; user and password are added only
            // when non-empty.
            HashMap<String, String> proxyParams = new HashMap<String, String>() {
                {put("Proxy", mPrefs.getString("Proxy", ""));}
            };

            if(!mPrefs.getString("ProxyUser", "").equals(""))
                proxyParams.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

            if(!mPrefs.getString("ProxyPwd", "").equals(""))
                proxyParams.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

            restClient = new RestClient(proxyParams, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
        }
        // validateSyncCalls runs here and again in onStart and onResume, so a first launch runs it
        // three times.
        validateSyncCalls();
    }

    /**
     * onStart method, validates the pending sync calls.
     */
    @Override
    protected void onStart() {
        super.onStart();
        validateSyncCalls();
    }

    /**
     * onResume method, validates the pending sync calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        validateSyncCalls();
    }

    /**
     * findViewById to all the objects in XML
     */
    private void populateLayoutObjects() {
        lblWaves = findViewById(R.id.lblWaves);
        lblActiveWave = findViewById(R.id.lblActiveWave);
        txtActiveWave = findViewById(R.id.txtActiveWave);
        lstWaves = findViewById(R.id.lstWaves);
        btDeactivate = findViewById(R.id.bt2);
        btActivate = findViewById(R.id.btActivate);
        btMainMenu = findViewById(R.id.btMainMenu);
        buttonBack = findViewById(R.id.buttonBack);
    }

    /**
     * This method contains all the configuration e.g onClickListener, setOnKeyListener etc
     */
    private void configureActivities() {
        btMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WaveActivity.this.finish();
            }
        });

        lstWaves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's text is parsed as an integer, so list items must be plain wave
                // numbers.
                view.setSelected(true);
                //get the selected wave number from the listview.
                selectedWave = Integer.parseInt(((ListView) parent).getAdapter().getItem(position).toString());
            }
        });

        btActivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activateWave();
            }
        });

        btDeactivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deactivateWave();
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaveActivity.this.finish();
            }
        });
    }

    /**
     * dispatchKeyEvent This event triggers whenever a key is pressed, here we have just handled special keys
     * (keys at side of phones)
     * @param event ;
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // F1, F2 and F4 trigger deactivate, activate and main menu only while the matching
            // button is visible. The event is still passed to super.
            if(event.getKeyCode() == KeyEvent.KEYCODE_F1 && btDeactivate.getVisibility() == View.VISIBLE){
                btDeactivate.performClick();
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_F2 && btActivate.getVisibility() == View.VISIBLE){
                btActivate.performClick();
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_F4 && btMainMenu.getVisibility() == View.VISIBLE){
                btMainMenu.performClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * This method will activate a wave selected from the list view
     */
    private void activateWave() {
        // This refusal happens before showLoading, so this path needs no hideLoading.
        if(HubApplication.ActiveWave > 0) {
            showToast(getString(R.string.wave_still_active));
            return;
        }
        showLoading();
        // update 1 (active) for the requested/selected wave.
        if(selectedWave != 0) {
            // ActiveWave and its stored copy change before the service restart, and caches are
            // cleared while the service is stopped. The restarted service therefore begins with
            // the new wave and empty caches. Status 1 marks the wave active in the store.
            HubApplication.ActiveWave = selectedWave;
            getWavesSharedPreferences(this).edit().putInt("activeWave", HubApplication.ActiveWave).apply();
            txtActiveWave.setText(String.valueOf(HubApplication.ActiveWave));
            containerRealm.updateWaveStatus(HubApplication.ActiveWave, 1);
            // Restart background service with new ActiveWave variable
            stopService(new Intent(this, BackgroundServices.class));
            // clear cached items and refreshers
            ScanService.cleanItemsAndHandlingInstructions();
            ScanService.removeRefresherShipmentItemContainer();
            ScanService.removeRefresherCleanFinishedTasks();
            startService(new Intent(this, BackgroundServices.class));
        }
        hideLoading();
    }

    /**
     * This method will deactivate the currently active wave
     */
    private void deactivateWave() {
        // The loading indicator is shown even when no wave is active; nothing else changes in that
        // case.
        showLoading();
        // check the current active wave
        if(HubApplication.ActiveWave > 0) {
            // The store is updated to status 0 before ActiveWave is reset, because the update
            // needs the old wave number.
            containerRealm.updateWaveStatus(HubApplication.ActiveWave, 0);
            //reset the active wave.
            HubApplication.ActiveWave = 0;
            getWavesSharedPreferences(this).edit().putInt("activeWave", HubApplication.ActiveWave).apply();
            txtActiveWave.setText(String.valueOf(HubApplication.ActiveWave));
            // This is the same stop, clear and start sequence as activation, so background work
            // restarts with ActiveWave at 0.
            stopService(new Intent(this, BackgroundServices.class));
            ScanService.cleanItemsAndHandlingInstructions();
            ScanService.removeRefresherShipmentItemContainer();
            ScanService.removeRefresherCleanFinishedTasks();
            startService(new Intent(this, BackgroundServices.class));
        }
        hideLoading();
    }
}
