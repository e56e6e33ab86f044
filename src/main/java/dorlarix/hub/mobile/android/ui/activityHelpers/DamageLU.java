/*
 * Runs a damage-report panel inside either a ScanSSCCActivity or a BuildPalletActivity host. The
 * constructor reads the host's auth and configuration preferences and builds a RestClient. It then
 * binds views through populateLayout, fills the LU type and damage type spinners, wires the
 * buttons through configureActivities, and swaps the host's main panel for hub_damaged_lu. Saving
 * asks for confirmation, flags matching Realm container entities as damaged, posts a damage report
 * over REST and, for scrap damage, deletes the local records; saving and cancelling both restore
 * the host panel. keepDataFromDamageLU and retrieveDataFromDamageLU round-trip the screen through
 * a Bundle plus the ImagesToSaveEntity table, so the keep call must come before the retrieve call.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DamageReportInfoModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;
import dorlarix.hub.mobile.android.ui.adapters.CarrouselAdapter;

/**
 * Helper class containing functions that the Scan SSCC and BuildPallet activities use to drive the Damage LU screen.
 */
public class DamageLU {


    /**
     * Bound in populateLayout and tinted with the accent colour; a click opens the confirmation
     * dialog built by save(), which does all the reporting work.
     */
    public Button btSave;

    public Button btCancel;

    public FloatingActionButton createQRCodeButton;

    public FloatingActionButton scanButton;

    public Button btnTakePhoto;

    public Button btnRemoverPhoto;

    public ViewPager viewPager;

    public ArrayList<PackageTypeModel> cbLUTypeItems;
    /**
     * Photos as bitmap and text pairs. On save each bitmap is JPEG-compressed at quality 60 into
     * the report, and keepDataFromDamageLU stores the text as the entity message. The remove
     * button deletes the same carousel position from this list and from imagesToDisplay, so both
     * lists must hold their photos in the same order.
     */
    public ArrayList<Pair<Bitmap, String>> AlbumPhotosForDamageLU;
    /**
     * Created once in the constructor and shared by the QR code request and both damage report
     * calls.
     */
    RestClient restClient = null;
    /**
     * Bitmaps shown by the carousel adapter; the constructor replaces this list after
     * populateLayout has handed the first list to the adapter.
     */
    public ArrayList<Bitmap> imagesToDisplay = new ArrayList<>();
    public CarrouselAdapter adapter = null;
    private SharedPreferences mPrefsAuthData;
    private SharedPreferences mPrefs;
    private Context mContext;
    private Activity mActivity;
    private ScanSSCCActivity scanSSCCActivity;
    private BuildPalletActivity buildPalletActivity;
    /**
     * Adapter over the two LU type strings; cleared on cancel and after save.
     */
    private ArrayAdapter customtypes;
    /**
     * Adapter over the damage type display names left after the optional trimming in the
     * constructor.
     */
    private ArrayAdapter types;
    private TextView lblSSCC, lblPallet;
    private ShipmentItemContainerModel mContainer;
    private MaterialBetterSpinner cbLUType, cbDamageType;
    private ImageView qrCodeImageView;
    /**
     * Read from the PDAExtraDamageTypes preference with a default of false; when false the first
     * two damage types are not offered. It is also saved to and restored from the Bundle.
     */
    private boolean PDAExtraDamageTypesBool;


    /**
     * The activity must be one of the two supported hosts, because the preferences, panels and
     * toasts used later all come from the matching typed field.
     */
    public DamageLU(Context context, Activity activity, ShipmentItemContainerModel container) {
        mContext = context;
        mContainer = container;
        mActivity = activity;

        if (mActivity instanceof ScanSSCCActivity) {
            scanSSCCActivity = (ScanSSCCActivity) activity;
            mPrefsAuthData = scanSSCCActivity.getOAuthSharedPreferences(mContext);
            mPrefs = scanSSCCActivity.getHubConfigurationsSharedPreferences(context);

        } else if (mActivity instanceof BuildPalletActivity) {
            buildPalletActivity = (BuildPalletActivity) activity;

            // Only the build-pallet host has its camera disabled on entry; cancel turns it back on
            // when the cameraActive configuration preference is true.
            buildPalletActivity.disableCamera();

            mPrefsAuthData = buildPalletActivity.getOAuthSharedPreferences(mContext);
            mPrefs = buildPalletActivity.getHubConfigurationsSharedPreferences(context);

        }

        // The stored user id is copied onto the container here and later goes into every damage
        // report as its user.
        mContainer.setUsr(mPrefsAuthData.getString("UserID", ""));

        // A proxy map is built only when the Proxy preference is non-empty. ProxyUser and ProxyPwd
        // are each added only when non-empty, so with Proxy set and ProxyUser empty the map holds
        // a single key.
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {

            HashMap<String, String> proxyMap = new HashMap<String, String>() {
                {
                    put("Proxy", mPrefsAuthData.getString("Proxy", ""));
                }
            };

            if (!mPrefsAuthData.getString("ProxyUser", "").equals("")) {
                proxyMap.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            }

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals("")) {
                proxyMap.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            }

            // Arguments passed: proxy map, user id, password, subscription id, null, API URL, and
            // API version, which defaults to 0 when the preference is missing.
            restClient = new RestClient(proxyMap, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), mContext);
        } else {

            // Without a proxy setting, null goes in the proxy slot and the other arguments match
            // the proxy case.
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), mContext);

        }


        // Must be read before the damage type list is built below, because it decides whether the
        // first two entries are dropped.
        PDAExtraDamageTypesBool = mPrefs.getBoolean("PDAExtraDamageTypes", false);


        // Binds every view field used below; calling setText or setAdapter before this would hit
        // null fields.
        populateLayout(mActivity);

        AlbumPhotosForDamageLU = new ArrayList<>();
        // Both photo lists start empty for each new screen, so photos from an earlier container
        // are not carried over. The adapter got the earlier list object in populateLayout and sees
        // this one only after setmImages is called.
        imagesToDisplay = new ArrayList<>();

        (lblSSCC).setText("SSCC: " + mContainer.getSSCC());
        (lblPallet).setText(TextUtils.isEmpty(mContainer.getParentSSCC()) ? "" : "Pallet: " + mContainer.getParentSSCC());
        // Both spinners are forced visible because the panel layout may be reused from an earlier
        // visit.
        cbDamageType.setVisibility(View.VISIBLE);
        cbLUType.setVisibility(View.VISIBLE);

        //create ArrayAdapter
        ArrayList<String> items = new ArrayList<>();

        // The LU type list has exactly two entries, single carton at index 0 and pallet at index
        // 1; the preselection below depends on that order.
        items.add(context.getString(R.string.single_Carton));
        items.add(context.getString(R.string.Pallet));
        customtypes = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, items);

        cbLUType.setAdapter(customtypes);
        customtypes.notifyDataSetChanged();

        items = new ArrayList<>();

        // Each damageTypes pair holds a display name first and an Integer id second, as save()
        // casts it. Only the names go into the spinner, in list order.
        for (Pair damageType : HubApplication.damageTypes) {
            items.add(damageType.first.toString());
        }

        // without the extra damage types option the first two entries are hidden
        if (!PDAExtraDamageTypesBool) {

            // Removing index 0 twice drops the first two names. For example, names [A, B, C, D]
            // become [C, D].
            items.remove(0);
            items.remove(0);
        }


        types = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, items);

        //fill the spinner.
        cbDamageType.setAdapter(types);
        types.notifyDataSetChanged();

        // The first remaining damage type is preselected so the spinner never starts blank while
        // entries exist.
        if (items.size() != 0) {
            cbDamageType.setText(types.getItem(0).toString());
        }

        // The pallet label is empty when the container has no parent SSCC, which selects single
        // carton. Otherwise pallet is selected; for example, a parent of P1 gives the label
        // Pallet: P1, pallet is preselected, and save takes its pallet branch.
        if (customtypes.getCount() > 1) {
            if (TextUtils.isEmpty(lblPallet.getText()))
                cbLUType.setText(customtypes.getItem(0).toString());
            else
                cbLUType.setText(customtypes.getItem(1).toString());
        }

        // Listeners are attached only after the views are bound and both adapters exist, because
        // cancel clears those adapters.
        configureActivities();

        // Adds this screen's name to the shared history. Cancel clears the whole history, while
        // save on the build-pallet host removes only the last entry.
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_damagelu));

        // The host's breadcrumb text is refreshed and its normal panel is hidden so only the
        // damage panel shows.
        if (mActivity instanceof ScanSSCCActivity) {
            scanSSCCActivity.siteMap.setText(scanSSCCActivity.getSiteMap(context.getString(R.string.scan_sscc)));
            scanSSCCActivity.hub_scan_sscc_new_content.setVisibility(View.GONE);
            scanSSCCActivity.hub_damaged_lu.setVisibility(View.VISIBLE);
        } else if (mActivity instanceof BuildPalletActivity) {
            buildPalletActivity.siteMap.setText(buildPalletActivity.getSiteMap(context.getString(R.string.build_pallet)));
            buildPalletActivity.hub_build_pallet_add_item.setVisibility(View.GONE);
            buildPalletActivity.hub_damaged_lu.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Binds the same view ids from the host's hub_damaged_lu panel, plus the QR image from its
     * hub_damaged_generated_qrcode panel. The two branches differ only in which host object
     * supplies the panels.
     */
    private void populateLayout(Activity mActivity) {


        if (mActivity instanceof ScanSSCCActivity) {

            lblSSCC = (TextView) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.lblSSCC);
            lblPallet = (TextView) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.lblPallet);
            cbLUType = (MaterialBetterSpinner) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.cbLUTypeDamage);
            cbDamageType = (MaterialBetterSpinner) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.cbDamageType);
            btSave = (Button) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.btSave);

            // A MULTIPLY colour filter tints the button background with the accent colour, which
            // keeps the drawable's shape and shading.
            btSave.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

            btSave.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btSave.setTypeface(Typeface.DEFAULT_BOLD);

            btCancel = (Button) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.btCancel);

            createQRCodeButton = (FloatingActionButton) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.createQRCodeButton);

            scanButton = (FloatingActionButton) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.scanButton);

            qrCodeImageView = (ImageView) scanSSCCActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);

            btnRemoverPhoto = (Button) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.btnRemoverPhoto);
            btnTakePhoto = (Button) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.btnTakePhoto);
            viewPager = (ViewPager) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.carrouselImages);

            // The carousel starts hidden; the remove handler hides it again when the last photo is
            // removed.
            viewPager.setVisibility(View.GONE);

            // The adapter gets the list object held in imagesToDisplay at this moment.
            adapter = new CarrouselAdapter(mContext, imagesToDisplay);
            viewPager.setAdapter(adapter);

            createQRCodeButton = (FloatingActionButton) scanSSCCActivity.hub_damaged_lu.findViewById(R.id.createQRCodeButton);

            qrCodeImageView = (ImageView) scanSSCCActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);


        } else if (mActivity instanceof BuildPalletActivity) {

            // Same bindings as the scan host, read from the build-pallet host's panels.
            lblSSCC = (TextView) buildPalletActivity.hub_damaged_lu.findViewById(R.id.lblSSCC);
            lblPallet = (TextView) buildPalletActivity.hub_damaged_lu.findViewById(R.id.lblPallet);
            cbLUType = (MaterialBetterSpinner) buildPalletActivity.hub_damaged_lu.findViewById(R.id.cbLUTypeDamage);
            cbDamageType = (MaterialBetterSpinner) buildPalletActivity.hub_damaged_lu.findViewById(R.id.cbDamageType);
            btSave = (Button) buildPalletActivity.hub_damaged_lu.findViewById(R.id.btSave);

            btSave.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

            btSave.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btSave.setTypeface(Typeface.DEFAULT_BOLD);

            btCancel = (Button) buildPalletActivity.hub_damaged_lu.findViewById(R.id.btCancel);

            scanButton = (FloatingActionButton) buildPalletActivity.hub_damaged_lu.findViewById(R.id.scanButton);


            btnRemoverPhoto = (Button) buildPalletActivity.hub_damaged_lu.findViewById(R.id.btnRemoverPhoto);
            btnTakePhoto = (Button) buildPalletActivity.hub_damaged_lu.findViewById(R.id.btnTakePhoto);
            viewPager = (ViewPager) buildPalletActivity.hub_damaged_lu.findViewById(R.id.carrouselImages);

            viewPager.setVisibility(View.GONE);

            // The adapter is given the current imagesToDisplay list, as in the scan host branch.
            adapter = new CarrouselAdapter(mContext, imagesToDisplay);
            viewPager.setAdapter(adapter);


            createQRCodeButton = (FloatingActionButton) buildPalletActivity.hub_damaged_lu.findViewById(R.id.createQRCodeButton);


            qrCodeImageView = (ImageView) buildPalletActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);


        }
    }


    /**
     * Registers the click handlers for save, cancel, scan, take photo, remove photo and QR code,
     * then picks which capture buttons are visible from the device's camera feature.
     */
    private void configureActivities() {


        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel wipes every ImagesToSaveEntity row so a later retrieveDataFromDamageLU
                // cannot restore photos from an abandoned report. The try-with-resources closes
                // the Realm instance afterwards.
                try (Realm realm = Realm.getDefaultInstance()) {

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                        }
                    });
                }

                if (mActivity instanceof ScanSSCCActivity) {
                    // The whole history list is cleared, not just the entry this screen added.
                    HubApplication.activitiesHistory.clear();
                    scanSSCCActivity.hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
                    scanSSCCActivity.hub_damaged_lu.setVisibility(View.GONE);

                    // Both spinner adapters are emptied, so the screen has to be rebuilt through
                    // the constructor before it is used again.
                    customtypes.clear();
                    customtypes.notifyDataSetChanged();
                    types.clear();
                    types.notifyDataSetChanged();

                    // Hands the container back to the host so its normal panel shows this
                    // container again.
                    scanSSCCActivity.ScreenInfo(mContainer, false);

                    // The camera is turned back on only when the cameraActive configuration
                    // preference is true; it defaults to false.
                    if (scanSSCCActivity.getConfigurationsSharedPreferences(mContext).getBoolean("cameraActive", false))
                        scanSSCCActivity.activateCamera();

                } else if (mActivity instanceof BuildPalletActivity) {

                    HubApplication.activitiesHistory.clear();
                    buildPalletActivity.hub_build_pallet_add_item.setVisibility(View.VISIBLE);
                    buildPalletActivity.hub_damaged_lu.setVisibility(View.GONE);

                    customtypes.clear();
                    customtypes.notifyDataSetChanged();
                    types.clear();
                    types.notifyDataSetChanged();

                    buildPalletActivity.showBuildPalletAddItem(mContainer);

                    if (buildPalletActivity.getConfigurationsSharedPreferences(mContext).getBoolean("cameraActive", false))
                        buildPalletActivity.activateCamera();

                }

            }
        });

        // If the rationale flag is set or the CAMERA permission is not granted, the handler
        // requests the permission with RC_HANDLE_CAMERA_PERM and returns. The user must tap again
        // once permission is granted.
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String[] PERMISSIONS = {android.Manifest.permission.CAMERA};

                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)
                        || (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS, BaseActivity.RC_HANDLE_CAMERA_PERM);
                    return;
                }

                if (mActivity.getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    // The capture intent uses request code 0, so the captured image arrives in the
                    // host activity's result handling. camaraOpen is set before launch so other
                    // code can see that the camera app is open.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    HubApplication.camaraOpen = true;
                    mActivity.startActivityForResult(cameraIntent, 0);
                } else {
                    // no camera on this device
                    if (mActivity instanceof ScanSSCCActivity) {
                        scanSSCCActivity.showToast(mActivity.getString(R.string.no_camera_attached));
                    } else if (mActivity instanceof BuildPalletActivity) {
                        buildPalletActivity.showToast(mActivity.getString(R.string.no_camera_attached));
                    }
                }

            }
        });


        // Same permission check and camera launch as the scan button, using request code 0 as
        // well.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String[] PERMISSIONS = {android.Manifest.permission.CAMERA};

                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)
                        || (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS, BaseActivity.RC_HANDLE_CAMERA_PERM);
                    return;
                }

                if (mActivity.getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    HubApplication.camaraOpen = true;
                    mActivity.startActivityForResult(cameraIntent, 0);
                } else {
                    // no camera on this device
                    if (mActivity instanceof ScanSSCCActivity) {
                        scanSSCCActivity.showToast(mActivity.getString(R.string.no_camera_attached));
                    } else if (mActivity instanceof BuildPalletActivity) {
                        buildPalletActivity.showToast(mActivity.getString(R.string.no_camera_attached));
                    }
                }

            }
        });


        // Removes the photo on the current carousel page from both lists at the same index. For
        // example, with three photos and page 1 showing, index 1 goes from each list and two
        // remain.
        btnRemoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int positionToDelete = viewPager.getCurrentItem();

                Pair pairToRemove = AlbumPhotosForDamageLU.get(positionToDelete);

                AlbumPhotosForDamageLU.remove(pairToRemove);

                // When the last photo goes, the screen returns to its no-photo state: take-photo
                // shown, carousel and remove button hidden.
                if (AlbumPhotosForDamageLU.isEmpty()) {
                    btnTakePhoto.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    btnRemoverPhoto.setVisibility(View.GONE);
                }

                imagesToDisplay.remove(positionToDelete);

                // The list is passed back to the adapter before notifying, so the carousel redraws
                // from the current list.
                adapter.setmImages(imagesToDisplay);
                adapter.notifyDataSetChanged();

            }
        });

        // Requests a QR code image for this container's SSCC and shows it in the panel and through
        // the host.
        createQRCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The SSCC value is recovered from the label by removing the R.string.SSCC text
                // and trimming, so the label prefix set in the constructor must contain that
                // resource text.
                restClient.getInterfaceConnector().getQRCodeToReportDamage(lblSSCC.getText().toString().replace(mActivity.getResources().getString(R.string.SSCC), "").trim(), restClient, mContext, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object response) {

                        // Only an HTTP 200 response is handled; its body is read as an
                        // InputStream, decoded into a bitmap and shown both locally and through
                        // the host's showDamageQRCode.
                        if (statusCode == HttpURLConnection.HTTP_OK) {

                            InputStream inputStream = (InputStream) response;

                            Bitmap image = BitmapFactory.decodeStream(inputStream);
                            qrCodeImageView.setImageBitmap(image);
                            if (mActivity instanceof ScanSSCCActivity) {
                                scanSSCCActivity.showDamageQRCode(image);
                            } else if (mActivity instanceof BuildPalletActivity) {
                                buildPalletActivity.showDamageQRCode(image);
                            }

                        }

                    }
                });

            }
        });

        // With a camera, photo and scan buttons are offered and the QR button is hidden; without
        // one, only the QR code button is offered.
        if (mActivity.getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            createQRCodeButton.setVisibility(View.GONE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
        } else {
            createQRCodeButton.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            scanButton.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a yes/no dialog. All reporting runs in the positive handler: it resolves the damage
     * type, stamps the time, flags local entities, sends the report, deletes records for scrap
     * damage, then resets the screen and restores the host panel.
     */
    private void save() {

        AlertDialog.Builder alertDialogBuilder = null;

        if (mActivity instanceof ScanSSCCActivity) {
            alertDialogBuilder = new AlertDialog.Builder(scanSSCCActivity);
        } else if (mActivity instanceof BuildPalletActivity) {
            alertDialogBuilder = new AlertDialog.Builder(buildPalletActivity);
        }

        // set title
        alertDialogBuilder.setTitle(mContext.getString(R.string.title_alert));

        // set dialog message
        alertDialogBuilder
                .setMessage(mContext.getString(R.string.are_you_sure_damaged) + "\n" + mContext.getString(R.string.the_change_irreversible))
                .setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Stays 0 when no damage type name equals the spinner text; otherwise it
                        // takes the Integer id of the first matching name.
                        int damageTypeId = 0;

                        for (Pair pair : HubApplication.damageTypes) {
                            if (pair.first.equals(cbDamageType.getText().toString())) {
                                damageTypeId = (Integer) pair.second;
                                break;
                            }
                        }

                        String LUType = cbLUType.getText().toString();

                        // Maps the numeric id onto the enum value placed in the report's damage
                        // code.
                        Enums.ExecutionEventType executionEventType = Enums.ExecutionEventType.fromId(damageTypeId);

                        // The container timestamp is set before any report is built, because each
                        // report copies it through getDt.
                        if (mActivity instanceof ScanSSCCActivity)
                            mContainer.setDt(ScanSSCCActivity.getUTCdatetimeAsDate());
                        else if (mActivity instanceof BuildPalletActivity)
                            mContainer.setDt(BuildPalletActivity.getUTCdatetimeAsDate());

                        // This compares the spinner text with R.string.single_Carton, the same
                        // resource the LU type list was built from. Any other LU type text,
                        // including the Pallet entry, takes the else branch below.
                        if (LUType.equals(mContext.getString(R.string.single_Carton))) {

                            // Scrapping a single carton that has a parent pallet may rebuild that
                            // pallet from the other cartons. This happens only when stored cartons
                            // exist for the parent and the current parent equals the original
                            // parent.
                            if (damageTypeId == Enums.ExecutionEventType.DamageScrap.id() && !TextUtils.isEmpty(mContainer.getParentSSCC())) {

                                ContainerRealm containerRealm = new ContainerRealm();

                                ArrayList<ShipmentItemContainerModel> shipmentItemContainers = containerRealm.LoadAllByParentSSCC(mContainer.getParentSSCC());

                                if (shipmentItemContainers.size() > 0 && mContainer.getParentSSCC().equals(mContainer.getOriginalParentContainerSSCC())) {

                                    ArrayList<ShipmentItemContainerModel> newShipmentItemContainers = new ArrayList<>();

                                    // Keeps every carton except the one being scrapped. For
                                    // example, a pallet holding cartons A, B and C with B scrapped
                                    // passes A and C on.
                                    for (ShipmentItemContainerModel shipmentItemContainer : shipmentItemContainers) {
                                        if (!shipmentItemContainer.getSSCC().equals(mContainer.getSSCC())) {
                                            newShipmentItemContainers.add(shipmentItemContainer);
                                        }
                                    }

                                    if (mActivity instanceof ScanSSCCActivity) {
                                        ScanService.createPalletWithMultipleCartons(mContext, scanSSCCActivity, restClient, newShipmentItemContainers, "");
                                    } else if (mActivity instanceof BuildPalletActivity) {
                                        ScanService.createPalletWithMultipleCartons(mContext, buildPalletActivity, restClient, newShipmentItemContainers, "");
                                    }
                                }


                            }

                            // Set before the report is built so the report's damaged flag reads
                            // true.
                            mContainer.setDamaged(true);

                            DamageReportInfoModel damageReportInfoModel = new DamageReportInfoModel();

                            damageReportInfoModel.setContainerId(mContainer.getShipmentItemContainerId());
                            damageReportInfoModel.setDamageCode(executionEventType);
                            damageReportInfoModel.setDamageDate(mContainer.getDt());
                            damageReportInfoModel.setHubId(mContainer.getM3Hub());
                            damageReportInfoModel.setDamaged(mContainer.isDamaged());
                            damageReportInfoModel.setSSCC(mContainer.getSSCC());
                            damageReportInfoModel.setUser(mContainer.getUsr());


                            // Each photo is JPEG-compressed at quality 60. setPhotos is called on
                            // every pass with the same growing list, so the report ends up holding
                            // all photos; with no photos it gets null.
                            if (AlbumPhotosForDamageLU != null && AlbumPhotosForDamageLU.size() > 0) {

                                ArrayList<byte[]> byteArray = new ArrayList<>();

                                for (Pair<Bitmap, String> photo : AlbumPhotosForDamageLU) {

                                    Bitmap photoToSave = photo.first;

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                    photoToSave.compress(Bitmap.CompressFormat.JPEG, 60, stream);

                                    byteArray.add(stream.toByteArray());
                                    damageReportInfoModel.setPhotos(byteArray);
                                }
                            } else {
                                damageReportInfoModel.setPhotos(null);
                            }


                            // false matches entities by this container's own SSCC, so only this
                            // carton is flagged locally.
                            markToDamaged(mContainer, false);

                            // The REST report is sent after the local flag is written; its outcome
                            // does not change the local flag.
                            markAsDamagedComplete(mContainer, damageReportInfoModel);

                            // A scrapped single carton loses only its own entity, looked up by
                            // ShipmentItemContainerId.
                            if (damageTypeId == Enums.ExecutionEventType.DamageScrap.id()) {

                                deleteItem(mContainer);

                            }


                        } else { // All Items in this Pallet are damaged

                            // Pallet type with a parent SSCC: the report carries the parent SSCC
                            // and markToDamaged(true) flags every entity sharing that ParentSSCC.
                            if (!TextUtils.isEmpty(mContainer.getParentSSCC())) {

                                mContainer.setDamaged(true);

                                DamageReportInfoModel damageReportInfoModel = new DamageReportInfoModel();

                                damageReportInfoModel.setContainerId(mContainer.getShipmentItemContainerId());
                                damageReportInfoModel.setDamageCode(executionEventType);
                                damageReportInfoModel.setDamageDate(mContainer.getDt());
                                damageReportInfoModel.setHubId(mContainer.getM3Hub());
                                damageReportInfoModel.setDamaged(mContainer.isDamaged());
                                // The report's SSCC is the pallet's SSCC, not the selected
                                // container's.
                                damageReportInfoModel.setSSCC(mContainer.getParentSSCC());
                                damageReportInfoModel.setUser(mContainer.getUsr());

                                if (AlbumPhotosForDamageLU != null && AlbumPhotosForDamageLU.size() > 0) {

                                    ArrayList<byte[]> byteArray = new ArrayList<>();

                                    for (Pair<Bitmap, String> photo : AlbumPhotosForDamageLU) {

                                        Bitmap photoToSave = photo.first;

                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                        photoToSave.compress(Bitmap.CompressFormat.JPEG, 60, stream);

                                        byteArray.add(stream.toByteArray());
                                        damageReportInfoModel.setPhotos(byteArray);
                                    }
                                } else {
                                    damageReportInfoModel.setPhotos(null);
                                }

                                markToDamaged(mContainer, true);

                                markAsDamagedComplete(mContainer, damageReportInfoModel);


                            } else {

                                // Pallet type without a parent SSCC is reported and flagged like a
                                // single container under its own SSCC.
                                mContainer.setDamaged(true);

                                DamageReportInfoModel damageReportInfoModel = new DamageReportInfoModel();

                                damageReportInfoModel.setContainerId(mContainer.getShipmentItemContainerId());
                                damageReportInfoModel.setDamageCode(executionEventType);
                                damageReportInfoModel.setDamageDate(mContainer.getDt());
                                damageReportInfoModel.setHubId(mContainer.getM3Hub());
                                damageReportInfoModel.setDamaged(mContainer.isDamaged());
                                damageReportInfoModel.setSSCC(mContainer.getSSCC());
                                damageReportInfoModel.setUser(mContainer.getUsr());

                                if (AlbumPhotosForDamageLU != null && AlbumPhotosForDamageLU.size() > 0) {

                                    ArrayList<byte[]> byteArray = new ArrayList<>();

                                    for (Pair<Bitmap, String> photo : AlbumPhotosForDamageLU) {

                                        Bitmap photoToSave = photo.first;

                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                        photoToSave.compress(Bitmap.CompressFormat.JPEG, 60, stream);

                                        byteArray.add(stream.toByteArray());
                                        damageReportInfoModel.setPhotos(byteArray);
                                    }
                                } else {
                                    damageReportInfoModel.setPhotos(null);
                                }

                                markToDamaged(mContainer, false);

                                markAsDamagedComplete(mContainer, damageReportInfoModel);

                            }

                            // Scrap with no parent deletes just this item; scrap with a parent
                            // deletes every stored entity of that pallet through deletePallet.
                            if (damageTypeId == Enums.ExecutionEventType.DamageScrap.id()) {

                                if (TextUtils.isEmpty(mContainer.getParentSSCC())) {
                                    deleteItem(mContainer);
                                } else {

                                    deletePallet(mContainer);

                                }
                            }
                        }


                        // The scrap toast is shown for both LU types once the deletions have run.
                        if (damageTypeId == Enums.ExecutionEventType.DamageScrap.id()) {

                            if (mActivity instanceof ScanSSCCActivity)
                                scanSSCCActivity.showToast(mContext.getString(R.string.items_transfered_to_new_task));
                            else if (mActivity instanceof BuildPalletActivity)
                                buildPalletActivity.showToast(mContext.getString(R.string.items_transfered_to_new_task));

                        }

                        // Resets labels, the damage type list and both photo lists, and wipes the
                        // persisted images before the host panel is restored.
                        cleanScreen();


                        if (mActivity instanceof ScanSSCCActivity) {

                            scanSSCCActivity.hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
                            scanSSCCActivity.hub_damaged_lu.setVisibility(View.GONE);

                            scanSSCCActivity.ScreenInfo(mContainer, false);

                        } else if (mActivity instanceof BuildPalletActivity) {

                            // Only the build-pallet host pops the history entry this screen added;
                            // the scan host leaves the history unchanged.
                            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
                            buildPalletActivity.hub_build_pallet_add_item.setVisibility(View.VISIBLE);
                            buildPalletActivity.hub_damaged_lu.setVisibility(View.GONE);
                        }

                        // cleanScreen already emptied types; clearing it again has no further
                        // effect, while customtypes is emptied only here.
                        customtypes.clear();
                        customtypes.notifyDataSetChanged();
                        types.clear();
                        types.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // The beep and vibration happen as the confirmation dialog is shown, before the user
        // answers.
        HubApplication.beepManager.playBeepSoundAndVibrate();

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Styling is applied after create() and before show(), so it acts on the dialog that is
        // displayed.
        GenericHelpers.personalizeDialogs(mContext, alertDialog);

        // show it
        alertDialog.show();
    }

    /**
     * Resets the damage panel after a save: empties both labels and the damage type list, deletes
     * all ImagesToSaveEntity rows, clears both photo lists and refreshes the carousel. The remove
     * button is hidden and take-photo is shown again.
     */
    private void cleanScreen() {

        lblPallet.setText("");
        lblSSCC.setText("");

        // Only the damage type adapter is cleared here; the LU type adapter is cleared by the
        // caller.
        types.clear();
        types.notifyDataSetChanged();

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });
        }

        // Both lists are emptied together, which keeps their positions matched for the remove
        // handler.
        AlbumPhotosForDamageLU.clear();
        imagesToDisplay.clear();
        adapter.setmImages(imagesToDisplay);
        adapter.notifyDataSetChanged();

        btnRemoverPhoto.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.VISIBLE);


    }

    /**
     * Sends two chained requests: the damage code first, then the photos, only after the first
     * returns HTTP 200. The photo response is not examined. A null container sends nothing, and an
     * exception raised while starting the first call is printed and rethrown.
     */
    private void markAsDamagedComplete(final ShipmentItemContainerModel mContainer, final DamageReportInfoModel damageReportInfoModel) {

        if (mContainer != null) {

            try {
                restClient.getInterfaceConnector().markItemAsDamagedCode(damageReportInfoModel, restClient, mContext, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object response) {

                        if (statusCode == HttpURLConnection.HTTP_OK) {

                            // The same report object is sent again so the photos go with the same
                            // container, SSCC and damage code as the first call.
                            restClient.getInterfaceConnector().markItemAsDamagedCodePhotos(damageReportInfoModel, restClient, mContext, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int statusCode, Object response) {


                                }
                            });
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * parent selects the field and value: true matches ParentSSCC against the container's parent
     * SSCC, false matches SSCC against its own. For example, parent true with parent P1 flags
     * every entity whose ParentSSCC is P1. The match is case-sensitive.
     */
    private void markToDamaged(ShipmentItemContainerModel mContainer, boolean parent) {

        String fieldName = (parent ? "ParentSSCC" : "SSCC");
        String filedValue = (parent ? mContainer.getParentSSCC() : mContainer.getSSCC());

        try (Realm realm = Realm.getDefaultInstance()) {

            final RealmResults<ShipmentItemContainerModelEntity> entities = realm.where(ShipmentItemContainerModelEntity.class).equalTo(fieldName, filedValue).findAll();

            // The transaction runs only when at least one entity matched, so an unknown SSCC
            // changes nothing.
            if (entities != null && entities.size() > 0) {

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        // Each matched entity is flagged damaged inside the one transaction, so
                        // either all of them change or none do.
                        for (ShipmentItemContainerModelEntity entity : entities) {
                            entity.setDamaged(true);
                            realm.copyToRealmOrUpdate(entity);
                        }

                    }
                });
            }

        } catch (Exception ex) {
            // The error is printed and then rethrown to the dialog handler.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Deletes the first entity whose ShipmentItemContainerId equals the container's id; nothing
     * happens when none matches, and any exception is ignored.
     */
    private void deleteItem(final ShipmentItemContainerModel mContainer) {

        try (Realm realm = Realm.getDefaultInstance()) {
            final ShipmentItemContainerModelEntity entity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", mContainer.getShipmentItemContainerId()).findFirst();

            if (entity != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        entity.deleteFromRealm();
                    }
                });
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Deletes every stored entity whose ParentSSCC matches case-insensitively. An empty
     * ParentSSCC does nothing, and any exception is swallowed.
     */
    private void deletePallet(final ShipmentItemContainerModel mContainer) {

        try {
            final String palletNumber = mContainer.getParentSSCC();

            if (!TextUtils.isEmpty(palletNumber)) {

                try (final Realm realm = Realm.getDefaultInstance()) {

                    final RealmResults<ShipmentItemContainerModelEntity> entities = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", palletNumber, Case.INSENSITIVE).findAll();

                    if (entities != null && entities.size() > 0) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                entities.deleteAllFromRealm();
                            }
                        });
                    }
                }

            }

        } catch (Exception ex) {
        }
    }


    /**
     * Stores label texts, five view visibilities and the extra-types flag in the Bundle, and the
     * container as Gson JSON under LU. Photos go to the ImagesToSaveEntity table instead, which is
     * wiped first so only the current photos remain. Keys here must match those read in
     * retrieveDataFromDamageLU, for example lblSSCC2.
     */
    public Bundle keepDataFromDamageLU(Bundle instance) {

        instance.putString("lblSSCC2", lblSSCC.getText().toString());
        instance.putString("lblPallet", lblPallet.getText().toString());
        instance.putInt("btSave", btSave.getVisibility());
        instance.putInt("btCancel", btCancel.getVisibility());
        instance.putInt("btnRemoverPhoto", btnRemoverPhoto.getVisibility());
        instance.putInt("btnTakePhoto", btnTakePhoto.getVisibility());
        instance.putInt("viewPager", viewPager.getVisibility());

        instance.putBoolean("PDAExtraDamageTypesBool", PDAExtraDamageTypesBool);


        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });


            if (imagesToDisplay.size() > 0) {


                // Each display bitmap becomes one row with a random GUID, the display flag and
                // Base64 JPEG data, written in its own transaction.
                for (Bitmap bitmap : imagesToDisplay) {

                    final ImagesToSaveEntity imagesToSaveEntity = new ImagesToSaveEntity();

                    imagesToSaveEntity.setGUID(UUID.randomUUID().toString());
                    imagesToSaveEntity.setImagesToDisplayBool(true);
                    imagesToSaveEntity.setImagesToDisplay(BitMapToString(bitmap));

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(imagesToSaveEntity);
                        }
                    });
                }
            }

            if (AlbumPhotosForDamageLU.size() > 0) {

                // Each album photo becomes one row with the album flag, its Base64 bitmap and the
                // pair's text as the message.
                for (Pair photo : AlbumPhotosForDamageLU) {

                    final ImagesToSaveEntity imagesToSaveEntity = new ImagesToSaveEntity();

                    imagesToSaveEntity.setGUID(UUID.randomUUID().toString());
                    imagesToSaveEntity.setAlbumPhotosForDamageLUBool(true);
                    imagesToSaveEntity.setAlbumPhotosForDamageLU(BitMapToString((Bitmap) photo.first));
                    imagesToSaveEntity.setMessage(photo.second.toString());

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(imagesToSaveEntity);
                        }
                    });
                }
            }
        }


        // The container is serialized only when present; when it is absent, retrieve keeps the
        // constructor's container.
        if (mContainer != null) {
            Gson gson = new Gson();

            String jsonContainer = gson.toJson(mContainer);

            instance.putString("LU", jsonContainer);
        }

        return instance;
    }


    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, the same flags
     * StringToBitMap decodes with. Each save and restore cycle compresses the image again.
     */
    public String BitMapToString(Bitmap bitmap) {

        Log.v("BITMAP", bitmap.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns null on any failure. For example, bytes that do not decode make decodeByteArray
     * return null, the log call then throws, and the catch returns null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

            Log.v("BITMAP2", bitmap.toString());

            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Restores what keepDataFromDamageLU stored. A missing visibility key reads as 0, which is
     * View.VISIBLE, and a missing flag reads as false.
     */
    public void retrieveDataFromDamageLU(Bundle savedInstance) {


        lblSSCC.setText(savedInstance.getString("lblSSCC2"));
        lblPallet.setText(savedInstance.getString("lblPallet"));
        btSave.setVisibility(savedInstance.getInt("btSave"));
        btCancel.setVisibility(savedInstance.getInt("btCancel"));
        btnRemoverPhoto.setVisibility(savedInstance.getInt("btnRemoverPhoto"));
        btnTakePhoto.setVisibility(savedInstance.getInt("btnTakePhoto"));
        viewPager.setVisibility(savedInstance.getInt("viewPager"));
        PDAExtraDamageTypesBool = savedInstance.getBoolean("PDAExtraDamageTypesBool");


        // Both lists are emptied first so restored photos are not appended to ones already shown.
        imagesToDisplay.clear();
        AlbumPhotosForDamageLU.clear();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<ImagesToSaveEntity> entities = realm.where(ImagesToSaveEntity.class).findAll();

            if (entities != null && entities.size() > 0) {

                // The row's flags decide which list it goes to; keepDataFromDamageLU sets only one
                // flag per row, so each row fills one list. A null from StringToBitMap is added as
                // is.
                for (ImagesToSaveEntity entity : entities) {
                    if (entity.isImagesToDisplayBool()) {
                        imagesToDisplay.add(StringToBitMap(entity.getImagesToDisplay()));
                    }

                    if (entity.isAlbumPhotosForDamageLUBool()) {
                        Pair<Bitmap, String> photo = new Pair<>(StringToBitMap(entity.getAlbumPhotosForDamageLU()), entity.getMessage());
                        AlbumPhotosForDamageLU.add(photo);
                    }
                }

                // The adapter is refreshed only when rows were found; with none, the cleared lists
                // stay unseen until the next refresh.
                adapter.setmImages(imagesToDisplay);
                adapter.notifyDataSetChanged();

            }
        }


        // The container is replaced only when the bundle has a "LU" string. Otherwise the
        // container passed to the constructor is kept.
        if (savedInstance.getString("LU") != null) {

            Gson gson = new Gson();

            mContainer = gson.fromJson(savedInstance.getString("LU"), ShipmentItemContainerModel.class);
        }


    }

}
