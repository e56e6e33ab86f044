/*
 * Entry screen that decides how the app starts; every path opens the login screen. If the
 * launching intent carries a data URI, it opens login directly. Otherwise doNormalFlow checks
 * whether an API URL is stored, and either wipes local data and opens login with no base URL, or
 * runs LogOut. LogOut blanks stored credentials, signals and stops background work, deletes every
 * row of thirteen local entity tables in one transaction, and then opens login. A dynamic-link
 * lookup also starts on every launch, with listeners tied to this activity.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.realm.Realm;
import io.realm.RealmResults;

import dorlarix.hub.mobile.android.Helpers.EntityHelper;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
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
import dorlarix.hub.mobile.android.services.SyncPostService;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.v("SPLASH ACTIVITY", "STARTED");

        // KeepScreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Deep-link launches skip doNormalFlow, so stored credentials and local data are left as
        // they are on that path.
        if(getIntent().getData()!=null){
            setDeeplinkInfo(getIntent().getData());
        }else{
            doNormalFlow();
        }

        // Runs after either branch. The listeners are registered with this activity, so they are
        // removed when it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    private void doNormalFlow(){
        SharedPreferences settings = getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        // An empty or missing "ApiUrl" takes the first-time path below; any stored value leads to
        // LogOut.
        String apiUrl = settings.getString("ApiUrl", "");

        settings.getString("UserID", "");
        if (TextUtils.isEmpty(apiUrl)) {
            EntityHelper.cleanupRealm();

            Intent loginIntent = new Intent(this, LoginActivity.class);
            // The string "null" is passed as BaseURL, not a null reference.
            loginIntent.putExtra("BaseURL", "null");

            startActivity(loginIntent);
            // finish removes the splash screen, so back from login does not return here.
            finish();
        } else {
            LogOut(this);
        }
    }

    public void LogOut(Context context) {
        SharedPreferences settings = context.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        // The same editor is used again below. This first apply already commits the blanked
        // credentials, and the second apply adds StopCalls.
        editor.putString("UserID", "");
        editor.putString("Password", "");
        editor.putString("CreatedOn", "");
        editor.putString("ExpiresOn", "");
        editor.apply();

        HubApplication.ActiveWave = 0;

        Intent i = new Intent();
        // Broadcast with action "SavingData" and cancelCalls set to true. sendBroadcast returns
        // without waiting for receivers.
        i.putExtra("cancelCalls", true);
        i.setAction("SavingData");
        context.sendBroadcast(i);

        editor.putBoolean("StopCalls", true);
        editor.apply();

        // try-with-resources closes the Realm instance afterwards. All thirteen deletions run in
        // one transaction, so they are applied together or not at all.
        try (Realm realm1 = Realm.getDefaultInstance()) {
            realm1.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    RealmResults<ContainerOutboundTrailerModelEntity> e = bgRealm.where(ContainerOutboundTrailerModelEntity.class).findAll();
                    e.deleteAllFromRealm();

                    RealmResults<DeviceConfigurationModelEntity> e1 = bgRealm.where(DeviceConfigurationModelEntity.class).findAll();
                    e1.deleteAllFromRealm();

                    RealmResults<DeviceManagerModelEntity> e2 = bgRealm.where(DeviceManagerModelEntity.class).findAll();
                    e2.deleteAllFromRealm();

                    RealmResults<FinishedTasksModelEntity> e3 = bgRealm.where(FinishedTasksModelEntity.class).findAll();
                    e3.deleteAllFromRealm();

                    RealmResults<HubLicenseModelEntity> e4 = bgRealm.where(HubLicenseModelEntity.class).findAll();
                    e4.deleteAllFromRealm();

                    RealmResults<OutboundTrailerModelEntity> e5 = bgRealm.where(OutboundTrailerModelEntity.class).findAll();
                    e5.deleteAllFromRealm();

                    RealmResults<PackageTypeModelEntity> e6 = bgRealm.where(PackageTypeModelEntity.class).findAll();
                    e6.deleteAllFromRealm();

                    RealmResults<PrintRangeModelEntity> e7 = bgRealm.where(PrintRangeModelEntity.class).findAll();
                    e7.deleteAllFromRealm();

                    RealmResults<RefreshStatusModelEntity> e8 = bgRealm.where(RefreshStatusModelEntity.class).findAll();
                    e8.deleteAllFromRealm();

                    RealmResults<ShipmentItemContainerModelEntity> e9 = bgRealm.where(ShipmentItemContainerModelEntity.class).findAll();
                    e9.deleteAllFromRealm();

                    RealmResults<WareHouseLocationRulesEntity> e10 = bgRealm.where(WareHouseLocationRulesEntity.class).findAll();
                    e10.deleteAllFromRealm();

                    RealmResults<WaveModelEntity> e11 = bgRealm.where(WaveModelEntity.class).findAll();
                    e11.deleteAllFromRealm();

                    RealmResults<ImagesToSaveEntity> e12 = bgRealm.where(ImagesToSaveEntity.class).findAll();
                    e12.deleteAllFromRealm();
                }
            });
        }

        SharedPreferences preferences = context.getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor hubEditor = preferences.edit();
        // Written to the separate "HubConfigurations" preferences file, not to the OAuth data.
        hubEditor.putBoolean("callAllServices", false);
        hubEditor.apply();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted.
        notificationManager.cancelAll();

        Intent backgroundServices = new Intent(context, BackgroundServices.class);
        // Both services are stopped by explicit intent; stopping a service that is not running has
        // no effect.
        context.stopService(backgroundServices);

        Intent syncPostService = new Intent(context, SyncPostService.class);
        context.stopService(syncPostService);

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void setDeeplinkInfo(Uri data) {
        // Opens login without calling finish, so the splash screen remains beneath it in the back
        // stack.
        startActivity(new Intent(this, LoginActivity.class));
    }

}
