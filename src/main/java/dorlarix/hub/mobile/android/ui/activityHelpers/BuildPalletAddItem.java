package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;

/**
 * Drives the add-item panel of BuildPalletActivity. Scanned cartons are put on the pallet shown in
 * the panel, in Realm and over REST, and the panel opens the damage report and the custom package
 * (finish) screens for that pallet. The constructor never changes panel visibilities: the host
 * switches to this panel itself, and on restore it sets the saved visibilities before building
 * this helper.
 */
public class BuildPalletAddItem {

    private Context mContext;
    private BuildPalletActivity mActivity;
    private ContainerRealm containerRealm;
    private RestClient restClient;
    private SharedPreferences mPrefs, mPrefsAuthData;

    // The pallet the scanned cartons go on: the parent of the container given to the
    // constructor, or the identifier the host reserved and shows in lblPalletSSCC.
    private String palletSSCC;

    /**
     * Null until the first carton is on the pallet when the panel was opened for a new pallet.
     * Afterwards it is the carton added last, carrying the pallet's SSCC and package data, and it
     * is what the damage report and the custom package screens work on.
     */
    public ShipmentItemContainerModel containerModel;

    // components used in the Add Item Layout
    public EditText txtScannedSSCC;
    public Button btFinishPallet, btNewPallet, btMainMenu, btDamage;
    private TextView lblAddItemPallet, lblAddItemInfo;

    // screens opened from this panel
    public DamageLU damageLU;
    public DamageQRCode damageQRCode;
    public CustomPackage customPackage;

    public BuildPalletAddItem(Context mContext, BuildPalletActivity mBuildPalletActivity, ShipmentItemContainerModel container) {
        this.mContext = mContext;
        this.mActivity = mBuildPalletActivity;
        this.containerModel = container;
        this.containerRealm = new ContainerRealm();
        this.restClient = mBuildPalletActivity.restClient;

        mPrefsAuthData = mActivity.getOAuthSharedPreferences(mContext);
        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);

        // A container on a pallet keeps adding to that pallet. Otherwise the cartons go on the
        // identifier reserved by the host, which is empty when no print range was available.
        if (container != null && !TextUtils.isEmpty(container.getParentSSCC()))
            palletSSCC = container.getParentSSCC();
        else
            palletSSCC = mActivity.lblPalletSSCC.getText().toString();

        // Views must be found before the listeners are attached and the labels are filled.
        populateLayout();
        configureActivities();
        showPalletInfo();

        // Exactly one entry is pushed for this panel. The damage, QR code and custom package
        // screens push their own entries on top of it and the host pops them again.
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.scan_lus));
        mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.build_pallet)));

        txtScannedSSCC.requestFocus();
    }

    private void populateLayout() {
        lblAddItemPallet = mActivity.hub_build_pallet_add_item.findViewById(R.id.lblAddItemPallet);
        lblAddItemInfo = mActivity.hub_build_pallet_add_item.findViewById(R.id.lblAddItemInfo);
        txtScannedSSCC = mActivity.hub_build_pallet_add_item.findViewById(R.id.txtScannedSSCC);
        txtScannedSSCC.setText("");

        btFinishPallet = mActivity.hub_build_pallet_add_item.findViewById(R.id.btFinishPallet);
        btFinishPallet.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btFinishPallet.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btFinishPallet.setTypeface(Typeface.DEFAULT_BOLD);

        btNewPallet = mActivity.hub_build_pallet_add_item.findViewById(R.id.btNewPallet);
        btMainMenu = mActivity.hub_build_pallet_add_item.findViewById(R.id.btMainMenu);
        btDamage = mActivity.hub_build_pallet_add_item.findViewById(R.id.btDamage);
    }

    private void configureActivities() {

        txtScannedSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The host consumes only the key-up of Enter, so the key-down still arrives here.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only letters and digits are kept, as for a camera scan.
                    ScanIt(txtScannedSSCC.getText().toString().replaceAll("[^A-Za-z0-9]", ""));
                    return true;
                }
                return false;
            }
        });

        btFinishPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerModel == null) {
                    mActivity.showToast(mContext.getString(R.string.please_scan_a_lu));
                    return;
                }

                // Handling instructions are shown first when configured and the pallet has any.
                // CustomPackage switches the panels itself only in that case.
                boolean showInstructions = mPrefs.getBoolean("ShowHandlingInstructionPopUp", false)
                        && !TextUtils.isEmpty(containerModel.getCustomizingText());

                customPackage = new CustomPackage(mContext, mActivity, containerModel, showInstructions);

                if (!showInstructions) {
                    mActivity.hub_build_pallet_add_item.setVisibility(View.GONE);
                    mActivity.hub_custom_package.setVisibility(View.VISIBLE);
                }
            }
        });

        btNewPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the start panel, which reserves the identifier of the next pallet.
                mActivity.showBuildPallet();
            }
        });

        btMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HubApplication.activitiesHistory.clear();
                mActivity.finish();
            }
        });

        btDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerModel == null) {
                    mActivity.showToast(mContext.getString(R.string.please_scan_a_lu));
                    return;
                }

                // DamageLU hides this panel and shows the damaged LU panel itself.
                damageLU = new DamageLU(mContext, mActivity, containerModel);
            }
        });
    }

    /**
     * Shows the pallet and how many LUs are on it in Realm.
     */
    private void showPalletInfo() {
        int totalLUs = 0;
        if (!TextUtils.isEmpty(palletSSCC)) {
            ArrayList<ShipmentItemContainerModel> itemsOnPallet = containerRealm.LoadAllByParentSSCC(palletSSCC);
            if (itemsOnPallet != null)
                totalLUs = itemsOnPallet.size();
        }

        lblAddItemPallet.setText(mContext.getString(R.string.Pallet) + ": " + palletSSCC);
        lblAddItemInfo.setText(mContext.getString(R.string.total_lus_) + " " + totalLUs);
    }

    /**
     * Puts a scanned carton on the pallet. The code must already hold only letters and digits.
     */
    public void ScanIt(String scannedCode) {
        GenericHelpers.writeToLog(mContext, "Build Pallet Add Item - Scanned SSCC:" + scannedCode, null);

        // Without a reserved identifier there is no pallet to add to.
        if (TextUtils.isEmpty(palletSSCC)) {
            mActivity.showToast(mContext.getString(R.string.device_not_sync));
            txtScannedSSCC.setText("");
            return;
        }

        String sscc = ScanService.validateHandlingUnitBarcode(mActivity, scannedCode, mPrefs.getBoolean("ScanOnlySSCCType", false));

        if (!ScanService.ValidateSSCC(mActivity, sscc)) {
            txtScannedSSCC.setText("");
            return;
        }

        ShipmentItemContainerModel item = containerRealm.LoadBySSCC(sscc);

        // The code of a pallet matches no carton but is the parent of some.
        if (item == null && ScanService.isFullPallet(mPrefs, null, sscc)) {
            mActivity.showToast(mContext.getString(R.string.cannot_add_pallet_on_pallet));
            txtScannedSSCC.setText("");
            return;
        } else if (item == null) {
            mActivity.showToast(mContext.getString(R.string.no_container_found));
            txtScannedSSCC.setText("");
            return;
        }

        if (palletSSCC.equalsIgnoreCase(item.getParentSSCC())) {
            mActivity.showToast(sscc + " - " + mContext.getString(R.string.already_in_pallet));
            txtScannedSSCC.setText("");
            return;
        }

        // Loose cartons are refused with the blocking list, as on the confirm location panel.
        if (item.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id()) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            mActivity.dialogScreenBlocker = new DialogScreenBlocker(mActivity, mActivity, item.getSSCC() + " " + mContext.getString(R.string.cannot_add_lose_carton), null, false);
            txtScannedSSCC.setText("");
            return;
        }

        if (!"BX".equals(item.getSSCCType())) {
            mActivity.showToast(mContext.getString(R.string.barcode_its_pallet));
            txtScannedSSCC.setText("");
            return;
        }

        if (item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) {
            mActivity.showToast(mContext.getString(R.string.scanned_carton_status_finished));
            txtScannedSSCC.setText("");
            return;
        }

        // Every carton on the pallet must come from the same task group and reconstruction type.
        if (containerModel != null && (!containerModel.getTaskGroup().equals(item.getTaskGroup()) || containerModel.getReconType() != item.getReconType())) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            mActivity.dialogScreenBlocker = new DialogScreenBlocker(mActivity, mActivity, item.getSSCC() + " " + mContext.getString(R.string.not_from_same_task), null, false);
            txtScannedSSCC.setText("");
            return;
        }

        // The first carton of a new pallet creates the pallet on the server.
        boolean newPallet = containerModel == null;

        item.setParentSSCC(palletSSCC);
        item.setUsr(mPrefsAuthData.getString("UserID", ""));
        item.setDt(BaseActivity.getUTCdatetimeAsDate());
        item.setM3Hub(mPrefsAuthData.getInt("M3Hub", 0));
        item.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
        item.setLocation(item.getAssignedLocationManual());

        // A new pallet takes the default package type of the reconstruction type; later cartons
        // take the package data of the pallet.
        if (newPallet) {
            PackageTypeModel defaultPackageType = ScanService.GetDefaultPackageTypePerReconType(item.getReconType());
            if (defaultPackageType != null) {
                item.setParentPackageTypeCodeId(defaultPackageType.getPackageType());
                item.setParentCustomPackageType(defaultPackageType.getCustomType());
                item.setParentDepth(defaultPackageType.getLenght());
                item.setParentHeight(defaultPackageType.getHeight());
                item.setParentTaraVolume(defaultPackageType.getVolume());
                item.setParentTaraWeight(defaultPackageType.getWeight());
                item.setParentWidth(defaultPackageType.getWidth());
            }
        } else {
            item.setParentPackageTypeCodeId(containerModel.getParentPackageTypeCodeId());
            item.setParentCustomPackageType(containerModel.getParentCustomPackageType());
            item.setParentDepth(containerModel.getParentDepth());
            item.setParentHeight(containerModel.getParentHeight());
            item.setParentTaraVolume(containerModel.getParentTaraVolume());
            item.setParentTaraWeight(containerModel.getParentTaraWeight());
            item.setParentWidth(containerModel.getParentWidth());
        }

        // Refused when a container of this pallet is already Finished. Nothing is written then.
        if (!containerRealm.UpdateItemAndParentContainer(item)) {
            mActivity.showToast(mContext.getString(R.string.pallet_already_closed));
            txtScannedSSCC.setText("");
            return;
        }
        ScanService.updateItemsParentContainer(mPrefsAuthData, String.valueOf(item.getShipmentItemContainerId()), palletSSCC, item.getContainerStatusId(), item.getLocation());

        if (newPallet) {
            restClient.getInterfaceConnector().createNewShipmentItemContainer(item, restClient, mContext, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object responseObject) {

                }
            });
        } else {
            restClient.getInterfaceConnector().addItemToPallet(item, restClient, mContext, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object responseObject) {

                }
            });
        }

        containerModel = item;
        showPalletInfo();
        txtScannedSSCC.setText("");
        mActivity.showToastWithoutBeep(item.getSSCC() + " " + mContext.getString(R.string.added_to) + " " + palletSSCC);
    }

    /**
     * Keys here must match retrieveDataFromAddItem. The container itself is saved by the host
     * under "mainContainer".
     */
    public Bundle keepDataFromAddItem(Bundle outState) {
        outState.putString("addItemPalletSSCC", palletSSCC);
        outState.putString("txtScannedSSCC", txtScannedSSCC.getText().toString());
        return outState;
    }

    public void retrieveDataFromAddItem(Bundle savedInstanceState) {
        if (savedInstanceState.getString("addItemPalletSSCC") != null)
            palletSSCC = savedInstanceState.getString("addItemPalletSSCC");
        txtScannedSSCC.setText(savedInstanceState.getString("txtScannedSSCC"));
        showPalletInfo();
    }
}
