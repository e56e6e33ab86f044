/*
 * Runs the login screen through three panels: a configuration panel that saves an API endpoint and
 * an optional HTTP proxy to the OAuth preferences, a username/PIN panel used when the saved API
 * version is 0, and a QR panel used for any other version. The username/PIN path builds a
 * RestClient from those preferences and requests credentials. It then decrypts the returned
 * license hash with the PIN, stores the decoded fields, starts two sync services, sends a
 * heartbeat and opens the dashboard. The QR path keeps the scanned payload in a static field;
 * onStart then asks for a PIN to decrypt it, greets the holder and opens the dashboard. Panel
 * visibility and typed text are carried across recreation through the saved-instance bundle.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RijndaelCrypt;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.AvailableApiModels;
import dorlarix.hub.mobile.android.data.models.HeartBeatModel;
import dorlarix.hub.mobile.android.data.models.HubLicenseModel;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.services.SyncLocalInfoService;
import dorlarix.hub.mobile.android.services.SyncUnsentRunsheetItemsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Scanned QR payload waiting for a PIN: written by onActivityResult, checked by onStart (which
     * opens the PIN dialog when it is non-null) and cleared in onPause. Being static, it is shared
     * by every instance of this activity.
     */
    private static String codeToAnalise;
    private Button button1;
    private SharedPreferences mPrefs;
    private LinearLayout dedicatedLL;
    /**
     * The three mutually exclusive panels: configuration, basic username/PIN login and QR login.
     * The code below keeps at most one of them visible.
     */
    private ScrollView loginUser,configLayout, newLoginUser;
    private Button buttonLogin;
    private Button btBackToConfig, btnExit, newBtBackToConfig, newBtnExit;
    private EditText dedicatedURL,dedicatedVersion,boxUser, boxPIN;
    private EditText editTextProxy;
    private EditText editTextUser;
    private EditText editTextPwd;
    private MaterialBetterSpinner url_api_dropdown;
    private ImageView connectionImage;
    private ImageView newConnectionImage;

    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    private AlertDialog errorDialog;

    // UI references
    private View mProfileInfoView;
    private View mLoginAuth;

    /**
     * Endpoint currently chosen. It starts as an empty model, so validateRequiredValues fails
     * until the dropdown is used or setDropdownData matches the saved ApiUrl.
     */
    private AvailableApiModels API = new AvailableApiModels();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_pin_view);



        // Must be assigned before setDropdownData, which reads the saved ApiUrl from these
        // preferences to preselect the dropdown.
        mPrefs = getOAuthSharedPreferences(this);

        // View lookups must come first, because every later step touches these fields.
        populateLayoutObjects();
        setDropdownData();

        //New Proxy Logic
        SharedPreferences prefs = getOAuthSharedPreferences(this);
        // The proxy fields are refilled from what the configuration button saved last time.
        editTextProxy.setText(prefs.getString("Proxy", ""));
        editTextUser.setText(prefs.getString("ProxyUser", ""));
        editTextPwd.setText(prefs.getString("ProxyPwd", ""));

        // Connection icon on both login panels: Wi-Fi icon when online, warning triangle when
        // offline; onStart repeats this check.
        if (GenericHelpers.isNetworkConnected(this)) {
            connectionImage.setImageResource(R.drawable.ic_wifi_solid);
            newConnectionImage.setImageResource(R.drawable.ic_wifi_solid);
        } else {
            connectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
            newConnectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
        }
        configureActivities();
        runLocationService();

        // Example: ApiUrl empty shows the configuration panel; ApiUrl set with ApiVersion 0 shows
        // the basic login with the keyboard raised; ApiVersion 1 shows the QR panel.
        String url =  prefs.getString("ApiUrl", "");
        int version = prefs.getInt("ApiVersion", 0);

            if(TextUtils.isEmpty(url)){
                loginUser.setVisibility(View.GONE);
                newLoginUser.setVisibility(View.GONE);
                configLayout.setVisibility(View.VISIBLE);
            }else{
                configLayout.setVisibility(View.GONE);
                loginUser.setVisibility(View.GONE);
                newLoginUser.setVisibility(View.GONE);

                if(version==0){
                    loginUser.setVisibility(View.VISIBLE);
                    boxUser.requestFocus();
                    GenericHelpers.showKeyboard(this);
                }else {
                    newLoginUser.setVisibility(View.VISIBLE);
                    prepareNewLoginLayout();
                }
            }

        // An extra holding the literal text "null" forces the configuration panel, overriding the
        // choice made above; without the extra that choice stands.
        if(getIntent().hasExtra("BaseURL") && getIntent().getStringExtra("BaseURL").equals("null")){
            configLayout.setVisibility(View.VISIBLE);
            loginUser.setVisibility(View.GONE);
            newLoginUser.setVisibility(View.GONE);

        }

        // Restoring last lets the saved panel visibility and field text replace the defaults
        // chosen above after a rotation or recreation.
        if (savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }

        }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // keepAllData writes into the bundle it is given and returns that same bundle.
        bundle = keepAllData(bundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Keys must match the ones retrieveData reads. Visibility is saved as the raw View constant
     * (VISIBLE or GONE), so it can be passed straight back to setVisibility.
     */
    public Bundle keepAllData(Bundle bundle) {
        bundle.putInt("loginUser", loginUser.getVisibility());
        bundle.putInt("newLoginUser", newLoginUser.getVisibility());
        bundle.putInt("configLayout", configLayout.getVisibility());
        bundle.putInt("dedicatedLL", dedicatedLL.getVisibility());
        bundle.putString("dedicatedURL", dedicatedURL.getText().toString());
        bundle.putString("dedicatedVersion", dedicatedVersion.getText().toString());

        bundle.putString("boxUser", boxUser.getText().toString());
        bundle.putString("boxPIN", boxPIN.getText().toString());

        bundle.putString("editTextProxy", editTextProxy.getText().toString());
        bundle.putString("editTextUser", editTextUser.getText().toString());
        bundle.putString("editTextPwd", editTextPwd.getText().toString());


        return bundle;
    }

    /**
     * Reverse of keepAllData: each key is read back into the view it came from.
     */
    public void retrieveData(Bundle bundle) {
        loginUser.setVisibility(bundle.getInt("loginUser"));
        newLoginUser.setVisibility(bundle.getInt("newLoginUser"));
        configLayout.setVisibility(bundle.getInt("configLayout"));
        dedicatedLL.setVisibility(bundle.getInt("dedicatedLL"));
        dedicatedURL.setText( bundle.getString("dedicatedURL"));
        dedicatedVersion.setText(bundle.getString("dedicatedVersion"));

        boxUser.setText(bundle.getString("boxUser"));
        boxPIN.setText(bundle.getString("boxPIN"));

        editTextProxy.setText(bundle.getString("editTextProxy"));
        editTextUser.setText(bundle.getString("editTextUser"));
        editTextPwd.setText(bundle.getString("editTextPwd"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Hardware shortcuts, acted on key release only. F1 goes back to configuration from
        // whichever login panel is showing, or presses the save button when the configuration
        // panel is showing. F4 exits. The event still reaches the default dispatch afterwards.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_F1){
                if(loginUser.getVisibility() == View.VISIBLE){
                    btBackToConfig.performClick();
                }else  if(newLoginUser.getVisibility() == View.VISIBLE){
                    newBtBackToConfig.performClick();
                }else {
                    button1.performClick();
                }
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_F4){
                // The basic-login and configuration panels share btnExit; otherwise the QR panel's
                // exit is used. Both only call finish().
                if(loginUser.getVisibility() == View.VISIBLE || configLayout.getVisibility() == View.VISIBLE){
                    btnExit.performClick();
                }else {
                    newBtnExit.performClick();
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private void populateLayoutObjects() {
        connectionImage = findViewById(R.id.connectionImage);
        newConnectionImage = findViewById(R.id.newConnectionImage);
        boxUser = findViewById(R.id.boxUser);
        boxPIN = findViewById(R.id.boxPIN);
        btnExit = findViewById(R.id.btnExit);
        buttonLogin = findViewById(R.id.buttonLogin);
        // The accent colour is multiplied over the default button background rather than replacing
        // it.
        buttonLogin.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        buttonLogin.setTextColor(getResources().getColor(R.color.color_white));
        buttonLogin.setTypeface(Typeface.DEFAULT_BOLD);
        btBackToConfig = findViewById(R.id.btBackToConfig);
        loginUser = findViewById(R.id.loginUser);


        dedicatedLL = findViewById(R.id.dedicatedLL);
        dedicatedURL = findViewById(R.id.dedicatedURL);
        dedicatedVersion = findViewById(R.id.dedicatedVersion);

        url_api_dropdown = findViewById(R.id.url_api_dropdown);

        editTextProxy = findViewById(R.id.editTextProxy);

        editTextUser = findViewById(R.id.editTextUser);
        editTextPwd = findViewById(R.id.editTextPwd);

        button1 = findViewById(R.id.button1);
        button1.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        button1.setTextColor(getResources().getColor(R.color.color_white));
        button1.setTypeface(Typeface.DEFAULT_BOLD);
        configLayout = findViewById(R.id.configLayout);

        newLoginUser = findViewById(R.id.newLoginUser);
            // UI references
            mLoginAuth = findViewById(R.id.login_auth);
            mProfileInfoView = findViewById(R.id.profile_info);


        newBtBackToConfig = findViewById(R.id.newBtBackToConfig);
        newBtnExit = findViewById(R.id.newBtnExit);
    }

    /**
     * Wires all click and key listeners. It relies on populateLayoutObjects having filled the view
     * fields first.
     */
    private void configureActivities() {
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selected API URL is checked here; a bad dedicated version number fails
                // later in parseInt and lands in the catch below.
                if (validateRequiredValues()) {
                    try {
                        // Save URL to Preferences
                        SharedPreferences.Editor ed = mPrefs.edit();
                        int versionCode;

                        // The dedicated fields are visible only after the "Local" dropdown entry
                        // was chosen, so the typed URL and version replace the model's.
                        if (dedicatedLL.getVisibility() == View.VISIBLE) {
                            // Example: "1" is stored as 1 and opens the QR panel, while "3" is
                            // stored as 0 and opens the basic login. "abc" throws here, before
                            // anything is put, and shows the toast.
                            versionCode = Integer.parseInt(dedicatedVersion.getText().toString());
                            ed.putString("ApiUrl", dedicatedURL.getText().toString()).apply();
                            // Versions above 1 fall back to the basic login
                            if(versionCode > 1){
                                ed.putInt("ApiVersion",0).apply();
                                versionCode = 0;
                            }else {
                                ed.putInt("ApiVersion", versionCode).apply();
                            }

                            // Name and colour still come from the selected model, even when URL
                            // and version were typed in.
                            ed.putString("ApiName", API.getApiName()).apply();
                            ed.putString("ApiBackgroundColour", API.getBackgroundColour()).apply();
                        } else {
                            ed.putString("ApiUrl", API.getUrl()).apply();
                            ed.putInt("ApiVersion", Integer.valueOf(API.getVersionCode())).apply();
                            versionCode = Integer.valueOf(API.getVersionCode());
                            ed.putString("ApiName", API.getApiName()).apply();
                            ed.putString("ApiBackgroundColour", API.getBackgroundColour()).apply();
                        }

                        //New Proxy Logic
                        ed.putString("Proxy", editTextProxy.getText().toString()).commit();

                        if(!editTextProxy.getText().toString().isEmpty() ) {
                            if (editTextProxy.getText().toString().contains(":")){
                                String[] parts = editTextProxy.getText().toString().split(":");
                                String part1 = parts[0]; // URL
                                int part2 = 80; // Port
                                try {
                                    part2 = Integer.parseInt(parts[1]);
                                }catch (Exception ignored){}
                                // Builds the Proxy off the main thread and stores it globally when
                                // done; the panels switch below without waiting for it.
                                new DynamicallyAddProxy().execute(part1, String.valueOf(part2));
                            }else{
                                new DynamicallyAddProxy().execute(editTextProxy.getText().toString(), "80");
                            }
                        }
                        // Editor changes accumulate, so each apply or commit on this editor writes
                        // everything put so far.
                        ed.putString("ProxyUser", editTextUser.getText().toString()).commit();
                        ed.putString("ProxyPwd", editTextPwd.getText().toString()).commit();

                        configLayout.setVisibility(View.GONE);

                        // Uses the local versionCode after the fallback above, so a dedicated
                        // version above 1 shows the basic login.
                        if(versionCode == 0){
                            loginUser.setVisibility(View.VISIBLE);
                            boxUser.requestFocus();
                            GenericHelpers.showKeyboard(LoginActivity.this);
                        }else {
                            newLoginUser.setVisibility(View.VISIBLE);
                            prepareNewLoginLayout();
                        }

                    } catch (Exception ex) {
                        // Any failure while saving shows the same message as a missing API. Edits
                        // already applied before the failure stay stored.
                        Toast.makeText(LoginActivity.this, getString(R.string.api_required), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.api_required), Toast.LENGTH_LONG).show();
                }
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // User is checked before PIN, and only the first empty field gets focus and an
                // error. When offline, nothing is sent and only the icons change.
                GenericHelpers.hideKeyboard(LoginActivity.this);
                if (TextUtils.isEmpty(boxUser.getText().toString())) {
                    boxUser.requestFocus();
                    boxUser.setError(getString(R.string.error_field_required_user));
                }else if (TextUtils.isEmpty(boxPIN.getText().toString())) {
                    boxPIN.requestFocus();
                    boxPIN.setError(getString(R.string.error_field_required_pin));
                } else {

                    if (GenericHelpers.isNetworkConnected(LoginActivity.this)) {
                    // The loading overlay is hidden only on the failure paths inside verifyLogin;
                    // on success the activity finishes.
                    showLoading();
                    verifyLogin(boxUser.getText().toString(), boxPIN.getText().toString());


                    } else {
                        connectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
                        newConnectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
                    }


                }
            }
        });

        // Both back buttons do the same thing, so whichever login panel is open is hidden.
        btBackToConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser.setVisibility(View.GONE);
                newLoginUser.setVisibility(View.GONE);
                configLayout.setVisibility(View.VISIBLE);
            }
        });
        newBtBackToConfig.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginUser.setVisibility(View.GONE);
            newLoginUser.setVisibility(View.GONE);
            configLayout.setVisibility(View.VISIBLE);
        }
    });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Enter on the PIN box only moves focus to the login button; it does not submit. Enter is
        // consumed on release, and key-down events pass through.
        boxPIN.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    View cur = getCurrentFocus();

                    if (cur != null) {
                        GenericHelpers.hideKeyboard(LoginActivity.this);
                        cur.clearFocus();
                        buttonLogin.requestFocus();
                    }
                    return true;

                }
                return false;
            }
        });


        // Same Enter handling for the proxy password, moving focus to the configuration save
        // button.
        editTextPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    View cur = getCurrentFocus();

                    if (cur != null) {
                        GenericHelpers.hideKeyboard(LoginActivity.this);
                        cur.clearFocus();
                        button1.requestFocus();
                    }
                    return true;

                }
                return false;
            }
        });
    }

    /**
     * Called each time the QR panel is shown, so the listener is set again and the pulse animation
     * restarts. The scan is only launched once camera permission is held; the scanned result is
     * read in onActivityResult.
     */
    private void prepareNewLoginLayout() {
        findViewById(R.id.clickAuthQrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if we have permission to access the camera
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request camera permission if not granted
                    requestCameraPermission();
                } else {
                    // Permission already granted, start the scan activity
                    scanSingle("LoginActivity");
                }
            }
        });

        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_animation);

        findViewById(R.id.clickAuthQrcode).startAnimation(pulseAnimation);
    }
    /**
     * Validate if all required Data is fulfilled
     */
    private boolean validateRequiredValues() {

        /*Validate URL API for connection*/
        if (TextUtils.isEmpty(API.getUrl())) {
            // Only emptiness of the model's URL is tested, and the version is not checked.
            return false;

        } else {
            return true;
        }
    }




    /**
     * Runs again each time the screen becomes visible, so the icons track connectivity and a
     * pending scanned payload triggers the PIN prompt.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (GenericHelpers.isNetworkConnected(this)) {
            connectionImage.setImageResource(R.drawable.ic_wifi_solid);
            newConnectionImage.setImageResource(R.drawable.ic_wifi_solid);
        } else {
            connectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
            newConnectionImage.setImageResource(R.drawable.ic_exclamation_triangle_solid);
        }

        if(codeToAnalise!=null) {
            showPasswordDialog(codeToAnalise);
        }
    }


    /**
     * Numeric PIN prompt for a scanned payload. The keyboard Done action and the Accept button
     * both dismiss it and try to decrypt; Refuse only dismisses, and the payload stays pending
     * until onPause.
     */
    private void showPasswordDialog(final String info) {
        // input text in the AlertDialog
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setSingleLine();
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard still handle the action after the dialog
                // closes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    alertDialog.dismiss();
                    decryptData(input.getText().toString(), info);
                }
                return false;
            }
        });

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels because LayoutParams sizes are pixel values.
        params.leftMargin = 25;
        params.rightMargin = 25;
        input.setLayoutParams(params);
        container.addView(input);


        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.login_activity_pin_unlock));
        alertDialogBuilder.setMessage(getString(R.string.login_activity_enter_pin));

        // display a text to enter pin
        alertDialogBuilder.setView(container);

        alertDialogBuilder.setPositiveButton(R.string.general_action_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                decryptData(input.getText().toString(),info);
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.general_action_refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog = alertDialogBuilder.create();


        alertDialog.show();
        input.requestFocus();
        // The window exists only after show(), so the soft-input mode is set last to keep the
        // keyboard up.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setDropdownData() {
        // Names are stored in the same order as HubApplication.availableAPIS, so a dropdown
        // position indexes straight back into that list.
        String[] tempAPINames = new String[HubApplication.availableAPIS.size()];
        for(int i=0;i<HubApplication.availableAPIS.size();i++){
            tempAPINames[i] = HubApplication.availableAPIS.get(i).getUrlDescription();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, tempAPINames);
        url_api_dropdown.setHint(getString(R.string.choose_api));
        url_api_dropdown.setAdapter(adapter);
        url_api_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the entry described as "Local" reveals the editable URL and version,
                // prefilled from that entry.
                if (HubApplication.availableAPIS.get(position).getUrlDescription().equals("Local")) {
                    dedicatedLL.setVisibility(View.VISIBLE);
                    dedicatedURL.setText(HubApplication.availableAPIS.get(position).getUrl());
                    dedicatedVersion.setText(String.valueOf(HubApplication.availableAPIS.get(position).getVersionCode()));
                    API = HubApplication.availableAPIS.get(position);
                } else {
                    dedicatedLL.setVisibility(View.GONE);
                    API = HubApplication.availableAPIS.get(position);
                }
            }
        });

        // Preselects the first endpoint whose URL equals the saved one. Setting the text does not
        // fire the item listener, so dedicated fields stay hidden. A saved URL typed by hand that
        // matches no entry leaves API empty until the user picks again.
        String host = mPrefs.getString("ApiUrl", "");
        if (!TextUtils.isEmpty(host)) {
            for (AvailableApiModels configKeyValue : HubApplication.availableAPIS) {
                if (configKeyValue.getUrl().equals(host)) {
                    API = configKeyValue;
                    url_api_dropdown.setText(API.getUrlDescription());
                    break;
                }

            }
        }

    }

    /**
     * Sends the typed username and PIN, not stored values. The proxy map holds only the non-empty
     * proxy settings, and without a proxy setting null is passed.
     */
    private void verifyLogin(String username, String password) {
        RestClient restClient;

        SharedPreferences settings = getOAuthSharedPreferences(this);
        if (!settings.getString("Proxy", "").equals("")) {
            HashMap<String, String> tempHashMap = new HashMap<String, String>() {{
                put("Proxy", settings.getString("Proxy", ""));
            }};
            if (!settings.getString("ProxyUser", "").equals("")) {
                tempHashMap.put("ProxyUser", settings.getString("ProxyUser", ""));
            }
            if (!settings.getString("ProxyPwd", "").equals("")) {
                tempHashMap.put("ProxyPwd", settings.getString("ProxyPwd", ""));
            }


            restClient = new RestClient(tempHashMap, username, password, settings.getString("SubscriptionId", ""), null, settings.getString("ApiUrl", ""), settings.getInt("ApiVersion", 0), getApplicationContext());

        } else {
            restClient = new RestClient(null, username, password, settings.getString("SubscriptionId", ""), null, settings.getString("ApiUrl", ""), settings.getInt("ApiVersion", 0), getApplicationContext());
        }

        restClient.getInterfaceConnector().getCredentials(restClient, this, new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object responseMessage) {

                // Any non-200 code counts as a bad login.
                if (responseCode != 200) {
                    Toast.makeText(LoginActivity.this, getString(R.string.bad_login), Toast.LENGTH_LONG).show();
                    hideLoading();
                } else {
                    HubLicenseModel tempModel = (HubLicenseModel) responseMessage;
                    HubLicenseModel clonedModel = new HubLicenseModel(tempModel);


                    // The PIN is the decryption key for the license hash, so a wrong PIN fails
                    // here even after a 200 reply.
                    if (decryptData(username, password, clonedModel.getLicenseHash())) {


                        Intent n = new Intent(LoginActivity.this, DashboardActivity.class);

                        if (getHubConfigurationsSharedPreferences(LoginActivity.this).getBoolean("PDASendLog", false)) {
                            GenericHelpers.writeToLog(LoginActivity.this, "Login - USER LOGIN", getOAuthSharedPreferences(LoginActivity.this));

                        }

                        // Both sync services and the heartbeat are started before the dashboard
                        // opens and this screen finishes.
                        Intent svc = new Intent(LoginActivity.this, SyncLocalInfoService.class);
                        startService(svc);

                        Intent svc2 = new Intent(LoginActivity.this, SyncUnsentRunsheetItemsService.class);
                        startService(svc2);

                        updateLocation();

                        startActivity(n);
                        finish();

                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.bad_login), Toast.LENGTH_LONG).show();
                        hideLoading();
                    }

                }
            }
        });

    }

    /**
     * Sends a heartbeat using the credentials stored in OAuthData. It does nothing while no ApiUrl
     * is saved.
     */
    private void updateLocation() {

        SharedPreferences mPrefs = getBaseContext().getSharedPreferences("OAuthData", MODE_MULTI_PROCESS);


        if (!mPrefs.getString("ApiUrl", "").equals("")) {

            //Call HUB-HeartBeat Method


            RestClient restClient;
            if (!mPrefs.getString("Proxy", "").equals("")) {
                HashMap<String, String> tempHashMap = new HashMap<String, String>() {{
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }};
                if (!mPrefs.getString("ProxyUser", "").equals("")) {
                    tempHashMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
                }
                if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                    tempHashMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
                }
                restClient = new RestClient(tempHashMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            } else {
                restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            }

            HeartBeatModel heartBeatModel = new HeartBeatModel();
            heartBeatModel.setAppName(getString(R.string.app_name_version));
            // The Android ID is stored as UniqueId and sent as the device id.
            String device_unique_id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor prefEditor = mPrefs.edit();
            prefEditor.putString("UniqueId", device_unique_id);
            prefEditor.apply();
            heartBeatModel.setDeviceId(device_unique_id);
            UUID guid = UUID.randomUUID();
            // Queue size is the count of all HubSyncEntity rows; try-with-resources closes the
            // Realm instance.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<HubSyncEntity> syncRealmResults = realm.where(HubSyncEntity.class).findAll();
                heartBeatModel.setEventQueueSize(syncRealmResults.size());
            }
            heartBeatModel.setHostname("dorlarix.hub.mobile.android");
            // If Wi-Fi is connected, its IPv4 address is used. Otherwise, when mobile data reports
            // enabled, the first non-loopback interface address is used; else the notConnected
            // text. Boolean.TRUE.equals treats a null result as not enabled.
            heartBeatModel.setIpAddress(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() ?
                    getWifiIPAddress() : (Boolean.TRUE.equals(isMobileDataEnabled()) ? getMobileIPAddress() : getString(R.string.notConnected)));
            heartBeatModel.setProcessUptimeInMinutes(Long.parseLong("0"));
            heartBeatModel.setTimestamp(Calendar.getInstance().getTime());

            // A fresh random GUID is passed with each heartbeat.
            restClient.getInterfaceConnector().sendHeartbeat(guid, heartBeatModel, restClient, getBaseContext());


        }
    }

    /**
     * Returns the first non-loopback address over all interfaces in enumeration order, which may
     * be IPv6 or belong to any interface. Returns an empty string when none is found or
     * enumeration throws.
     */
    public String getMobileIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }
    /**
     * Reads the hidden getMobileDataEnabled method by reflection. Returns null when it cannot be
     * found or called, so callers must handle null.
     */
    public Boolean isMobileDataEnabled(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Class connectivityManagerClass;
        try {
            connectivityManagerClass = Class.forName(cm.getClass().getName());
            Method method = connectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            return (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }



        return null;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Clearing here makes a scanned payload prompt at most once; returning later does not
        // reopen the PIN dialog.
        codeToAnalise = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing here starts the scan after a grant, so the user taps the QR view again.
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.length == 1) {
                int res = grantResults[0];
            }
        }
    }

    /**
     * Decrypts the license hash with the PIN. The text before the first quote followed by 2 is
     * replaced with {"CreatedOn": so it parses as JSON; for example ab"2x"} becomes
     * {"CreatedOn":"2x"}. A missing marker makes substring(-1) throw, which returns false like any
     * decrypt or parse failure.
     */
    private boolean decryptData(String username, String password, String licenseHash){
        try {
            RijndaelCrypt aes = new RijndaelCrypt(password.toString());
            licenseHash = aes.decrypt(licenseHash);
            licenseHash = "{\"CreatedOn\":" + licenseHash.substring(licenseHash.indexOf("\"2"));
            JSONObject rootObject = new JSONObject(licenseHash);
            // saveOAuthData catches its own errors, so once parsing succeeds this always returns
            // true.
            validateCardData(rootObject,username,password);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same decoding for a scanned payload. On success the fields are saved and the profile shown.
     * On any failure a retry dialog offers to reopen the PIN prompt with the same payload.
     */
    private void decryptData(String password, final String info) {
        try {
            RijndaelCrypt aes = new RijndaelCrypt(password.toString());
            String data = aes.decrypt(info);
            data = "{\"CreatedOn\":" + data.substring(data.indexOf("\"2"));

            JSONObject rootObject = new JSONObject(data);

            validateCardData(rootObject);
            // showProfile can throw after saveOAuthData has already stored data, for example with
            // no Attributes, and the failure dialog is still shown.
            showProfile(rootObject);

        } catch (Exception ex) {
            alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.login_activity_pin_unlock_failed));
            alertDialogBuilder.setMessage(getString(R.string.login_activity_enter_pin_failed));

            alertDialogBuilder.setPositiveButton(R.string.general_action_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showPasswordDialog(info);
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.general_action_refuse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            errorDialog = alertDialogBuilder.create();

            errorDialog.show();
        }
    }

    /**
     * Shows the holder's name by replacing ### in the welcome text, then opens the dashboard after
     * 1000 ms. Attributes is a JSON array of objects with N (name) and V (value).
     */
    private void showProfile(JSONObject rootObject) throws JSONException {
        mLoginAuth.setVisibility(View.GONE);

        JSONArray jsonArray = (JSONArray) rootObject.get("Attributes");
        JSONObject tempObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            tempObject = jsonArray.getJSONObject(i);
            if (tempObject.get("N").equals("HolderName")) {
                TextView text = (TextView) findViewById(R.id.user_name);
                text.setText(getString(R.string.welcome_message).replace("###", tempObject.get("V").toString()));
            }
        }
        (mProfileInfoView).setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                performLoginBasic();
            }
        }, 1000);

    }

    /**
     * Opens the dashboard and finishes, without the sync services or heartbeat that verifyLogin
     * starts.
     */
    private void performLoginBasic() {
        Intent n = new Intent(this, DashboardActivity.class);
        startActivity(n);
        finish();

    }

    private void validateCardData(JSONObject rootObject) {
        saveOAuthData(rootObject);
    }

    /**
     * Writes the QR payload into the OAuthData preferences. Id and Password come from the root
     * object and ServerErrorCount is reset to 0. Known attribute names are copied, others are
     * ignored, and a repeated name keeps its last value. A missing Id stops before anything is
     * written; a missing Password stops after UserID is stored.
     */
    private void saveOAuthData(JSONObject jsonData) {
        try {

            SharedPreferences mPrefs = getSharedPreferences("OAuthData", MODE_MULTI_PROCESS);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString("UserID", jsonData.get("Id").toString()).commit();
            ed.putString("Password", jsonData.get("Password").toString()).commit();

            JSONArray jsonArray = (JSONArray) jsonData.get("Attributes");
            JSONObject tempObject;
            ed.putInt("ServerErrorCount", 0).commit();
            for (int i_jsonArray = 0; i_jsonArray < jsonArray.length(); i_jsonArray++) {

                tempObject = jsonArray.getJSONObject(i_jsonArray);

                if (tempObject.get("N").equals("Scopes")) {
                    ed.putString("Scopes", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("Roles")) {
                    ed.putString("Roles", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("ApiUrl")) {
                    // An ApiUrl attribute replaces the endpoint saved from the configuration
                    // panel.
                    ed.putString("ApiUrl", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("Environment")) {
                    ed.putString("Environment", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("Hub")) {
                    ed.putString("Hub", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("HolderName")) {
                    ed.putString("HolderName", tempObject.get("V").toString()).commit();
                } else if (tempObject.get("N").equals("PartyId")) {
                    ed.putString("PartyId", tempObject.get("V").toString()).commit();
                }else if (tempObject.get("N").equals("SubscriptionId")) {
                    ed.putString("SubscriptionId", tempObject.get("V").toString()).commit();
                }
            }


        } catch (Exception ex) {
        }

    }

    /**
     * Stores the PIN as Password, CreatedOn and ExpiresOn from the decoded license, and UserID
     * from the UserName attribute. CreatedOn and ExpiresOn are only put on the editor, and they
     * reach storage with the next commit here, the one for UserName.
     */
    private void saveOAuthData(JSONObject jsonData, String username, String pin) {
        try {

            SharedPreferences.Editor ed = getOAuthSharedPreferences(this).edit();
            ed.putString("Password", pin).apply();
            ed.putString("CreatedOn", jsonData.get("CreatedOn").toString());
            ed.putString("ExpiresOn", jsonData.get("ExpiresOn").toString());

            JSONArray jsonArray = (JSONArray) jsonData.get("Attributes");
            JSONObject tempObject;
            for (int i_jsonArray = 0; i_jsonArray < jsonArray.length(); i_jsonArray++) {

                tempObject = jsonArray.getJSONObject(i_jsonArray);

                if (tempObject.get("N").equals("UserName")) {
                    ed.putString("UserID", tempObject.get("V").toString()).commit();
                }
            }
        } catch (Exception ex) {
        }

    }

    private void validateCardData(JSONObject rootObject,String username,String password) {
        saveOAuthData(rootObject,username,password);


    }

    /**
     * Reads the scanner result, a map from scanned text to its format name. For each QR_CODE entry
     * it keeps the text after the first "}", or all of it when there is none, since indexOf -1
     * plus 1 is 0. With several QR entries the last one iterated wins, and HashMap order is
     * unspecified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.hasExtra("scannedcodes")) {
                HashMap<String, Object> dataList = (HashMap<String, Object>) data.getSerializableExtra("scannedcodes");
                if (dataList.containsValue("QR_CODE")) {
                    Iterator it = dataList.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        if (((String) pair.getValue()).equals("QR_CODE")) {
                            codeToAnalise = ((String) pair.getKey()).substring(((String) pair.getKey()).indexOf("}") + 1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds an HTTP proxy from host and port strings. The InetSocketAddress constructor tries to
     * resolve the host name, which is why this runs in the background.
     */
    private class DynamicallyAddProxy extends AsyncTask<String, Void, Proxy> {

        @Override
        protected Proxy doInBackground(String... params) {
            int port = Integer.parseInt(params[1]);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(params[0], port));
            return proxy;
        }

        @Override
        protected void onPostExecute(Proxy proxy) {
            // onPostExecute runs on the main thread, so the global proxy is replaced there once
            // resolution finishes.
            HubApplication.proxy = proxy;
            super.onPostExecute(proxy);
        }
    }
}
