/*
 * Base screen that the app's activities extend: it hooks shared behaviour into the activity
 * lifecycle and offers helpers that subclasses call. onCreate sets up two alert dialogs, starts
 * the location service, clears the StopCalls flag and registers a receiver for the app's
 * ServerUpdate broadcasts. onStart and onStop register and unregister the connectivity receiver,
 * and onResume arms an inactivity timer that each user interaction restarts and that logs out a
 * signed-in user when it fires. Error dialogs are queued and alternate between the two dialogs,
 * toasts are queued and shown one at a time, and tones go through a ToneGenerator shared via
 * HubApplication. Other helpers launch the barcode capture screen, apply printer settings scanned
 * as codes, empty Realm tables on logout or on request, keep per-endpoint refresh records and keep
 * a daily log file.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import dorlarix.hub.mobile.android.Helpers.DeliveryContextWrapper;
import dorlarix.hub.mobile.android.Helpers.EntityHelper;
import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.NetworkUtil;
import dorlarix.hub.mobile.android.Helpers.PostSyncHelper;
import dorlarix.hub.mobile.android.Helpers.RowVersionHelpers;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.DeviceConfigurationModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.RefreshStatusModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.FinishedTasksModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.services.LocationService;
import dorlarix.hub.mobile.android.services.SyncLocalInfoService;
import dorlarix.hub.mobile.android.services.SyncPostService;
import dorlarix.hub.mobile.android.services.SyncUnsentRunsheetItemsService;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

/**
 * Subclasses get the dialog and toast queues, loading overlays and scan launchers through
 * inherited public methods. Most views looked up here (wifiImage, cameraButton, updateInfo,
 * nav_view, toolbar and others) are optional in a layout. The exceptions are methods that use a
 * view without a null check: showLoading needs progressBar plus mainView or main_container, and
 * onNavigationItemSelected needs drawer_layout.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE_R = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Request code passed to startActivityForResult by scanContinuous, scanContinuousCounter and
     * scanSingle. A subclass's onActivityResult can use it to tell their results apart from the
     * camera-button scan, which uses request code 1.
     */
    public int QRCodeResultCode = 69;

    public static final int RC_HANDLE_CAMERA_PERM = 2;
    public static final int RC_HANDLE_STORAGE_PERM = 3;

    /**
     * Static, so every activity instance shares one reference to the OAuthData preferences.
     * onCreate sets it to null and then reloads it. exitApp, setMenuVisibility, getUserInfo and
     * create_update_log read it.
     */
    public static SharedPreferences userInfo;

    public ProgressBar progressBarForSaving;
    public TextView numberOfSavedContainers;
    public Toast toast;
    public AlertDialog alertDialog = null;
    public AlertDialog alertDialog2 = null;
    /**
     * Queue of pending dialog messages, each mapped to its sound kind: beep, specialBeep,
     * notGs1CodeBeep, or empty for silence. Insertion order decides which message shows next.
     * Putting a message that is already queued replaces its kind but keeps its place, so the same
     * text is queued only once.
     */
    private LinkedHashMap<String, String> messagesToDisplay;
    /**
     * Toast texts waiting their turn; while a round is running, index 0 is the one on screen.
     * displayToast adds to the end, and the delayed runnables remove from the front.
     */
    private ArrayList<String> messagesToDisplayToast;
    public View mainContainer;
    public View mProgressView;
    public View mProgressViewSaving;

    /**
     * Receiver for the ServerUpdate action. It is registered in onCreate and unregistered in
     * onDestroy, so it lives as long as the activity object.
     */
    private MyBroadcastReceiver receiver;
    /**
     * Directory for the log file, set in onCreate to the app's internal files directory.
     * create_update_log depends on onCreate having run first.
     */
    private File EXPORT_LOG_PATH;
    private String EXPORT_LOG_FILE_NAME = "apiLogs.txt";

    //for automatic log out
    private static Handler disconnectHandler = new Handler(new Handler.Callback() {
        // Returning true marks plain messages as handled. The logout runnable still runs, because
        // a Handler executes a posted Runnable before it consults its Callback. The handler is
        // static and shared by all instances.
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    /**
     * Posted on disconnectHandler with the inactivity delay. When it fires it calls exitApp, which
     * logs out a signed-in user or restarts the timer when nobody is signed in.
     */
    public Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            // Perform any required operation on disconnect
            exitApp();
        }
    };
    /**
     * Shows the wifiImage warning icon while there is no connection and hides it otherwise. The
     * icon is looked up again on each broadcast, so layouts without it are skipped.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is compared only against NetworkUtil.TYPE_NOT_CONNECTED; every other
            // status counts as connected and hides the icon.
            int status = NetworkUtil.getConnectivityStatusString(context);
            ImageView wifiImage = findViewById(R.id.wifiImage);
            if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
                if (wifiImage != null) {
                    wifiImage.setVisibility(View.VISIBLE);
                }
            } else {
                if (wifiImage != null)
                    wifiImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Order matters here. The dialogs and both queues must exist before any show method runs, and
     * userInfo must be loaded before setMenuVisibility, exitApp or create_update_log read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Both dialogs are created once per activity and reused. Back and outside taps cannot
        // close them, so the OK button is the only way out, and its handler advances the message
        // queue.
        alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog2 = new AlertDialog.Builder(BaseActivity.this).create();
        alertDialog2.setCancelable(false);
        alertDialog2.setCanceledOnTouchOutside(false);
        messagesToDisplay = new LinkedHashMap<String, String>();
        messagesToDisplayToast = new ArrayList<>();

        userInfo = null;

        // userInfo was set to null just above, so this run passes through exitApp without acting.
        // The real timer is first posted by resetDisconnectTimer in onResume.
        disconnectCallback.run();
        userInfo = getOAuthSharedPreferences(this);

        // From Android O a regular background service start can be refused, so the foreground
        // variant is used there. The platform then requires the service to call startForeground
        // shortly after it starts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocationService.class));
        } else {
            startService(new Intent(this, LocationService.class));
        }
        // runLocationService starts LocationService only when no running service matches it, so it
        // adds nothing once the start above has succeeded.
        runLocationService();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ServerUpdate");
        receiver  = new MyBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Tells listeners of the SendingData action, each time a screen is created, that no post
        // is being saved.
        Intent updateWindowIntent = new Intent();
        updateWindowIntent.putExtra("savingPost", false);
        updateWindowIntent.setAction("SendingData");
        sendBroadcast(updateWindowIntent);

        // Counterpart of LogOut and deleteDB, which set StopCalls to true. Clearing it here lets
        // calls run again once a new screen is created.
        SharedPreferences authPrefs = getOAuthSharedPreferences(this);
        SharedPreferences.Editor edit = authPrefs.edit();
        edit.putBoolean("StopCalls", false);
        edit.apply();

        if (findViewById(R.id.cameraButton) != null) {
            findViewById(R.id.cameraButton).setVisibility(View.GONE);
        }
        // getFilesDir is the app's private storage; create_update_log later creates apiLogs.txt
        // inside it.
        EXPORT_LOG_PATH = getBaseContext().getFilesDir();
    }

    /**
     * Runs when the inactivity delay ends. With no stored UserID it only restarts the timer. With
     * one, it clears the session through LogOut, opens LoginActivity in a new task that replaces
     * every existing activity, and finishes this one. When userInfo is null it does nothing.
     */
    private void exitApp() {
        Log.v("BASE ACTIVITY", "exitApp");
        if (userInfo != null) {
            // An empty UserID means nobody is signed in, so the countdown simply starts over
            // instead of logging out.
            if (userInfo.getString("UserID", "") == null
                    || TextUtils.isEmpty(userInfo.getString("UserID", ""))) {
                resetDisconnectTimer();
            } else {
                Log.v("BASE ACTIVITY", "exitApp Success");
                LogOut();
                Intent i = new Intent(this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                this.finish();
            }
        }
    }

    /**
     * Cancels this activity's pending logout and posts a new one. The delay is mobiletimeout
     * minutes from the HubConfigurations preferences, or 15 minutes (900000 ms) when that value is
     * empty.
     */
    public void resetDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
        SharedPreferences hubConfigurationsSharedPreferences = getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS);
        int disconnectCallbackTIME = 15 * 60 * 1000;
        if (!TextUtils.isEmpty(hubConfigurationsSharedPreferences.getString("mobiletimeout", ""))) {
            // Example: mobiletimeout "10" gives 10 * 60 * 1000 = 600000 ms. The value must be an
            // integer string; other text makes Integer.valueOf throw NumberFormatException out of
            // this method. Values above 35791 minutes overflow int before posting.
            disconnectCallbackTIME = Integer.valueOf(hubConfigurationsSharedPreferences.getString("mobiletimeout", "")) * 60 * 1000;
        }
        // Time Ex: 1000 * 60 * 10 // 10 minutes
        disconnectHandler.postDelayed(disconnectCallback, disconnectCallbackTIME);
    }

    /**
     * Called from onStop so a screen in the background does not run its own logout timer; onResume
     * arms it again.
     */
    public void stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
    }

    /**
     * Every touch, key or trackball event on this activity restarts the inactivity countdown.
     */
    @Override
    public void onUserInteraction() {
        resetDisconnectTimer();
    }

    /**
     * Unregisters the receiver that onStart registered. The pair must stay balanced, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(wifiStateReceiver);
        stopDisconnectTimer();
    }

    /**
     * Registers the connectivity receiver so the wifi icon follows network changes while the
     * screen is visible; onStop removes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //check wifi connection
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        GenericHelpers.isNetworkConnected(this);
    }

    /**
     * Restarts the logout timer that onStop cancelled. It also rebuilds the drawer toggle on every
     * resume, but only when both toolbar and drawer_layout exist in the layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetDisconnectTimer();

        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (toolbar != null && drawer != null) {
            // onDrawerStateChanged is overridden so the soft keyboard is hidden whenever the
            // drawer changes state, for example when the user starts dragging it.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerStateChanged(int newState) {
                    GenericHelpers.hideKeyboard(BaseActivity.this);
                }
            };
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters the ServerUpdate receiver before super.onDestroy, pairing with its registration
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a breadcrumb of screen names joined by " -> ". It starts with the top activity's name
     * with the package prefix and the word Activity removed, then line (or that same name again
     * when line is empty), then HubApplication.activitiesHistory. Example: top activity
     * dorlarix.hub.mobile.android.ui.activities.ScanActivity, line "Pallet" and history ["Main"]
     * give "Scan -> Pallet -> Main".
     */
    public String getSiteMap(String line) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo componentInfo = taskInfo.get(0);

        ArrayList<String> runningActivities = new ArrayList<>();
        // getRunningTasks(1) must return at least one task, since index 0 is read without a check.
        runningActivities.add(componentInfo.topActivity.getClassName().replace("dorlarix.hub.mobile.android.ui.activities.", "").replace("Activity", ""));
        if (TextUtils.isEmpty(line))
            runningActivities.add(componentInfo.topActivity.getClassName().replace("dorlarix.hub.mobile.android.ui.activities.", "").replace("Activity", ""));
        else
            runningActivities.add(line);
        runningActivities.addAll(HubApplication.activitiesHistory);
        String siteMap = "";

        for (int i = 0; i < runningActivities.size(); i++) {
            String activity = runningActivities.get(i);
            // Entries containing Capture or camera are dropped, so the scanner screens never
            // appear in the breadcrumb. The separator is added only once the string already has
            // text, so no leading arrow is produced.
            if (!activity.contains("Capture") && !activity.contains("camera")) {
                if (!TextUtils.isEmpty(siteMap))
                    siteMap += " -> ";

                if (i == runningActivities.size() - 1)
                    siteMap += activity;
                else
                    siteMap += activity;
            }
        }
        return siteMap;
    }

    /**
     * Shows the itemsToSend counter from SyncPrefrences in the top bar. A positive count shows
     * updateInfo and the count badge, zero hides both, and a negative count is reset to 0 without
     * changing the views. The updateInfo click handler is attached again on each call.
     */
    public void validateSyncCalls() {
        SharedPreferences syncPrefs = getSyncPrefrences(this);
        SharedPreferences.Editor editor = syncPrefs.edit();
        // Each branch reads the preference again with default 0, so a missing key behaves like
        // zero and hides the badge.
        if (syncPrefs.getInt("itemsToSend", 0) < 0) {
            editor.putInt("itemsToSend", 0).apply();
        } else if (syncPrefs.getInt("itemsToSend", 0) > 0) {
            if (findViewById(R.id.updateInfo) != null) {
                findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.numberOfItemsToSync) != null) {
                TextView numberOfItemsToSync = findViewById(R.id.numberOfItemsToSync);
                numberOfItemsToSync.setText(String.valueOf(syncPrefs.getInt("itemsToSend", 0)));
                numberOfItemsToSync.setVisibility(View.VISIBLE);
            }
        } else {
            if (findViewById(R.id.updateInfo) != null) {
                findViewById(R.id.updateInfo).setVisibility(View.GONE);
            }
            if (findViewById(R.id.numberOfItemsToSync) != null) {
                findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
            }
        }
        if (findViewById(R.id.updateInfo) != null) {
            findViewById(R.id.updateInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GenericHelpers.isNetworkConnected(BaseActivity.this)) {
                        if (findViewById(R.id.updateInfo) != null)
                            findViewById(R.id.updateInfo).setVisibility(View.GONE);
                        if (findViewById(R.id.numberOfItemsToSync) != null)
                            findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                        if (findViewById(R.id.progressBarTop) != null)
                            findViewById(R.id.progressBarTop).setVisibility(View.VISIBLE);

                        // Creating PostSyncHelper with this activity is the whole action; the
                        // instance is not kept. Before that, the badge and button are hidden and
                        // the top progress bar is shown. Without a network connection the tap does
                        // nothing.
                        new PostSyncHelper(BaseActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Shows the camera button and makes a tap open the capture screen. When the camera permission
     * is not granted, or the platform reports that a rationale is due, the tap instead requests
     * the permission under RC_HANDLE_CAMERA_PERM.
     */
    public void activateCamera() {
        if (findViewById(R.id.cameraButton) != null) {
            findViewById(R.id.cameraButton).setVisibility(View.VISIBLE);
            findViewById(R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String permissionRequried[] = {Manifest.permission.CAMERA};

                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.CAMERA);
                    boolean permissionGranted = ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (showRationale || !permissionGranted) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissionRequried, RC_HANDLE_CAMERA_PERM);
                    } else {
                        scanBarcode();
                    }
                }
            });
        }
    }

    /**
     * Uses request code 1, not QRCodeResultCode, so results from the camera button reach
     * onActivityResult under a different code than the scan helpers below.
     */
    private void scanBarcode() {
        Intent intent = new Intent(this, ContinuousCaptureActivity.class);
        startActivityForResult(intent, 1);
    }

    public void disableCamera() {
        if (findViewById(R.id.cameraButton) != null) {
            findViewById(R.id.cameraButton).setVisibility(View.GONE);
        }
    }

    /**
     * Hides drawer entries according to the role stored under Roles in userInfo. carrierLite loses
     * dashboard and out-for-delivery and keeps logout visible, Shipper loses runsheet creation,
     * and carrier or any other role sees the menu as inflated. The stored text must be the exact
     * name of an Enums.AvailableRoles constant, or valueOf throws IllegalArgumentException.
     */
    public void setMenuVisibility() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            Menu nav_Menu = navigationView.getMenu();
            if (Enums.AvailableRoles.valueOf(userInfo.getString("Roles", "none")) != Enums.AvailableRoles.carrier) {
                if (Enums.AvailableRoles.valueOf(userInfo.getString("Roles", "none")) == Enums.AvailableRoles.carrierLite) {
                    nav_Menu.findItem(R.id.nav_dashboard).setVisible(false);
                    nav_Menu.findItem(R.id.nav_out_for_delivery).setVisible(false);
                    nav_Menu.findItem(R.id.nav_logout).setVisible(true);
                } else if (Enums.AvailableRoles.valueOf(userInfo.getString("Roles", "none")) == Enums.AvailableRoles.Shipper) {
                    nav_Menu.findItem(R.id.nav_runsheet_create).setVisible(false);
                }
            }
        }
    }

    public SharedPreferences getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the screen content with the progressBar view. The found views are kept in fields so
     * hideLoading and hideProgressBarSaving can restore them. If progressBar, or both mainView and
     * main_container, are missing, this throws NullPointerException.
     */
    public void showLoading() {
        //Find the progress bar
        mProgressView = findViewById(R.id.progressBar);
        mainContainer = findViewById(R.id.mainView);
        if(mainContainer == null){
            mainContainer = findViewById(R.id.main_container);
        }

        mProgressViewSaving = findViewById(R.id.progressBarSaving);
        mainContainer.setVisibility(View.GONE);

        if(mProgressViewSaving != null)
            mProgressViewSaving.setVisibility(View.GONE);

        mProgressView.setVisibility(View.VISIBLE);
        // Fades the spinner to full opacity; the end listener has an empty body.
        mProgressView.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
           @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Switches to the saving overlay with a counter; MyBroadcastReceiver calls it for
     * showBlockScreen broadcasts. Unlike showLoading, it does nothing when either the progress
     * view or the main container is missing. Example: maxnumberOfContainers 10 and
     * numberOfContainer "3" show "3/10".
     */
    public void showProgressBarSaving(int maxnumberOfContainers, String numberOfContainer) {
        mProgressView = findViewById(R.id.progressBar);
        mainContainer = findViewById(R.id.mainView);
        if(mainContainer == null)
            mainContainer = findViewById(R.id.main_container);

        if(mainContainer != null && mProgressView != null) {
            mProgressViewSaving = findViewById(R.id.progressBarSaving);
            progressBarForSaving = findViewById(R.id.progressBarForSaving);
            numberOfSavedContainers = findViewById(R.id.numberOfSavedContainers);
            if (numberOfSavedContainers != null)
                numberOfSavedContainers.setText(numberOfContainer + "/" + String.valueOf(maxnumberOfContainers));
            mainContainer.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);

            // The overlay is switched on only when it is GONE, so repeated progress broadcasts
            // update the counter without touching a visible or INVISIBLE overlay.
            if (mProgressViewSaving != null)
                if (mProgressViewSaving.getVisibility() == View.GONE)
                    mProgressViewSaving.setVisibility(View.VISIBLE);

            if (progressBarForSaving != null) {
                progressBarForSaving.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        }
    }

    /**
     * Restores the main container from the fields set by the show methods. Views that were never
     * found are skipped, so this can run before any show method.
     */
    public void hideProgressBarSaving() {
        if (mProgressView != null && mainContainer != null) {
            mProgressView.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }
        if(mProgressViewSaving != null)
            mProgressViewSaving.setVisibility(View.GONE);
    }

    /**
     * Same steps as hideProgressBarSaving. Each field is null-checked, so calling it before any
     * show method changes nothing.
     */
    public void hideLoading() {
        if (mProgressView != null && mainContainer != null) {
            mProgressView.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }
        if(mProgressViewSaving != null)
            mProgressViewSaving.setVisibility(View.GONE);
    }

    /**
     * Queues the message with the 1700 ms specialBeep alert, then asks for display. If a dialog is
     * already up, the message waits its turn.
     */
    public void showErrorDialogFinished(String message) {
        messagesToDisplay.put(message,"specialBeep");
        dialogToShow(message, "specialBeep");
    }

    /**
     * notGs1CodeBeep plays the short 400 ms tone when the message is the not_gs1_sscc_barcode
     * text, and the normal beep for any other text.
     */
    public void showErrorDialogNotGs1Code(String message) {
        messagesToDisplay.put(message,"notGs1CodeBeep");
        dialogToShow(message, "notGs1CodeBeep");
    }

    /**
     * Shows the front of the toast queue, then after 3500 ms removes it and calls itself for the
     * next one. When the queue is empty it sets toast to null, which lets displayToast start a new
     * round. 3500 ms matches the platform's long toast length, so toasts follow one another.
     */
    public void seeRestOfToasts(){
        if(messagesToDisplayToast.size() > 0){
            toast = Toast.makeText(getApplicationContext(), messagesToDisplayToast.get(0), Toast.LENGTH_LONG);
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    messagesToDisplayToast.remove(messagesToDisplayToast.get(0));
                    seeRestOfToasts();
                }
            }, 3500);
        }
        else{
            toast = null;
        }
    }

    /**
     * When no round is running, shows the message at once and schedules the queue to advance after
     * 3500 ms. Otherwise it appends the message unless the same text is already waiting. Example:
     * A, B and B arriving together show A at once and B 3.5 s later, and toast is back to null
     * after 7 s.
     */
    public void displayToast(String message){
        if(toast==null){
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            messagesToDisplayToast.add(message);
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    messagesToDisplayToast.remove(messagesToDisplayToast.get(0));
                    seeRestOfToasts();
                }
            }, 3500);
        }
        else{
            if(!messagesToDisplayToast.contains(message))
                messagesToDisplayToast.add(message);
        }
    }

    /**
     * Queues the toast and plays a sound at once, even when the toast itself has to wait in the
     * queue. Most texts get the normal beep and vibration; the not_gs1_sscc_barcode text gets a
     * 400 ms tone instead.
     */
    public void showToast(String message) {
        displayToast(message);
        if(!message.equals(getString(R.string.not_gs1_sscc_barcode))) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
        }else{
            try {
                // The ToneGenerator lives in HubApplication and is created only when needed. The
                // delayed runnable releases it and clears the field after 400 ms, so the next call
                // builds a new one. Any exception from audio setup is swallowed, and the toast was
                // already queued before this point.
                if(HubApplication.toneGenerator == null){
                    HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                }
                HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 400);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(HubApplication.toneGenerator != null) {
                            HubApplication.toneGenerator.release();
                            HubApplication.toneGenerator = null;
                        }
                    }
                }, 400);
            }catch (Exception e){}
        }
    }

    /**
     * Standard error path: beep and vibration, then the dialog or a place in the queue.
     */
    public void showErrorDialog(String message) {
        messagesToDisplay.put(message,"beep");
        dialogToShow(message,"beep");
    }

    public void showToastWithoutBeep(String message) {
        displayToast(message);
    }

    /**
     * An empty sound kind matches none of the branches in dialogToShow, so the dialog appears
     * without sound.
     */
    public void showErrorDialogWithoutBeep(String message) {
        messagesToDisplay.put(message,"");
        dialogToShow(message,"");
    }

    /**
     * Shows message on alertDialog unless that dialog is already showing; in that case the message
     * just stays in messagesToDisplay. The sound comes from the kind stored in the map, not from
     * the beep argument, so the message must be put in the map first, as every show method here
     * does. An absent message makes get return null and throws NullPointerException. Only
     * alertDialog is checked, so a message can appear while alertDialog2 is also up.
     */
    public void dialogToShow(final String message, String beep) {
        if (!alertDialog.isShowing()) {
            // Kinds are compared with equals on the stored value. An empty kind falls through
            // every branch and plays nothing.
            if (messagesToDisplay.get(message).equals("beep")) {
                HubApplication.beepManager.playBeepSoundAndVibrate();
            }else if(messagesToDisplay.get(message).equals("specialBeep")){
                try {
                    if(HubApplication.toneGenerator == null){
                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    }
                    HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if(HubApplication.toneGenerator != null) {
                                HubApplication.toneGenerator.release();
                                HubApplication.toneGenerator = null;
                            }
                        }
                    }, 1700);
                }catch (Exception e){
                }
            }
            else if(messagesToDisplay.get(message).equals("notGs1CodeBeep")) {
                // Within notGs1CodeBeep the text picks the sound: the not_gs1_sscc_barcode string
                // gets a 400 ms tone on the shared generator, any other text the normal beep and
                // vibration.
                if(!message.equals(getString(R.string.not_gs1_sscc_barcode))) {
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                }else{
                    try {
                        if(HubApplication.toneGenerator == null){
                            HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                        }
                        HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 400);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if(HubApplication.toneGenerator != null) {
                                    HubApplication.toneGenerator.release();
                                    HubApplication.toneGenerator = null;
                                }
                            }
                        }, 400);
                    }catch (Exception e){}
                }
            }
            alertDialog.setTitle(getString(R.string.attention));
            alertDialog.setMessage(message);
            // Pressing OK removes this message and passes the oldest remaining one to
            // dialogToShow2, so consecutive messages alternate between the two dialogs. Example:
            // queue [A, B, C] shows A here, then B on alertDialog2 after OK, then C here again.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    messagesToDisplay.remove(message);

                    if(messagesToDisplay.size() > 0){
                        String messeange2display = messagesToDisplay.keySet().iterator().next();
                        String nextBeep = messagesToDisplay.get(messeange2display);
                        dialog.dismiss();
                        dialogToShow2(messeange2display, nextBeep);
                    }
                    else
                        dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Mirror of dialogToShow for alertDialog2, with the same sound rules and the same requirement
     * that the message is already in the map. Its OK handler passes the next queued message back
     * to dialogToShow.
     */
    public void dialogToShow2(final String message, String beep) {
        if (!alertDialog2.isShowing()) {
            if (messagesToDisplay.get(message).equals("beep")) {
                HubApplication.beepManager.playBeepSoundAndVibrate();
            }else if(messagesToDisplay.get(message).equals("specialBeep")){
                try {
                    if(HubApplication.toneGenerator == null){
                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    }
                    HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if(HubApplication.toneGenerator != null) {
                                HubApplication.toneGenerator.release();
                                HubApplication.toneGenerator = null;
                            }
                        }
                    }, 1700);
                }catch (Exception e){}
            }
            else if(messagesToDisplay.get(message).equals("notGs1CodeBeep")) {
                if(!message.equals(getString(R.string.not_gs1_sscc_barcode))) {
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                }else{
                    try {
                        if(HubApplication.toneGenerator == null){
                            HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                        }
                        HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 400);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if(HubApplication.toneGenerator != null) {
                                    HubApplication.toneGenerator.release();
                                    HubApplication.toneGenerator = null;
                                }
                            }
                        }, 400);
                    }catch (Exception e){}
                }
            }
            alertDialog2.setTitle(getString(R.string.attention));
            alertDialog2.setMessage(message);
            alertDialog2.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    messagesToDisplay.remove(message);

                    if(messagesToDisplay.size() > 0){
                        String messeange2display = messagesToDisplay.keySet().iterator().next();
                        String nextBeep = messagesToDisplay.get(messeange2display);
                        dialog.dismiss();
                        dialogToShow(messeange2display, nextBeep);
                    }
                    else
                        dialog.dismiss();
                }
            });
            alertDialog2.show();
        }
    }

    /**
     * Closes whichever dialogs are visible and drops every queued message by replacing the map
     * with an empty one.
     */
    public void dismissDialogs() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }
        messagesToDisplay = new LinkedHashMap<String, String>();
    }

    /*
     * Get UTC time as Date object
     */
    public static Date getUTCdatetimeAsDate() {
        // Formats the current instant as a UTC string, then parses it back in the device's time
        // zone, so the returned Date's local fields show UTC wall-clock time. Example: on a device
        // at UTC+2 at local 14:00, the string reads 12:00, and the Date stands for 12:00 local
        // time, two hours before now.
        return stringDateToDate(getUTCdatetimeAsString());
    }

    /*
     * Convert local time to UTC time
     */
    public static Date convertUTCdatetimeAsDate(Date lastrefreshedon) {
        // Same round trip for a given Date: its UTC wall-clock time, read back as local time.
        return stringDateToDate(getUTCdatetimeAsString(lastrefreshedon));
    }

    /*
     * Get UTC time as String object
     */
    public static String getUTCdatetimeAsString() {
        // SimpleDateFormat keeps mutable state, so each call builds its own rather than sharing
        // one between threads.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String utcTime = sdf.format(new Date());
        return utcTime;
    }

    /*
     * Get UTC time as String object
     */
    public static String getUTCdatetimeAsString(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String utcTime = sdf.format(date);
        return utcTime;
    }

    /*
     * Convert String to Date
     */
    public static Date stringDateToDate(String StrDate) {
        // Parses in the device's default time zone with the same pattern. Text that does not match
        // prints a stack trace and yields null, so callers must handle a null Date. A null StrDate
        // makes parse throw NullPointerException, which is not caught here.
        Date dateToReturn = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            dateToReturn = dateFormat.parse(StrDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

    /**
     * Requests CAMERA under RC_HANDLE_CAMERA_PERM; the answer arrives in the activity's
     * onRequestPermissionsResult. The warning is logged only when HubApplication.UNDER_DEVELOPMENT
     * is set.
     */
    public void requestCameraPermission() {
        if (HubApplication.UNDER_DEVELOPMENT) {
            Log.w("Camera Permissions", "Camera permission is not granted. Requesting permission");
        }

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }
    }

    /**
     * Storage counterpart of requestCameraPermission: it requests WRITE_EXTERNAL_STORAGE under
     * RC_HANDLE_STORAGE_PERM, with the same logging rule.
     */
    public void requestStoragePermission() {
        if (HubApplication.UNDER_DEVELOPMENT) {
            Log.w("Storage Permissions", "Storage permission is not granted. Requesting permission");
        }

        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_STORAGE_PERM);
            return;
        }
    }

    /**
     * Asks for storage and camera together under RC_HANDLE_STORAGE_PERM without checking first.
     * The platform does not prompt again for permissions that are already granted.
     */
    public void requestPermissionsPOD() {
        if (HubApplication.UNDER_DEVELOPMENT) {
            Log.w("Storage Permissions", "Storage permission is not granted. Requesting permission");
        }

        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_STORAGE_PERM);
    }

    /**
     * Reads every DeviceConfigurationModelEntity row into a new list. Each row is wrapped in a
     * DeviceConfigurationModel while the Realm instance is still open; the instance closes when
     * the try block ends. An empty table gives an empty list.
     */
    public ArrayList<DeviceConfigurationModel> checkHubConfig() {
        ArrayList<DeviceConfigurationModel> hubConfigurationsList;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DeviceConfigurationModelEntity> rows = realm.where(DeviceConfigurationModelEntity.class).findAll();
            if (rows == null) {
                return null;
            } else {
                hubConfigurationsList = new ArrayList<>();
                for (DeviceConfigurationModelEntity row : rows) {
                    hubConfigurationsList.add(new DeviceConfigurationModel(row));
                }
            }
        }
        return hubConfigurationsList;
    }

    /**
     * Opens the capture screen in continuous mode with ASSUME_GS1 set; the result comes back under
     * QRCodeResultCode.
     */
    public void scanContinuous() {
        Intent intent = new Intent(this, ContinuousCaptureActivity.class);
        intent.putExtra("ASSUME_GS1", true);
        startActivityForResult(intent, QRCodeResultCode);
    }

    /**
     * Also passes the counter state to the capture screen: total as ItemsLeftToScan, scannedItems
     * as ScannedItens, the caller's name as Activity and type as Type. RunsheetItem is added only
     * when a map is given.
     */
    public void scanContinuousCounter(int total, int scannedItems, String activity, HashMap<String, Boolean> runsheetItem, Integer type) {
        Intent intent = new Intent(this, ContinuousCaptureActivity.class);
        intent.putExtra("ASSUME_GS1", true);
        intent.putExtra("ItemsLeftToScan", total);
        intent.putExtra("ScannedItens", scannedItems);
        intent.putExtra("Activity", activity);
        intent.putExtra("Type", type);
        if(runsheetItem != null)
            intent.putExtra("RunsheetItem", runsheetItem);
        startActivityForResult(intent, QRCodeResultCode);
    }

    /**
     * Single-scan variant: continuousScan is false and gunActivity is passed as Activity.
     */
    public void scanSingle(String gunActivity) {
        Intent intent = new Intent(this, ContinuousCaptureActivity.class);
        intent.putExtra("ASSUME_GS1", true);
        intent.putExtra("Activity", gunActivity);
        intent.putExtra("continuousScan", false);
        startActivityForResult(intent, QRCodeResultCode);
    }

    /**
     * Every drawer item only closes the drawer here and reports the selection as handled.
     * drawer_layout must exist, since the lookup is used without a check.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Looks through the running services for LocationService by fully qualified class name and
     * calls startService only when it is not found.
     */
    public void runLocationService() {
        boolean isLocationServiceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // getClassName() returns the fully qualified name, so it is compared with the full
            // name of LocationService.
            if (LocationService.class.getName().equals(service.service.getClassName())) {
                isLocationServiceRunning = true;
            }
        }
        if (!isLocationServiceRunning) {
            Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
            startService(serviceIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before onCreate. The new base context is wrapped with the language saved under language
     * in LocaleSettings, defaulting to ENG. The same language then goes through
     * applyOverrideConfiguration, which reads the preference again itself.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences = getLocaleSettingsSharedPreferences(newBase);
        super.attachBaseContext(DeliveryContextWrapper.wrap(newBase, sharedPreferences.getString("language", "ENG")));
        applyOverrideConfiguration(DeliveryContextWrapper.getLocalConfigurations(getApplicationContext(), sharedPreferences.getString("language", "ENG")));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        String localeName = getLocaleSettingsSharedPreferences(getApplicationContext()).getString("language", "ENG");
        if (overrideConfiguration != null) {
            // The uiMode passed in is kept, every other field is replaced by the base context's
            // current configuration, and then the locale from LocaleSettings is set on top.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
            Locale loc = new Locale(localeName);
            // From Android N the locale list is set as well, and LocaleList.setDefault changes the
            // default list for the whole process, not only for this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                overrideConfiguration.setLocale(loc);
                LocaleList localeList = new LocaleList(loc);
                LocaleList.setDefault(localeList);
                overrideConfiguration.setLocales(localeList);

            } else {
                overrideConfiguration.setLocale(loc);
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Ends the session. It clears UserID, Password, CreatedOn and ExpiresOn, resets
     * HubApplication.ActiveWave, tells SavingData listeners to cancel their calls and sets
     * StopCalls. It then stops the sync and background services, empties the Realm tables in one
     * transaction, clears callAllServices and cancels the app's notifications. Unlike deleteDB, it
     * also deletes the licence and images-to-save tables.
     */
    protected void LogOut() {
        SharedPreferences authPrefs = getOAuthSharedPreferences(this);
        SharedPreferences.Editor editor = authPrefs.edit();
        editor.putString("UserID", "");
        editor.putString("Password", "");
        editor.putString("CreatedOn", "");
        editor.putString("ExpiresOn", "");
        editor.apply();

        HubApplication.ActiveWave = 0;

        Intent updateWindowIntent = new Intent();
        updateWindowIntent.putExtra("cancelCalls", true);
        updateWindowIntent.setAction("SavingData");
        sendBroadcast(updateWindowIntent);

        // The editor from above is reused; this apply writes StopCalls as a second change after
        // the credentials were already applied.
        editor.putBoolean("StopCalls", true);
        editor.apply();

        stopService(new Intent(this, SyncLocalInfoService.class));
        stopService(new Intent(this, SyncUnsentRunsheetItemsService.class));

        // All deletions run in one transaction, so either every listed table is emptied or none
        // is. The log entry is written only after the transaction commits.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ContainerOutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(DeviceConfigurationModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(DeviceManagerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(FinishedTasksModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(HubLicenseModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(OutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(PackageTypeModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(PrintRangeModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(RefreshStatusModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(ShipmentItemContainerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(WareHouseLocationRulesEntity.class).findAll().deleteAllFromRealm();
                    realm.where(WaveModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });
            GenericHelpers.writeToLog(this, "Logout -> Deleted Database:", null);
        }

        SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(this);
        SharedPreferences.Editor hubConfigurationsSharedPreferencesEdit = hubConfigurationsSharedPreferences.edit();
        hubConfigurationsSharedPreferencesEdit.putBoolean("callAllServices", false).apply();

        // Removes the notifications this app has posted before the background and post services
        // are stopped.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        stopService(new Intent(this, BackgroundServices.class));
        stopService(new Intent(this, SyncPostService.class));
    }

    /**
     * Each of these helpers opens one named preferences file with MODE_MULTI_PROCESS. The names
     * must match those used by other components; resetDisconnectTimer opens HubConfigurations by
     * name directly.
     */
    public SharedPreferences getOAuthSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getHubConfigurationsSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getConfigurationsSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("Configurations", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getLocaleSettingsSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("LocaleSettings", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getMyPrintersSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getWavesSharedPreferences(final Context context) {
        return (context
                .getSharedPreferences("mWaves", Context.MODE_MULTI_PROCESS));
    }

    public SharedPreferences getSyncPrefrences(final Context context) {
        return (context.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS));
    }

    /**
     * Asks for confirmation, then does the data part of LogOut without signing out. It broadcasts
     * the cancel request, sets StopCalls, empties the Realm tables in one transaction (keeping the
     * licence and images-to-save rows), clears callAllServices and cancels notifications.
     * Credentials and running services are left as they are.
     */
    public void deleteDB() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
        alertDialog.setTitle(getString(R.string.title_alert));

        alertDialog.setMessage(getString(R.string.deleteBD));

        alertDialog.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // StopCalls is stored in the OAuthData preferences and stays true until some
                // activity's onCreate resets it.
                SharedPreferences sharedPreferences = getOAuthSharedPreferences(getApplicationContext());
                Intent updateWindowIntent = new Intent();
                updateWindowIntent.putExtra("cancelCalls", true);
                updateWindowIntent.setAction("SavingData");
                sendBroadcast(updateWindowIntent);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("StopCalls", true);
                editor.apply();

                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(ContainerOutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(DeviceConfigurationModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(DeviceManagerModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(FinishedTasksModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(OutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(PackageTypeModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(PrintRangeModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(RefreshStatusModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(ShipmentItemContainerModelEntity.class).findAll().deleteAllFromRealm();
                            realm.where(WareHouseLocationRulesEntity.class).findAll().deleteAllFromRealm();
                            realm.where(WaveModelEntity.class).findAll().deleteAllFromRealm();
                        }
                    });
                }
                SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(getApplicationContext());
                SharedPreferences.Editor hubConfigurationsSharedPreferencesEdit = hubConfigurationsSharedPreferences.edit();
                hubConfigurationsSharedPreferencesEdit.putBoolean("callAllServices", false).apply();

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = alertDialog.create();
        GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
        alert.show();
    }

    /**
     * Treats scanned text that contains M3 as a device command and returns true for it, false
     * otherwise. Sub-commands are tested in the order M3CONF, M3POST, M3LB, M3DC, M3RESET,
     * M3CLEANDB, M3BCK, and the first match wins. Text with M3 but none of these still returns
     * true without doing anything. Each matched command beeps and shows its own message in a
     * dialog.
     */
    public boolean CheckScannedValueForPrinterIPConfig(String text) {
        // A null text returns false without further checks.
        if (text != null && text.contains("M3")) {
            if (text.contains("M3CONF")) {
                SetPrinterConfiguration(text);

                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3confText));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3POST")) {
                SetPostPrinterConfiguration(text);

                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3post));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3LB")) {
                SetMyLabelPrinter(text);

                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3lb));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3DC")) {
                SetMyDocumentPrinter(text);

                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3dc));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3RESET")) {
                ResetPrinterConfiguration(text);

                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3reset));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3CLEANDB")) {
                // Nothing is deleted until the user confirms. Any exception from CleanDatabase is
                // swallowed, so ShowMainForm still runs.
                HubApplication.beepManager.playBeepSoundAndVibrate();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.deleteBD));

                alertDialog.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            CleanDatabase();
                        } catch (Exception e) {
                        }

                        ShowMainForm();
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            } else if (text.contains("M3BCK")) {
                // M3BCK only beeps and shows its message; no setting changes here.
                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                alertDialog.setTitle(getString(R.string.title_alert));

                alertDialog.setMessage(getString(R.string.m3bck));

                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                GenericHelpers.personalizeDialogs(BaseActivity.this, alert);
                alert.show();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores a network printer from a pipe-separated code: part 1 is the printer IP and part 2 its
     * port. The post printer fields are blanked, so only the regular printer stays configured.
     * Example: "M3CONF|P1|9" sets IP P1 and port 9.
     */
    public static void SetPrinterConfiguration(String text) {

        final String[] configs = text.split("\\|");

        // Three or more parts are needed because indexes 1 and 2 are read; with fewer nothing
        // changes, and extra parts are ignored.
        if (configs.length > 2) {

            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The first DeviceManagerModelEntity row is edited in place, or a new row
                        // is inserted when the table is empty.
                        DeviceManagerModelEntity deviceConfig = realm.where(DeviceManagerModelEntity.class).findFirst();

                        if (deviceConfig != null) {
                            deviceConfig.setPrinterIP(configs[1]);
                            deviceConfig.setPrinterPort(configs[2]);
                            deviceConfig.setPostPrinterPort("");
                            deviceConfig.setPostPrinterIP("");

                            realm.copyToRealmOrUpdate(deviceConfig);
                        } else {
                            final DeviceManagerModelEntity deviceConfigNew = new DeviceManagerModelEntity();
                            deviceConfigNew.setPrinterIP(configs[1]);
                            deviceConfigNew.setPrinterPort(configs[2]);
                            deviceConfigNew.setPostPrinterPort("");
                            deviceConfigNew.setPostPrinterIP("");

                            realm.copyToRealmOrUpdate(deviceConfigNew);
                        }
                    }
                });
            }
        }

    }

    /**
     * Mirror of SetPrinterConfiguration for the post printer: parts 1 and 2 become the post IP and
     * port, and the regular printer fields are cleared.
     */
    public static void SetPostPrinterConfiguration(String text) {

        final String[] configs = text.split("\\|");

        if (configs.length > 2) {

            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DeviceManagerModelEntity deviceConfig = realm.where(DeviceManagerModelEntity.class).findFirst();

                        if (deviceConfig != null) {
                            deviceConfig.setPrinterIP("");
                            deviceConfig.setPrinterPort("");
                            deviceConfig.setPostPrinterPort(configs[2]);
                            deviceConfig.setPostPrinterIP(configs[1]);

                            realm.copyToRealmOrUpdate(deviceConfig);
                        } else {
                            final DeviceManagerModelEntity deviceConfigNew = new DeviceManagerModelEntity();
                            deviceConfigNew.setPrinterIP("");
                            deviceConfigNew.setPrinterPort("");
                            deviceConfigNew.setPostPrinterPort(configs[2]);
                            deviceConfigNew.setPostPrinterIP(configs[1]);

                            realm.copyToRealmOrUpdate(deviceConfigNew);
                        }
                    }
                });
            }
        }

    }

    /**
     * Stores the label printer name and id from parts 1 and 2 in myPrinters. The text is split on
     * pipes when it contains one and on colons otherwise, so both "M3LB|Name|7" and "M3LB:Name:7"
     * give name Name and id 7. With fewer than three parts the preferences stay as they were.
     */
    public void SetMyLabelPrinter(String text) {
        String[] configs;

        if (text.contains("|"))
            configs = text.split("\\|");
        else
            configs = text.split(":");

        if (configs.length > 2) {
            SharedPreferences mPrefs = getMyPrintersSharedPreferences(this);
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putString("myLabelPrinterName", configs[1]).apply();
            edit.putString("myLabelPrinterId", configs[2]).apply();
        }
    }

    /**
     * Document printer counterpart of SetMyLabelPrinter; only the pipe form is split.
     */
    public void SetMyDocumentPrinter(String text) {
        final String[] configs = text.split("\\|");

        if (configs.length > 2) {
            SharedPreferences mPrefs = getMyPrintersSharedPreferences(this);
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putString("myDocumentPrinterName", configs[1]).apply();
            edit.putString("myDocumentPrinterId", configs[2]).apply();
        }
    }

    /**
     * Empties the tables deleteDB() empties; the licence, the images to save, the credentials and
     * the queue of unsent posts are kept.
     */
    public static void CleanDatabase() {
        // One transaction, so a failure leaves every table as it was; executeTransaction cancels
        // it and rethrows the exception to the caller.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ContainerOutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(DeviceConfigurationModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(DeviceManagerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(FinishedTasksModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(OutboundTrailerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(PackageTypeModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(PrintRangeModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(RefreshStatusModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(ShipmentItemContainerModelEntity.class).findAll().deleteAllFromRealm();
                    realm.where(WareHouseLocationRulesEntity.class).findAll().deleteAllFromRealm();
                    realm.where(WaveModelEntity.class).findAll().deleteAllFromRealm();
                }
            });
        }
    }

    public static void ShowMainForm() {

    }

    /**
     * Clears both network printers in Realm, creating an empty DeviceManagerModelEntity when none
     * exists, then blanks the label and document printer names and ids in myPrinters.
     */
    public void ResetPrinterConfiguration(String text) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DeviceManagerModelEntity deviceConfig = realm.where(DeviceManagerModelEntity.class).findFirst();

                    if (deviceConfig != null) {
                        deviceConfig.setPrinterIP("");
                        deviceConfig.setPrinterPort("");
                        deviceConfig.setPostPrinterPort("");
                        deviceConfig.setPostPrinterIP("");

                        realm.copyToRealmOrUpdate(deviceConfig);
                    } else {
                        final DeviceManagerModelEntity deviceConfigNew = new DeviceManagerModelEntity();
                        deviceConfigNew.setPrinterIP("");
                        deviceConfigNew.setPrinterPort("");
                        deviceConfigNew.setPostPrinterPort("");
                        deviceConfigNew.setPostPrinterIP("");

                        realm.copyToRealmOrUpdate(deviceConfigNew);
                    }
                }
            });
        }
        // The keys written by SetMyLabelPrinter and SetMyDocumentPrinter are set to empty strings,
        // not removed.
        SharedPreferences mPrefs = getMyPrintersSharedPreferences(this);
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putString("myLabelPrinterName", "").apply();
        edit.putString("myLabelPrinterId", "").apply();
        edit.putString("myDocumentPrinterName", "").apply();
        edit.putString("myDocumentPrinterId", "").apply();

    }

    /**
     * Plays a 1700 ms abbreviated alert on the shared ToneGenerator and releases it afterwards,
     * with no beep or vibration. Exceptions from audio setup are swallowed.
     */
    public void WarningSound () {
        try {
            if(HubApplication.toneGenerator == null)
                HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 1700);

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (HubApplication.toneGenerator != null) {
                        HubApplication.toneGenerator.release();
                        HubApplication.toneGenerator = null;
                    }
                }
            }, 1700);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when no container in the same TaskGroup is still below the Finished status id,
     * that is, when the whole group is done. It shows nothing and plays no sound.
     */
    public boolean OnTaskCompleteWithoutMessage(ShipmentItemContainerModel container) {
        boolean goToTaskScreen = true;
        try (Realm realm = Realm.getDefaultInstance()) {
            // The constant is found by name and its id is the threshold: any row with a smaller
            // ContainerStatusId counts as unfinished.
            int containerStatusId = Enums.ContainerStatusEnum.valueOf("Finished").id();
            RealmResults<ShipmentItemContainerModelEntity> result = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", container.getTaskGroup())
                    .lessThan("ContainerStatusId", containerStatusId)
                    .findAll();

            if (result != null && result.size() > 0) {
                goToTaskScreen = false;
            }
        }
        return goToTaskScreen;
    }

    /**
     * Acts only when TaskCompleteWarning is on and the given container itself has the Finished
     * status id. If other containers in its task group are unfinished, it only beeps. If the group
     * is done, it opens TaskActivity for the container's SSCC and finishes this screen, returning
     * true, when ShowTaskPalletNumberScreen is on and the lane is not excluded; otherwise it shows
     * the all_task_boxed_finished dialog with the special alert. All other paths return false.
     */
    public boolean OnTaskComplete (ShipmentItemContainerModel container) {
        SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(this);

        // A container in any other status skips the whole check and returns false without sound.
        if (hubConfigurationsSharedPreferences.getBoolean("TaskCompleteWarning", false) && container.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id()) {
            boolean goToTaskScreen = true;
            String message = "";
            try (Realm realm = Realm.getDefaultInstance()) {
                int containerStatusId = Enums.ContainerStatusEnum.valueOf("Finished").id();
                RealmResults<ShipmentItemContainerModelEntity> result = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("TaskGroup", container.getTaskGroup())
                        .lessThan("ContainerStatusId", containerStatusId)
                        .findAll();

                if (result != null && result.size() > 0) {
                    goToTaskScreen = false;
                }
            }
            if (goToTaskScreen) {
                boolean showTaskPalletNumberScreen = hubConfigurationsSharedPreferences.getBoolean("ShowTaskPalletNumberScreen", false);
                String taskSheetNotShowInTheseLanes = hubConfigurationsSharedPreferences.getString("TaskSheetNotShowInTheseLanes", "");
                boolean doNotShowTaskSheetInThisLane = false;

                // TaskSheetNotShowInTheseLanes is a comma list compared exactly with the
                // container's standard lane. Example: "L1,L2" with lane L2 excludes it, but "L1,
                // L2" does not, because the second entry keeps its leading space.
                if (!TextUtils.isEmpty(taskSheetNotShowInTheseLanes)) {
                    String[] lanes = taskSheetNotShowInTheseLanes.split(",");
                    for (String lane : lanes) {
                        if (lane.equals(container.getStandartLane())) {
                            doNotShowTaskSheetInThisLane = true;
                            break;
                        }
                    }
                }

                if (showTaskPalletNumberScreen && !doNotShowTaskSheetInThisLane) {
                    Intent taskSheet = new Intent(this, TaskActivity.class);
                    taskSheet.putExtra("SSCC", container.getSSCC());
                    startActivity(taskSheet);
                    this.finish();
                    return true;
                } else {
                    message = getString(R.string.all_task_boxed_finished);
                }
            }
            // The message is non-empty only when the group is complete but the task sheet is not
            // opened. With unfinished containers left it stays empty, and only the beep plays.
            if(!TextUtils.isEmpty(message))
                showErrorDialogFinished(message);
            else
                HubApplication.beepManager.playBeepSoundAndVibrate();
        }
        return false;
    }

    /**
     * An empty CarriersToPrintLooseCartons setting, or the literal text NULL, means every carrier
     * qualifies and true is returned. Otherwise the carrier must equal one comma-separated entry
     * exactly. Example: "C1,C2" gives true for C2 and false for C3.
     */
    public boolean CarrierExistsForLooseCartons(String Carrier) {
        SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(this);
        String CarriersWhereLooseCartonsAreToBePrinted = hubConfigurationsSharedPreferences.getString("CarriersToPrintLooseCartons", "");
        if (!CarriersWhereLooseCartonsAreToBePrinted.equals("NULL") && !TextUtils.isEmpty(CarriersWhereLooseCartonsAreToBePrinted)) {
            boolean shouldBePrintedInThisCarrier = false;
            String[] splitedCarriers = CarriersWhereLooseCartonsAreToBePrinted.split(",");

            for (String available : splitedCarriers) {
                if (available.equals(Carrier)) {
                    shouldBePrintedInThisCarrier = true;
                    break;
                }
            }
            return shouldBePrintedInThisCarrier;
        }
        return true;
    }

    /**
     * Records that an endpoint was refreshed. The record key is ApiUrl from mPrefs, then url, then
     * ?, then info; for example ApiUrl "A/", url "b" and info "c=1" give "A/b?c=1". An existing
     * record is loaded first so its values carry over, and type selects how entity is read and
     * which label is written. An unknown type writes nothing, and any exception, such as a
     * collection of the wrong element type, is swallowed and leaves the stored record as it was.
     */
    public static void saveInRefreshtEntity(final SharedPreferences mPrefs, final String type, Object entity, final String url, final String info){
        try {
            RefreshStatusModel lastRefreshedObj = new RefreshStatusModel();
            lastRefreshedObj.setSynced(false);
            try (Realm realm = Realm.getDefaultInstance()) {
                // The lookup uses its own short-lived Realm instance and wraps the found row in a
                // RefreshStatusModel before that instance closes.
                RefreshStatusModelEntity response = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + url + "?" + info).findFirst();

                if (response != null) {
                    lastRefreshedObj = new RefreshStatusModel(response);
                }
            }

            if (type.equals("DeviceConfigurationModel")) {
                final List<DeviceConfigurationModel> entries = new ArrayList<>((Collection<DeviceConfigurationModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (DeviceConfigurationModel row : entries) {
                    // lastRefreshedOn ends as the latest of the stored time and every row's update
                    // time, and the row version is folded the same way through
                    // LaterOfAsRowVersion. Example: a stored 10:00 with rows at 09:00 and 11:00
                    // gives 11:00. A null row time after a non-null value makes before throw; the
                    // outer catch swallows it and nothing is saved.
                    if(lastRefreshedOn == null){
                        lastRefreshedOn = row.getUpdatedon();
                    }else if(lastRefreshedOn.before(row.getUpdatedon())){
                        lastRefreshedOn = row.getUpdatedon();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            // If LaterOfAsRowVersion throws for a row, that row's version is
                            // skipped and the value so far is kept.
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                // An empty list keeps the stored time and version and writes "0 of 0 Rows
                // Updated"; in every case the record is marked Synced.
                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("PDA Configurations");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }
            else if (type.equals("PrintRangeModel")) {
                // PrintRangeModel does not read entity. It keeps the stored time, or uses the
                // current time when there is none, and always writes "1 of 1 Rows Updated".
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn() == null ? new Date() : lastRefreshedObj.getLastRefreshedOn();
                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Range By Device");
                            refreshStatusModelEntity.setInfo("1 of 1 Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if(type.equals("PackageTypeModel")){
                // Same folding as the configuration branch, with both time conditions in one if;
                // the label is Package Types.
                final List<PackageTypeModel> entries = new ArrayList<>((Collection<PackageTypeModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (PackageTypeModel row : entries) {
                    if(lastRefreshedOn == null || lastRefreshedOn.before(row.getUpdatedOn())){
                        lastRefreshedOn = row.getUpdatedOn();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Package Types");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if(type.equals("WareHouseLocationRulesModel")){
                final List<WareHouseLocationRulesModel> entries = new ArrayList<>((Collection<WareHouseLocationRulesModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (WareHouseLocationRulesModel row : entries) {
                    if(lastRefreshedOn == null || lastRefreshedOn.before(row.getUpdatedOn())){
                        lastRefreshedOn = row.getUpdatedOn();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Warehouse Location Rules");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if(type.equals("ShipmentItemContainerModel")){
                final List<ShipmentItemContainerModel> entries = new ArrayList<>((Collection<ShipmentItemContainerModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (ShipmentItemContainerModel row : entries) {
                    // Containers use getDt as the row time instead of an update-time field.
                    if(lastRefreshedOn == null || lastRefreshedOn.before(row.getDt())){
                        lastRefreshedOn = row.getDt();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Containers");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if(type.equals("OutboundTrailerModel")){
                final List<OutboundTrailerModel> entries = new ArrayList<>((Collection<OutboundTrailerModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (OutboundTrailerModel row : entries) {
                    if(lastRefreshedOn == null || lastRefreshedOn.before(row.getUpdatedOn())){
                        lastRefreshedOn = row.getUpdatedOn();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Outbound Trailers");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if(type.equals("ContainerOutboundTrailerModel")){
                final List<ContainerOutboundTrailerModel> entries = new ArrayList<>((Collection<ContainerOutboundTrailerModel>) entity);
                Date lastRefreshedOn = lastRefreshedObj.getLastRefreshedOn();
                String targetRowVersionString = lastRefreshedObj.getLastRowVersion();
                for (ContainerOutboundTrailerModel row : entries) {
                    if(lastRefreshedOn == null || lastRefreshedOn.before(row.getUpdatedOn())){
                        lastRefreshedOn = row.getUpdatedOn();
                    }

                    if(targetRowVersionString == null){
                        targetRowVersionString = row.getRowVersion();
                    }else{
                        try{
                            targetRowVersionString = RowVersionHelpers.LaterOfAsRowVersion(targetRowVersionString, row.getRowVersion());
                        }catch (Exception e){

                        }
                    }
                }

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    final String finalTargetRowVersionString = targetRowVersionString;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo("Containers to Outbound Trailers");
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);
                            refreshStatusModelEntity.setLastRowVersion(finalTargetRowVersionString);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }
            else if (type.equals("String")) {
                final List<String> entries = new ArrayList<>((Collection<String>) entity);
                Date lastRefreshedOn =  lastRefreshedObj.getLastRefreshedOn();
                // For String lists the time is always the current time, replacing the stored one.
                // The stored row version carries over unchanged, and url itself serves as the
                // label.
                lastRefreshedOn = new Date();

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo(url);
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }else if (type.equals("Integer")) {
                // Same handling as the String branch, for Integer lists.
                final List<Integer> entries = new ArrayList<>((Collection<Integer>) entity);
                Date lastRefreshedOn =  lastRefreshedObj.getLastRefreshedOn();
                lastRefreshedOn = new Date();

                try (Realm realm = Realm.getDefaultInstance()) {
                    final RefreshStatusModelEntity refreshStatusModelEntity = new RefreshStatusModelEntity(lastRefreshedObj);
                    final Date finalLastRefreshedOn = lastRefreshedOn;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            refreshStatusModelEntity.setUri(mPrefs.getString("ApiUrl", "") + url + "?" + info);
                            refreshStatusModelEntity.setUriInfo(url);
                            refreshStatusModelEntity.setInfo(entries.size() + " of " + entries.size() + " Rows Updated");
                            refreshStatusModelEntity.setSynced(true);
                            refreshStatusModelEntity.setLastRefreshedOn(finalLastRefreshedOn);

                            realm.copyToRealmOrUpdate(refreshStatusModelEntity);
                        }
                    });
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Collects the distinct, non-blank HazardousInfo values of rows whose SSCC matches the
     * container's parent SSCC. If any exist, it shows them in a DialogScreenBlocker and returns
     * true; otherwise it returns false and shows nothing. getParentSSCC must not be null.
     */
    public boolean ShowHazardousInfo (ShipmentItemContainerModel container) {
        boolean result = false;
        String hazardousInfo = "";
        ArrayList<String> hazardousInfoList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> containers= null;

            // Check -> container SSCC size to QUERY
            if (container.getParentSSCC().length() > 17) {
                // A parent SSCC longer than 17 characters is also matched by its characters 1 to
                // 17, both ignoring case. Example: the 18-character "012345678901234567" is also
                // looked up as "12345678901234567".
                containers = realm.where(ShipmentItemContainerModelEntity.class).equalTo("SSCC", container.getParentSSCC(), Case.INSENSITIVE).or()
                        .equalTo("SSCC", container.getParentSSCC().substring(1, 18), Case.INSENSITIVE).notEqualTo("HazardousInfo", "").findAll();
            }
            else {
                containers = realm.where(ShipmentItemContainerModelEntity.class).equalTo("SSCC", container.getParentSSCC(), Case.INSENSITIVE).notEqualTo("HazardousInfo", "").findAll();
            }

            if (containers != null && containers.size() > 0) {
                for (ShipmentItemContainerModelEntity c : containers) {
                    // Each value is added once and joined with ;, so a HazardousInfo string
                    // repeated across rows appears once in the dialog.
                    if (!hazardousInfoList.contains(c.getHazardousInfo()) && c.getHazardousInfo().trim().length() > 0) {
                        hazardousInfoList.add(c.getHazardousInfo());
                        if (hazardousInfo.equals(""))
                            hazardousInfo = c.getHazardousInfo();
                        else
                            hazardousInfo = hazardousInfo + ";" + c.getHazardousInfo();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(hazardousInfo)) {
            String[] hazardousItems = hazardousInfo.split(";");
            String strInfo = "";
            for (String s : hazardousItems) {
                // Each value is split on | into fields. The first three go through
                // EntityHelper.padRight with widths 10, 7 and 9, joined by | and ended with a
                // newline, and any further fields are dropped. A value with fewer than three
                // fields gets no newline, so the next value continues on the same line.
                String[] infos = s.split("\\|");
                int count = 0;
                for (String inf : infos) {
                    if (count == 0)
                        strInfo = strInfo + EntityHelper.padRight(inf,10) + "|";
                    else if (count == 1)
                        strInfo = strInfo + EntityHelper.padRight(inf,7) + "|";
                    else if (count == 2)
                        strInfo = strInfo + EntityHelper.padRight(inf,9) + "\n";

                    count++;
                }
            }
            result = true;
            // The dialog receives the formatted text and the container; result is already true at
            // this point.
            new DialogScreenBlocker(this, this, strInfo, container, false);
        }

        return result;
    }

    //Logs region start
    public boolean create_update_log() {
        // Makes sure apiLogs.txt starts with the current day's header. Without
        // WRITE_EXTERNAL_STORAGE it requests the permission and returns false. A missing file is
        // created with a header line of the log prefix plus today's yyyy-MM-dd date, followed by a
        // line with the device model and Android release. When an existing file's first line is
        // not today's header, the log is sent to the server if PDASendLog is on, and a new header
        // pair is appended. Otherwise it returns true.
        if(!checkStoragePermissions(BaseActivity.this)){
            return false;
        }
        EXPORT_LOG_PATH.mkdirs();

        File log = new File(EXPORT_LOG_PATH, EXPORT_LOG_FILE_NAME);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!log.exists()) {
            try {
                log.createNewFile();

                writeTextToLogFile("DorlaRix_Hub_Log_"+today+"\n", log);
                writeTextToLogFile("Model:"+ Build.MODEL+" "+"Version: "+Build.VERSION.RELEASE+"\n", log);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String firstLine = "";
            try (BufferedReader br = new BufferedReader(new FileReader(log))) {
                firstLine = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty or unreadable first line counts as a different day, so the log is sent if
            // enabled and a header is written.
            if (TextUtils.isEmpty(firstLine) || !firstLine.equals("DorlaRix_Hub_Log_"+today)) {
                SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(this);
                if (hubConfigurationsSharedPreferences.getBoolean("PDASendLog", false)) {
                    GenericHelpers.sendLogToServer(this, userInfo, true);
                }

                try {
                    log.createNewFile();
                    writeTextToLogFile("DorlaRix_Hub_Log_"+today+"\n", log);
                    writeTextToLogFile("Model:"+ Build.MODEL+" "+"Version: "+ Build.VERSION.RELEASE+"\n", log);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Appends s in the platform default charset and closes the stream in every case. Open and
     * write errors only print stack traces, so a failed write goes unnoticed.
     */
    private void writeTextToLogFile(String s, File log){

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(log, true);
            try {
                fos.write(s.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. When it is missing, it requests read and write storage
     * under REQUEST_EXTERNAL_STORAGE and returns false at once, before the user answers.
     */
    private static boolean checkStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE
            );
            return false;
        }
        return true;
    }

    /**
     * Opens the all-files-access settings page for this package under request code 2296. If that
     * intent cannot be started, the general all-files-access page opens instead under the same
     * code.
     */
    private void requestPermissionR() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s",getApplicationContext().getPackageName())));
            startActivityForResult(intent,2296);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent,2296);
        }
    }

    //Logs region end
    public class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles ServerUpdate broadcasts. showBlockScreen true shows the saving overlay with
         * totalContainers as the maximum and numberOfContainer as the current count, and false
         * hides it. A mobiletimeout extra restarts the inactivity timer, so a new timeout value
         * applies at once. When one intent carries several extras, each is handled.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("showBlockScreen")){
                if(intent.getBooleanExtra("showBlockScreen", false)){
                    int size = intent.getIntExtra("totalContainers", 0);
                    String numberOfContainer = intent.getStringExtra("numberOfContainer");
                    showProgressBarSaving(size, numberOfContainer);
                }
                else{
                    hideProgressBarSaving();
                }
            }
            if(intent.hasExtra("hubConfigurationsUpdated")){
                SharedPreferences hubConfigurationsSharedPreferences = getHubConfigurationsSharedPreferences(BaseActivity.this);
                hubConfigurationsSharedPreferences.getBoolean("PDASendLog", false);
            }
            if(intent.hasExtra("mobiletimeout")){
                resetDisconnectTimer();
            }
        }
    }

    /**
     * Always returns true.
     */
    public boolean checkIfTokenIsValid(){
        return true;
    }
}
