/*
 * Compares the installed version name with the version scraped from the app's store page, then
 * acts on the result. doInBackground fetches the page with Jsoup and cuts the version text out of
 * it. onPostExecute then does one of three things: it shows an update dialog; or, on the first run
 * after an update, it stops the sync services and wipes the local Realm tables; or it just records
 * the installed version. The installed version is stored under the "version" key in the OAuth
 * shared preferences, and that value decides the second case on the next run.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import io.realm.Realm;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.FinishedTasksModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.services.BackgroundServices;
import dorlarix.hub.mobile.android.services.SyncLocalInfoService;
import dorlarix.hub.mobile.android.services.SyncPostService;
import dorlarix.hub.mobile.android.services.SyncUnsentRunsheetItemsService;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**GetVersionCode Class This class check if the application needs to be updated
 *or not by comparing the application version in Google Play Store
 *against the current application version
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {
    /**
     * The activity supplies the shared preferences, string resources, dialog host, broadcasts and
     * service control used in onPostExecute.
     */
    private BaseActivity mContext;

    public GetVersionCode(BaseActivity context){
        mContext = context;

    }

    @Override
    protected String doInBackground(Void... voids){

        // Stays null if the page cannot be fetched, and onPostExecute then skips every preference
        // and data change.
        String newVersion = null;

        //Get the app version from google play store
        try {

            // The request waits up to 30 seconds and sends a desktop browser user agent and a
            // referrer.
            // The store page is a setting (OAuthData StorePageUrl); the store's own page by default.
            String storePageUrl = mContext.getOAuthSharedPreferences(mContext).getString("StorePageUrl",
                    "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "&hl=en_US");
            Document document = Jsoup.connect(storePageUrl)
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            // The page is flattened to plain text so that the version can be found by its label
            // instead of by HTML structure.
            newVersion = document.text();
            int i = newVersion.indexOf("Current Version: ");

            newVersion = newVersion.substring(i);
            // Index 17 is the length of "Current Version: ", so this keeps the nine characters
            // after the label; for the text "Current Version: 2.10.105 Requires" it yields
            // "2.10.105 " (Float.valueOf ignores the trailing space).
            newVersion = newVersion.substring(17,26);

        }catch (Exception e){}

        return newVersion;
    }

    @Override
    protected void onPostExecute(String onlineVersion){
        super.onPostExecute(onlineVersion);
        // if the online version is newer, this will open a dialog for updating the app
        if(onlineVersion!=null && !onlineVersion.isEmpty()) {
            final SharedPreferences pref = mContext.getOAuthSharedPreferences(mContext);
            final SharedPreferences.Editor editor = pref.edit();
            // Both versions become numbers by dropping "Ver. " and every dot; for example "Ver.
            // 1.2.3" gives 123 and a store version of "1.2.4" gives 124, and because 123 < 124 the
            // dialog is shown.
            if (Float.valueOf(mContext.getString(R.string.version_name).replace("Ver. ", "").replace(".", "")) < Float.valueOf(onlineVersion.replace(".", ""))) {

                GenericHelpers.appVersionDialog(mContext, mContext.getString(R.string.version_name).replace("Ver. ", ""), onlineVersion);
                // The installed version is saved even when the user is told to update, so the next
                // run has a baseline.
                editor.putString("version", mContext.getString(R.string.version_name));
                editor.commit();

            }
            // If there is a difference between current version name and current saved version name
            else if(pref.getString("version", "") != null
                    && !pref.getString("version", "").equals("")
                    && Float.valueOf(mContext.getString(R.string.version_name).replace("Ver. ", "").replace(".", "")).compareTo(Float.valueOf(onlineVersion.replace(".", ""))) == 0
                    && Float.valueOf(pref.getString("version", "").replace("Ver. ", "").replace(".", "")) < Float.valueOf(mContext.getString(R.string.version_name).replace("Ver. ", "").replace(".", ""))){

                // Reached when installed equals store and the saved version is older; for example,
                // saved "Ver. 1.2.3" (123) with installed and store both at 1.2.4 (124).
                Intent i = new Intent();
                // Broadcast under the action "SavingData" with cancelCalls=true, and StopCalls is
                // persisted as well, both before the services are stopped.
                i.putExtra("cancelCalls", true);
                i.setAction("SavingData");
                mContext.sendBroadcast(i);
                // apply writes asynchronously, while the version saved at the end of this branch
                // uses commit, which writes synchronously.
                editor.putBoolean("StopCalls", true);
                editor.apply();

                // Stopping the services
                Intent UnsentItems = new Intent(mContext, SyncLocalInfoService.class);
                // The four sync and refresh services are stopped before the Realm tables below are
                // cleared.
                mContext.stopService(UnsentItems);
                Intent UnsentRunSheetItems = new Intent(mContext, SyncUnsentRunsheetItemsService.class);
                mContext.stopService(UnsentRunSheetItems);
                Intent RefreshDataServiceIntent = new Intent(mContext, BackgroundServices.class);
                mContext.stopService(RefreshDataServiceIntent);
                Intent PostService = new Intent(mContext, SyncPostService.class);
                mContext.stopService(PostService);

                // Deleting all complete table
                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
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
                    }
                });

                // Saving current version into shared preferences
                editor.putString("version", mContext.getString(R.string.version_name));
                editor.commit();
            }
            else
                {
                // Saving current version into shared preferences
                editor.putString("version", mContext.getString(R.string.version_name));
                editor.commit();
            }
        }
        // Also runs when the scrape failed, in which case the store version is logged as null.
        Log.d("update", "Current version " + mContext.getString(R.string.version_name) + "playstore version " + onlineVersion);


    }

}
