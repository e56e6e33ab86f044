/*
 * Drives a panel inside ScanSSCCActivity or BuildPalletActivity where the operator picks a package
 * type and enters tara dimensions, weight and volume before a container is closed. The constructor
 * binds the host's views, reads hub preferences, loads package types from Realm and pre-fills the
 * fields. The Finish button runs Finish or buildPalletFinish, which check the numbers and may ask
 * about the height. They then hand over to continueFinish or doRestOfBuildFinish, which may ask
 * about tara changes before writing the values onto the container, printing, closing it and
 * navigating. goBack returns to the host screen, and a Bundle carries the panel state across
 * recreation.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.InputFilterMinMax;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;

/**
 * One instance serves one host activity: the constructor sets at most one of scanSSCCActivity and
 * buildPalletActivity, and many methods branch on the host type with instanceof. The view fields
 * are public and are looked up in the host's own layout, so this class holds no layout of its own.
 */
public class CustomPackage {
    /**
     * Read from the hub preferences in the constructor. After a pallet close in continueFinish or
     * doRestOfBuildFinish, true sends control to the host's OnTaskComplete instead of the
     * hazardous-information checks.
     */
    private boolean ShowTaskPalletNumberScreenBool;
    /**
     * Gates the hazardous-information step after a close; when false, the finish flows go back or
     * return to the build pallet screen without any hazard handling.
     */
    private boolean ShowHazardousInfoBool;
    private boolean TaskCompleteWarningBool;
    /**
     * Re-read from preferences at the start of every Finish and buildPalletFinish call, which is
     * why keepDataFromCustomPackage does not save it.
     */
    private boolean CalculateCustomPalletHeightWarningBool;
    /**
     * Package types in display order from OrderHubPackagesByReconType. Spinner position i maps to
     * items.get(i) because itemsString is built from this list in the same order.
     */
    public ArrayList<PackageTypeModel> items;
    /**
     * Created when a close needs the hazardous-information blocker; keepDataFromCustomPackage
     * saves its state while the scan host shows that blocker.
     */
    public DialogScreenBlocker dialogScreenBlocker;
    /**
     * Display texts, one CustomType per entry, index-aligned with items; changeLogisticUnit cycles
     * through this list.
     */
    ArrayList<String> itemsString;
    /**
     * Message handed to every DialogScreenBlocker created here and carried through the Bundle; it
     * starts empty.
     */
    private String messageHaz = "";
    private Context mContext;
    private Activity mActivity;
    private ScanSSCCActivity scanSSCCActivity;
    private BuildPalletActivity buildPalletActivity;
    /**
     * Hub configuration preferences of the host; it must be assigned before populateLayout, which
     * reads PalletMaxHeight from it.
     */
    private SharedPreferences mPrefs;
    /**
     * The container being closed. The Finish listener reads this field at click time, so a
     * container restored from a Bundle is the one that gets finished.
     */
    private ShipmentItemContainerModel container;
    public MaterialBetterSpinner cbLUType;
    public EditText txtVolume, txtWeight, txtWidth, txtHeight, txtDepth;
    public Button btFinish, btCancel;
    /**
     * Created only when the constructor is asked to display instructions, or when a restored
     * Bundle shows that the instructions panel was visible.
     */
    public HandlingInstructions handlingInstructions;

    /**
     * Builds the panel for _container inside activity, which must be a ScanSSCCActivity or
     * BuildPalletActivity. For any other type the views and mPrefs stay null and the constructor
     * throws a NullPointerException. When displayInstructions is true, the handling-instructions
     * panel is shown first and the host's main content is hidden.
     */
    public CustomPackage(Context mContext, Activity activity, ShipmentItemContainerModel _container, boolean displayInstructions) {
        this.mContext = mContext;
        this.mActivity = activity;
        // The camera is switched off while this panel is open; goBack switches it back on only if
        // the cameraActive preference is set.
        if (activity instanceof ScanSSCCActivity) {
            scanSSCCActivity = (ScanSSCCActivity) activity;
            scanSSCCActivity.disableCamera();
            mPrefs = scanSSCCActivity.getHubConfigurationsSharedPreferences(mContext);
        } else if (activity instanceof BuildPalletActivity) {
            buildPalletActivity = (BuildPalletActivity) activity;
            buildPalletActivity.disableCamera();
            mPrefs = buildPalletActivity.getHubConfigurationsSharedPreferences(mContext);
        }
        container = _container;
        // populateLayout must run after mPrefs is set and before configureActivities and the
        // adapter code, which use the buttons and fields it finds.
        populateLayout();

        configureActivities();
        // Missing keys read as false, so all three flags are false unless configured.
        ShowTaskPalletNumberScreenBool = mPrefs.getBoolean("ShowTaskPalletNumberScreen", false);
        ShowHazardousInfoBool = mPrefs.getBoolean("ShowHazardousInfo", false);
        TaskCompleteWarningBool = mPrefs.getBoolean("TaskCompleteWarning", false);

        // Detaches any previous adapter before the list is rebuilt below.
        cbLUType.setAdapter(null);
        PackageTypeModel packageTypeModel;


        ArrayList<PackageTypeModel> packageTypes = new ArrayList<>();
        // The Realm instance is closed at the end of this block by try-with-resources, so the
        // entities are turned into PackageTypeModel objects inside it. An empty table leaves
        // packageTypes empty.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PackageTypeModelEntity> _PackageTypeModelEntity = realm.where(PackageTypeModelEntity.class).findAll();

            if (_PackageTypeModelEntity != null && _PackageTypeModelEntity.size() > 0) {
                for (PackageTypeModelEntity Packageitem : _PackageTypeModelEntity) {
                    packageTypeModel = new PackageTypeModel(Packageitem);
                    packageTypes.add(packageTypeModel);
                }
            }
        }
        container = _container;

        // Default types for the container's reconstruction type come first. For example, with
        // ReconPallets and the types Box, Euro (pallet default) and Custom, the order becomes
        // Euro, Box, Custom, and Euro is preselected below.
        this.items = OrderHubPackagesByReconType(packageTypes, _container.getReconType());
        itemsString = new ArrayList<>();
        for (PackageTypeModel item : this.items) {
            itemsString.add(item.getCustomType());
        }

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, itemsString);
        cbLUType.setAdapter(adapter);
        // The listener captures the constructor parameter _container rather than the container
        // field, so it keeps using the container the panel was built with.
        cbLUType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PackageTypeModel packageTypeModelItem = items.get(i);
                // The type's own height is used for a full pallet, as decided by
                // ScanService.isFullPallet. Otherwise the height comes from CalculatePalletHeight
                // over the pallet's existing contents, truncated by intValue, so 143.9 shows as
                // 143.
                int height = (int) packageTypeModelItem.getHeight();
                if (!ScanService.isFullPallet(mPrefs, _container, _container.getSSCC())) {
                    height = CalculatePalletHeight(_container, packageTypeModelItem.getVolume(), packageTypeModelItem.getWidth(),
                            (packageTypeModelItem.getLenght()), packageTypeModelItem.getHeight()).intValue();
                    txtHeight.setText(String.valueOf(height));
                } else {
                    txtHeight.setText(String.valueOf(height));
                }
                // Depth and width are cast to int and lose their fractions, so 120.5 shows as 120.
                // The pre-filled values therefore pass the decimal-separator check in Finish and
                // buildPalletFinish, while volume and weight keep their decimal text.
                int depth = (int) packageTypeModelItem.getLenght();
                txtDepth.setText(String.valueOf(depth));
                txtVolume.setText(String.valueOf(packageTypeModelItem.getVolume()));
                txtWeight.setText(String.valueOf(packageTypeModelItem.getWeight()));
                int width = (int) packageTypeModelItem.getWidth();
                txtWidth.setText(String.valueOf(width));

                // This is a case-sensitive substring test: any type whose name contains "Custom"
                // unlocks volume, depth, width and weight for editing, and every other type locks
                // and greys them. Height is in neither list, so it stays editable for every type.
                if (packageTypeModelItem.getCustomType().contains("Custom")) {
                    txtVolume.setClickable(true);
                    txtVolume.setEnabled(true);
                    txtDepth.setClickable(true);
                    txtDepth.setEnabled(true);
                    txtWidth.setClickable(true);
                    txtWidth.setEnabled(true);
                    txtWeight.setClickable(true);
                    txtWeight.setEnabled(true);
                } else {
                    txtVolume.setClickable(false);
                    txtVolume.setEnabled(false);
                    txtVolume.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                    txtDepth.setClickable(false);
                    txtDepth.setEnabled(false);
                    txtDepth.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                    txtWidth.setClickable(false);
                    txtWidth.setEnabled(false);
                    txtWidth.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                    txtWeight.setClickable(false);
                    txtWeight.setEnabled(false);
                    txtWeight.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                }
            }
        });

        // Setting the spinner text in code does not fire the item-click listener, so the first
        // type's values are applied here with the same steps. With no package types in Realm, the
        // fields keep what the layout gave them.
        if (items.size() > 0) {
            packageTypeModel = items.get(0);
            int height = (int) packageTypeModel.getHeight();
            if (!ScanService.isFullPallet(mPrefs, container, container.getSSCC())) {
                height = CalculatePalletHeight(container, packageTypeModel.getVolume(), packageTypeModel.getWidth(),
                        (packageTypeModel.getLenght()), packageTypeModel.getHeight()).intValue();
                txtHeight.setText(String.valueOf(height));
            } else {
                txtHeight.setText(String.valueOf(height));
            }
            int depth = (int) packageTypeModel.getLenght();
            txtDepth.setText(String.valueOf(depth));
            txtVolume.setText(String.valueOf(packageTypeModel.getVolume()));
            txtWeight.setText(String.valueOf(packageTypeModel.getWeight()));
            int width = (int) packageTypeModel.getWidth();
            txtWidth.setText(String.valueOf(width));

            if (packageTypeModel.getCustomType().contains("Custom")) {
                txtVolume.setClickable(true);
                txtVolume.setEnabled(true);
                txtDepth.setClickable(true);
                txtDepth.setEnabled(true);
                txtWidth.setClickable(true);
                txtWidth.setEnabled(true);
                txtWeight.setClickable(true);
                txtWeight.setEnabled(true);
            } else {
                txtVolume.setClickable(false);
                txtVolume.setEnabled(false);
                txtVolume.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                txtDepth.setClickable(false);
                txtDepth.setEnabled(false);
                txtDepth.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                txtWidth.setClickable(false);
                txtWidth.setEnabled(false);
                txtWidth.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
                txtWeight.setClickable(false);
                txtWeight.setEnabled(false);
                txtWeight.setBackgroundColor(mContext.getResources().getColor(R.color.grey_back));
            }

            cbLUType.setText(itemsString.get(0));
        }

        // Pushes this screen's name onto the shared history; goBack removes the last entry again.
        HubApplication.activitiesHistory.add(activity.getString(R.string.screen_custom_package));
        // For the build pallet host the site map is refreshed whatever displayInstructions is; the
        // scan host refreshes it only in the instructions branch below.
        if (activity instanceof BuildPalletActivity) {
            buildPalletActivity.siteMap.setText(buildPalletActivity.getSiteMap(mContext.getString(R.string.build_pallet)));
        }
        if (activity instanceof ScanSSCCActivity) {
            // With instructions requested, the instructions panel becomes visible and the host's
            // main content is hidden. HandlingInstructions receives this instance together with
            // the container.
            if (displayInstructions) {
                scanSSCCActivity.siteMap.setText(scanSSCCActivity.getSiteMap(mContext.getString(R.string.scan_sscc)));

                scanSSCCActivity.activity_handling_instructions.setVisibility(View.VISIBLE);
                scanSSCCActivity.hub_scan_sscc_new_content.setVisibility(View.GONE);
                handlingInstructions = new HandlingInstructions(mContext, scanSSCCActivity, this, container);
            }
        } else if (activity instanceof BuildPalletActivity) {
            if (displayInstructions) {
                buildPalletActivity.activity_handling_instructions.setVisibility(View.VISIBLE);
                buildPalletActivity.hub_build_pallet_add_item.setVisibility(View.GONE);
                handlingInstructions = new HandlingInstructions(mContext, buildPalletActivity, this, container);
            }
        }

    }

    /**
     * Cancel always goes back. Finish is wired to the scan flow or the build pallet flow by host
     * type, and it reads the spinner and field texts at click time.
     */
    private void configureActivities() {
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        if (mActivity instanceof ScanSSCCActivity) {
            btFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Finish(container, cbLUType.getText().toString(), txtDepth.getText().toString(), txtHeight.getText().toString(),
                            txtVolume.getText().toString(), txtWeight.getText().toString(), txtWidth.getText().toString());
                }
            });
        } else if (mActivity instanceof BuildPalletActivity) {
            btFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buildPalletFinish(container, cbLUType.getText().toString(), txtDepth.getText().toString(), txtHeight.getText().toString(),
                            txtVolume.getText().toString(), txtWeight.getText().toString(), txtWidth.getText().toString());
                }
            });
        }
    }

    /**
     * Looks the controls up in the host by shared view ids, so both host layouts must declare
     * cbLUType, txtWeight, txtVolume, txtWidth, txtDepth, txtHeight, btFinish and btCancelCustom.
     */
    private void populateLayout() {
        if (mActivity instanceof ScanSSCCActivity) {
            cbLUType = (MaterialBetterSpinner) scanSSCCActivity.findViewById(R.id.cbLUType);
            txtWeight = (EditText) scanSSCCActivity.findViewById(R.id.txtWeight);
            txtVolume = (EditText) scanSSCCActivity.findViewById(R.id.txtVolume);
            txtWidth = (EditText) scanSSCCActivity.findViewById(R.id.txtWidth);
            txtDepth = (EditText) scanSSCCActivity.findViewById(R.id.txtDepth);
            txtHeight = (EditText) scanSSCCActivity.findViewById(R.id.txtHeight);
            // Height input is bounded by InputFilterMinMax between "0" and the PalletMaxHeight
            // preference, with "230" used when the preference is unset. setFilters replaces any
            // filters the field had.
            String def = mPrefs.getString("PalletMaxHeight", "230");
            txtHeight.setFilters(new InputFilter[]{new InputFilterMinMax("0", def)});


            btFinish = (Button) scanSSCCActivity.findViewById(R.id.btFinish);
            // Tints the Finish button background with colorAccent in multiply mode and gives it
            // white bold text.
            btFinish.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            btFinish.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btFinish.setTypeface(Typeface.DEFAULT_BOLD);

            btCancel = (Button) scanSSCCActivity.findViewById(R.id.btCancelCustom);
        } else if (mActivity instanceof BuildPalletActivity) {
            cbLUType = (MaterialBetterSpinner) buildPalletActivity.findViewById(R.id.cbLUType);
            txtWeight = (EditText) buildPalletActivity.findViewById(R.id.txtWeight);
            txtVolume = (EditText) buildPalletActivity.findViewById(R.id.txtVolume);
            txtWidth = (EditText) buildPalletActivity.findViewById(R.id.txtWidth);
            txtDepth = (EditText) buildPalletActivity.findViewById(R.id.txtDepth);
            txtHeight = (EditText) buildPalletActivity.findViewById(R.id.txtHeight);
            String def = mPrefs.getString("PalletMaxHeight", "230");
            txtHeight.setFilters(new InputFilter[]{new InputFilterMinMax("0", def)});

            btFinish = (Button) buildPalletActivity.findViewById(R.id.btFinish);
            btFinish.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            btFinish.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btFinish.setTypeface(Typeface.DEFAULT_BOLD);

            btCancel = (Button) buildPalletActivity.findViewById(R.id.btCancelCustom);
        }
    }

    /**
     * Puts the types flagged as default for ReconType first and appends the rest. The second pass
     * compares by CustomType, so a later entry whose CustomType repeats one already kept is
     * dropped. An empty input gives an empty list.
     */
    public ArrayList<PackageTypeModel> OrderHubPackagesByReconType(ArrayList<PackageTypeModel> backUp, int ReconType) {
        ArrayList<PackageTypeModel> backUpSelectedList = new ArrayList<>();
        for (PackageTypeModel cod : backUp) {
            // ReconPallets selects the types with isPalletDefault; any other reconstruction type
            // selects those with isParcelDefault.
            if (ReconType == Enums.TypeReconstructionEnum.ReconPallets.id()) {
                if (cod.isPalletDefault()) {
                    backUpSelectedList.add(cod);
                }
            } else {
                if (cod.isParcelDefault()) {
                    backUpSelectedList.add(cod);
                }
            }
        }
        // For each type, a linear search of the result by CustomType decides whether it is still
        // missing. For example, Box, Euro and Box2, where Box2 shares Box's CustomType and none is
        // a default, yield only Box and Euro.
        for (PackageTypeModel cod : backUp) {
            boolean notFoundInTheList = true;
            for (PackageTypeModel cod1 : backUpSelectedList) {
                if (cod1.getCustomType().equals(cod.getCustomType())) {
                    notFoundInTheList = false;
                    break;
                }
            }
            if (notFoundInTheList) {
                backUpSelectedList.add(cod);
            }
        }

        return backUpSelectedList;
    }

    /**
     * Returns the host to its main screen: it pops this screen from the history when there is one,
     * hides this panel and the instructions, and restores the camera. The camera check reads the
     * general configurations preferences, a different store from mPrefs.
     */
    public void goBack() {
        if (mActivity instanceof ScanSSCCActivity) {
            if (HubApplication.activitiesHistory != null && HubApplication.activitiesHistory.size() > 0) {
                HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
            }
            scanSSCCActivity.hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
            scanSSCCActivity.hub_custom_package.setVisibility(View.GONE);
            scanSSCCActivity.activity_handling_instructions.setVisibility(View.GONE);

            scanSSCCActivity.ScreenInfo(container, false);

            SharedPreferences sharedPreferences = scanSSCCActivity.
                    getConfigurationsSharedPreferences(mContext);
            if (sharedPreferences.getBoolean("cameraActive", false))
                scanSSCCActivity.activateCamera();
        } else if (mActivity instanceof BuildPalletActivity) {
            if (HubApplication.activitiesHistory != null && HubApplication.activitiesHistory.size() > 0) {
                HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
            }
            // The build pallet host rebuilds its site map text instead of calling ScreenInfo.
            String siteMap = buildPalletActivity.getSiteMap(mActivity.getString(R.string.build_pallet));
            buildPalletActivity.siteMap.setText(siteMap);

            buildPalletActivity.hub_build_pallet_add_item.setVisibility(View.VISIBLE);
            buildPalletActivity.hub_custom_package.setVisibility(View.GONE);
            buildPalletActivity.activity_handling_instructions.setVisibility(View.GONE);


            SharedPreferences sharedPreferences = buildPalletActivity.
                    getConfigurationsSharedPreferences(mContext);
            if (sharedPreferences.getBoolean("cameraActive", false))
                buildPalletActivity.activateCamera();
        }
    }

    /**
     * Switches from the instructions panel to this panel without touching the host's main content,
     * which the constructor hid when instructions were shown.
     */
    public void showCustomPage() {
        if (mActivity instanceof ScanSSCCActivity) {
            scanSSCCActivity.hub_custom_package.setVisibility(View.VISIBLE);
            scanSSCCActivity.activity_handling_instructions.setVisibility(View.GONE);
        } else if (mActivity instanceof BuildPalletActivity) {
            buildPalletActivity.hub_custom_package.setVisibility(View.VISIBLE);
            buildPalletActivity.activity_handling_instructions.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point of the scan host's Finish button, taking the raw texts. Empty texts become "0".
     * A decimal separator in width, depth or height stops the close with a toast, checked in that
     * order, so only the first offending field is reported. Volume and weight may carry decimals.
     */
    public void Finish(ShipmentItemContainerModel _item, String cbLUTypeText, String txtLenghtText,
                       String txtHeightText, String txtVolumeText, String txtWeightText, String txtWidthText) {
        String txtVolume = TextUtils.isEmpty(txtVolumeText) ? "0" : txtVolumeText;
        String txtWeight = TextUtils.isEmpty(txtWeightText) ? "0" : txtWeightText;
        String txtWidth = TextUtils.isEmpty(txtWidthText) ? "0" : txtWidthText;
        String txtLenght = TextUtils.isEmpty(txtLenghtText) ? "0" : txtLenghtText;
        String txtHeight = TextUtils.isEmpty(txtHeightText) ? "0" : txtHeightText;

        // The raw text is tested, so an empty field passes here and counts as "0". "12.5" or
        // "12,5" in width shows a toast and returns without changing anything.
        if (txtWidthText.contains(",") || txtWidthText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_width_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_width_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        } else if (txtLenghtText.contains(",") || txtLenghtText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_depth_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_depth_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        } else if (txtHeightText.contains(",") || txtHeightText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_height_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_height_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        }

        if (TextUtils.isEmpty(txtWidthText)) {
            txtWidth = "0";
        }

        if (TextUtils.isEmpty(txtLenghtText)) {
            txtLenght = "0";
        }

        if (TextUtils.isEmpty(txtHeightText)) {
            txtHeight = "0";
        }

        //Warn when the entered height is below the content height or above twice the calculated height
        CalculateCustomPalletHeightWarningBool = mPrefs.getBoolean("CalculateCustomPalletHeightWarning", false);

        if (CalculateCustomPalletHeightWarningBool) {

            // Lower bound: the tallest existing item on the pallet plus the entered volume spread
            // over width × depth, rounded. The parse calls throw NumberFormatException on text
            // that is not a number.
            Double heightDoubleToCheck = CalculateItemBiggestHeight(_item, Double.parseDouble(txtWidth), Double.parseDouble(txtLenght),
                    Double.parseDouble(txtVolume));
            // Math.round returns a long. With a zero width or depth the double division gives
            // Infinity, which rounds to Long.MAX_VALUE and casts to -1. When the volume is also 0
            // the division gives NaN, which rounds to 0. In both cases the lower-bound warning
            // does not fire for any non-negative height.
            int heightIntToCheck = (int) Math.round(heightDoubleToCheck);

            // The upper check is reached only when this lower check passes, so at most one height
            // warning is shown per attempt.
            if (Integer.parseInt(txtHeight) < heightIntToCheck) {
                //show a warning
                HubApplication.beepManager.playBeepSoundAndVibrate();

                // These three strings were reassigned above, and the anonymous listener can
                // capture only effectively final variables, so they are copied into final locals.
                // txtVolume and txtWeight are never reassigned and are captured directly.
                final String finalTxtWidth = txtWidth;
                final String finalTxtLenght = txtLenght;
                final String finalTxtHeight = txtHeight;

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                dialogBuilder.setMessage(mContext.getString(R.string.height_value)
                        + txtHeight + " " + mContext.getString(R.string.cm_is_smaller) +
                        String.valueOf(heightIntToCheck) + " " + mContext.getString(R.string.cm) + "\n" +
                        mContext.getString(R.string.continue_finish));

                // Yes continues with the entered values and skips the remaining height check;
                // doRestOfFinish may still ask about the tara.
                dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doRestOfFinish(_item, cbLUTypeText, finalTxtLenght,
                                finalTxtHeight, txtVolume, txtWeight, finalTxtWidth);
                    }
                });

                // No just closes the dialog: nothing is saved, and the operator can correct the
                // height and press Finish again.
                dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                GenericHelpers.personalizeDialogs(mContext, alertDialog);
                alertDialog.show();
            } else {
                // Upper bound: twice the height of the existing contents spread over the
                // footprint. For example, contents of 0.96 with width 120 and depth 80 give 100,
                // so the limit is 200 and an entered 210 asks for confirmation. With no contents
                // the limit is 0, and any positive height warns.
                Double heightDoubleToCheck2 = CalculateHeight(_item, Double.parseDouble(txtWidth), Double.parseDouble(txtLenght));
                int heightIntToCheck2 = (int) Math.round(heightDoubleToCheck2 * 2);

                if (Integer.parseInt(txtHeight) > heightIntToCheck2) {
                    //show a warning
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    final String finalTxtWidth = txtWidth;
                    final String finalTxtLenght = txtLenght;
                    final String finalTxtHeight = txtHeight;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                    dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                    dialogBuilder.setMessage(mContext.getString(R.string.height_value)
                            + txtHeight + " " + mContext.getString(R.string.cm_is_bigger) +
                            String.valueOf(heightIntToCheck2) + " " + mContext.getString(R.string.cm) + "\n" +
                            mContext.getString(R.string.continue_finish));

                    dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            doRestOfFinish(_item, cbLUTypeText, finalTxtLenght,
                                    finalTxtHeight, txtVolume, txtWeight, finalTxtWidth);
                        }
                    });

                    dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    GenericHelpers.personalizeDialogs(mContext, alertDialog);
                    alertDialog.show();
                } else {
                    doRestOfFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
                }
            }
        } else {
            // With the warning preference off, no height check is made at all.
            doRestOfFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
        }
    }

    /**
     * Asks for confirmation when the container still sits on its original parent and the entered
     * tara weight or volume differs from the stored parent tara. In every other case it goes
     * straight on to continueFinish.
     */
    private void doRestOfFinish(ShipmentItemContainerModel _item, String cbLUTypeText, String txtLenght,
                                String txtHeight, String txtVolume, String txtWeight, String txtWidth) {
        if (_item.getOriginalParentContainerSSCC().equals(_item.getParentSSCC())) {
            // This uses Double.equals on the parsed text: a stored 25.0 and an entered "25" match,
            // while "25.5" shows the dialog. The values are only compared here; continueFinish
            // parses them again.
            if (!_item.getParentTaraWeight().equals(Double.valueOf(txtWeight)) || !_item.getParentTaraVolume().equals(Double.valueOf(txtVolume))) {
                String messageToAlert = "";
                messageToAlert = mContext.getString(R.string.you_are_closing) + "\n\n";
                messageToAlert += mContext.getString(R.string.change_tara) + "\n\n";
                messageToAlert += mContext.getString(R.string.original_tw) + (_item.getParentTaraWeight() + " TV:" + _item.getParentTaraVolume() + "\n");
                messageToAlert += mContext.getString(R.string.selected_tw) + txtWeight + " TV:" + txtVolume + "\n";
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                dialogBuilder.setMessage(messageToAlert);

                dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        continueFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
                    }
                });

                dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    // No dismisses the dialog without saving, leaving the panel open for edits.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                GenericHelpers.personalizeDialogs(mContext, alertDialog);
                alertDialog.show();
            } else {
                continueFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
            }
        } else {
            continueFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
        }
    }

    /**
     * Estimates the height for a pallet that is not full. The volume of the siblings sharing this
     * container's ParentSSCC, matched case-insensitively, is spread over the package footprint.
     * The result is floored at the smallest side of the tallest sibling.
     */
    public Double CalculatePalletHeight(ShipmentItemContainerModel _container, Double VolumeOfProducts, Double
            WidthOfPalette, Double LengthOfPalette, Double HeightOfPalette) {
        Double total = 0.0;
        ShipmentItemContainerModel containerBiggestHeight = null;


        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> items = realm.where(ShipmentItemContainerModelEntity.class).
                    equalTo("ParentSSCC", _container.getParentSSCC(), Case.INSENSITIVE).findAll();
            if (items != null && items.size() > 0) {
                Double tallestHeight = 0.0;
                for (ShipmentItemContainerModelEntity item : items) {
                    // Strict greater-than keeps the first of equally tall siblings. Because the
                    // comparison starts from 0.0, a sibling with no positive height is never
                    // chosen.
                    if (item.getSSCCHeight() > tallestHeight) {
                        tallestHeight = item.getSSCCHeight();
                        containerBiggestHeight = new ShipmentItemContainerModel(item);
                    }
                    total += item.getSSCCVolume();
                    // VolumeOfProducts is added once per sibling, so with three siblings it counts
                    // three times in the total.
                    total += VolumeOfProducts;
                }
            }
        }

        // When no sibling has a positive height, containerBiggestHeight stays null and 0.0 is
        // returned, which the constructor shows as height 0.
        if (containerBiggestHeight == null) {
            return 0.0;
        }

        Double x = containerBiggestHeight.getSSCCDepth();
        Double y = containerBiggestHeight.getSSCCWidth();
        Double z = containerBiggestHeight.getSSCCHeight();

        Double smallestSide = Math.min(x, Math.min(y, z));
        Double fillHeight = 0.0;
        try {
            // This equals total / (L/100) / (W/100) * 100; for example, a total of 0.96 on 120 ×
            // 80 gives 100. Floating-point division by zero gives Infinity or NaN and does not
            // throw. The fallback to HeightOfPalette therefore runs only for other exceptions,
            // such as unboxing a null Double.
            fillHeight = (total / LengthOfPalette / WidthOfPalette) * 1000000;
        } catch (Exception e) {
            fillHeight = HeightOfPalette;
        }

        // For example, a total of 0.3 on 120 × 80 gives 31.25; if the tallest sibling measures 60
        // × 40 × 50, the result is 40.
        return Math.max(fillHeight, smallestSide);
    }

    /**
     * Height of the existing contents alone: the sum of sibling volumes divided by the footprint.
     * Unlike CalculatePalletHeight, it adds no product volume and has no smallest-side floor. The
     * two /100 conversions and the final *100 together equal CalculatePalletHeight's factor of
     * 1000000.
     */
    private Double CalculateHeight(ShipmentItemContainerModel _container, Double WidthOfPalette, Double
            LengthOfPalette) {
        //meters
        Double Width = WidthOfPalette / 100;
        Double Length = LengthOfPalette / 100;

        Double total = 0.0;

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> items = realm.where(ShipmentItemContainerModelEntity.class).
                    equalTo("ParentSSCC", _container.getParentSSCC(), Case.INSENSITIVE).findAll();
            if (items != null && items.size() > 0) {
                for (ShipmentItemContainerModelEntity item : items) {
                    // For example, volumes 0.5 and 0.46 on 120 × 80 give 0.96 / 1.2 / 0.8 * 100 =
                    // 100; with no siblings the result is 0.
                    total += item.getSSCCVolume();
                }
            }
        }
        return (total / Width / Length) * 100;
    }

    /**
     * Lower estimate of the finished height: the tallest sibling's SSCCHeight plus
     * VolumeOfProducts spread over the footprint. For example, a tallest sibling of 80 and a
     * volume of 0.48 on width 120 and depth 80 give 80 + 0.48 / 1.2 / 0.8 * 100 = 130.
     */
    private Double CalculateItemBiggestHeight(ShipmentItemContainerModel _container,
                                              Double WidthOfPalette, Double LengthOfPalette, Double VolumeOfProducts) {
        Double total = 0.0;
        //meters
        Double Width = WidthOfPalette / 100;
        Double Length = LengthOfPalette / 100;

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> items = realm.where(ShipmentItemContainerModelEntity.class).
                    equalTo("ParentSSCC", _container.getParentSSCC(), Case.INSENSITIVE).findAll();
            if (items != null && items.size() > 0) {
                for (ShipmentItemContainerModelEntity item : items) {
                    // total serves as the running maximum here, starting at 0.0, before the volume
                    // term is added to it.
                    if (item.getSSCCHeight() > total) {
                        total = item.getSSCCHeight();
                    }
                }
            }
        }
        total += (VolumeOfProducts / Length / Width) * 100;
        return total;
    }

    /**
     * Closes the container for the scan host with the confirmed values; every service call gets
     * scanSSCCActivity. A BX container, or one with a parent SSCC, is closed as a pallet through
     * FinishPallet. Any other container is closed as a single carton through FinishSingleCartoon,
     * after its own type is set from the chosen package type. Each later step runs only if
     * printing and the close succeed.
     */
    public void continueFinish(ShipmentItemContainerModel _container, String cbLUTypeText, String
            txtDepthText, String txtHeightText, String txtVolumeText, String txtWeightText, String txtWidthText) {
        if (_container.getSSCCType().equals("BX") || !TextUtils.isEmpty(_container.getParentSSCC())) {
            // The combo text must equal a stored custom type exactly. Otherwise
            // GetPackageTypeByCustomType returns null and getPackageType below throws.
            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);
            // The entered values go onto the Parent* fields; each Double.valueOf throws
            // NumberFormatException if its text is not a number.
            _container.setParentCustomPackageType(cbLUTypeText);
            _container.setParentDepth(Double.valueOf(txtDepthText));
            _container.setParentHeight(Double.valueOf(txtHeightText));
            _container.setParentPackageTypeCodeId(packageTypeModel.getPackageType());
            _container.setParentTaraVolume(Double.valueOf(txtVolumeText));
            _container.setParentTaraWeight(Double.valueOf(txtWeightText));
            _container.setParentWidth(Double.valueOf(txtWidthText));
            // A false result from Print ends the method with no toast, leaving the panel open.
            if (PrintService.Print(scanSSCCActivity, _container, false)) {//Finish Pallet
                // The status is set to Finished before the container is passed to FinishPallet,
                // whose result above 0 counts as success.
                _container.setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                if (ScanService.FinishPallet(scanSSCCActivity, _container, _container.getContainerStatusId()) > 0) {

                    // The progress text must contain " of ". For "3 of 5" the parts differ, so the
                    // device beeps and the toast uses showToastWithoutBeep, while "5 of 5" uses
                    // showToast. Text without " of " makes the index [1] throw.
                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(scanSSCCActivity, _container, Enums.ContainerStatusEnum.Finished.id());
                    String[] reconXofySplitted = reconXofy.split(" of ");
                    if (!reconXofySplitted[0].equals(reconXofySplitted[1])) {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        scanSSCCActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    } else {
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        scanSSCCActivity.showToast(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    }

                    //Printing packingListWarning
                    PrintService.PrintingPackingListWarning(scanSSCCActivity, _container);

                    // After a pallet close, the task-pallet-number preference hands control to the
                    // host's OnTaskComplete. Otherwise the hazardous-information checks choose
                    // between the blocker dialog and goBack, and any exception falls back to
                    // goBack.
                    if (ShowTaskPalletNumberScreenBool) {
                        CustomPalletScreenTaskOnTaskComplete(_container);
                    } else {
                        try {
                            if (_container != null && _container.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                if (!TextUtils.isEmpty(_container.getParentSSCC())) {
                                    // With a parent SSCC, the host's ShowHazardousInfo decides:
                                    // true opens the DialogScreenBlocker, false goes back.
                                    if (scanSSCCActivity.ShowHazardousInfo(_container)) {
                                        dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _container, false);
                                    } else {
                                        goBack();
                                    }
                                } else if (!TextUtils.isEmpty(_container.getHazardousInfo())) {
                                    _container.getHazardousInfo();
                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _container, false);
                                } else {
                                    goBack();
                                }
                            } else
                                goBack();
                        } catch (Exception ex) {
                            goBack();
                        }
                    }
                } else {
                    // A FinishPallet result of 0 or less reports that the pallet was not closed
                    // and leaves the panel open.
                    scanSSCCActivity.showToast(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                            mContext.getString(R.string.was_not_closed));
                }
            }
        } else {
            // Single carton path: the container takes the chosen package type as its own SSCC type
            // and gets an empty parent SSCC, so the toasts below show an empty pallet number.
            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);

            _container.setSSCCType(packageTypeModel.getPackageType());
            _container.setParentCustomPackageType(packageTypeModel.getCustomType());
            _container.setParentSSCC("");
            _container.setParentDepth(Double.valueOf(txtDepthText));
            _container.setParentHeight(Double.valueOf(txtHeightText));
            _container.setParentTaraVolume(Double.valueOf(txtVolumeText));
            _container.setParentTaraWeight(Double.valueOf(txtWeightText));
            _container.setParentWidth(Double.valueOf(txtWidthText));

            //Print
            if (PrintService.Print(scanSSCCActivity, _container, false)) {
                // This branch does not set the status itself, so the hazard check below sees
                // whatever status the container has after FinishSingleCartoon.
                if (ScanService.FinishSingleCartoon(scanSSCCActivity, _container, Enums.ContainerStatusEnum.Finished.id())) {

                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(scanSSCCActivity, _container, Enums.ContainerStatusEnum.Finished.id());
                    String[] reconXofySplitted = reconXofy.split(" of ");
                    if (!reconXofySplitted[0].equals(reconXofySplitted[1])) {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        scanSSCCActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    } else {
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        scanSSCCActivity.showToast(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    }

                    PrintService.PrintingPackingListWarning(scanSSCCActivity, _container);

                    // Here the choice between OnTaskComplete and the hazard checks depends on
                    // mActivity being null, not on ShowTaskPalletNumberScreenBool.
                    if (mActivity == null) {
                        CustomPalletScreenTaskOnTaskComplete(_container);
                    } else {
                        try {
                            if (_container != null && _container.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                if (!TextUtils.isEmpty(_container.getParentSSCC())) {
                                    if (scanSSCCActivity.ShowHazardousInfo(_container)) {
                                        dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _container, false);
                                    } else {
                                        goBack();
                                    }
                                } else if (!TextUtils.isEmpty(_container.getHazardousInfo())) {
                                    _container.getHazardousInfo();
                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _container, false);
                                } else {
                                    goBack();
                                }
                            } else
                                goBack();
                        } catch (Exception ex) {
                            goBack();
                        }

                    }
                } else {
                    scanSSCCActivity.showToast(mContext.getString(R.string.pallet) + " : " + _container.getParentSSCC() + " " +
                            mContext.getString(R.string.was_not_closed));
                }
            }
        }
    }

    /**
     * Moves the spinner text to the next entry of itemsString, wrapping to the first. i counts
     * entries up to and including the match, so it ends as the next index. With A, B, C and
     * current B, i is 2 and C is shown; with current C, i is 3, the size, and A is shown. Text
     * that matches no entry leaves the spinner unchanged, and the dimension fields are not
     * refilled.
     */
    public void changeLogisticUnit() {
        int i = 0;
        for (String item : itemsString) {
            if (!cbLUType.getText().toString().equals(item)) {
                i++;
                continue;
            }
            i++;
            if (i == itemsString.size()) {
                cbLUType.setText(itemsString.get(0));
            } else {
                cbLUType.setText(itemsString.get(i));
            }
            break;
        }

    }

    /**
     * Build pallet counterpart of Finish, using the same empty-text defaults, decimal checks and
     * height warnings, and continuing to doRestOfBuildFinish.
     */
    public void buildPalletFinish(ShipmentItemContainerModel _item, String cbLUTypeText, String txtLenghtText,
                                  String txtHeightText, String txtVolumeText, String txtWeightText, String txtWidthText) {
        String txtVolume = TextUtils.isEmpty(txtVolumeText) ? "0" : txtVolumeText;
        String txtWeight = TextUtils.isEmpty(txtWeightText) ? "0" : txtWeightText;
        String txtWidth = TextUtils.isEmpty(txtWidthText) ? "0" : txtWidthText;
        String txtLenght = TextUtils.isEmpty(txtLenghtText) ? "0" : txtLenghtText;
        String txtHeight = TextUtils.isEmpty(txtHeightText) ? "0" : txtHeightText;

        // As in Finish, the raw text is tested, and the first of width, depth and height holding
        // "," or "." is reported through whichever host field is set.
        if (txtWidthText.contains(",") || txtWidthText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_width_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_width_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        } else if (txtLenghtText.contains(",") || txtLenghtText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_depth_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_depth_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        } else if (txtHeightText.contains(",") || txtHeightText.contains(".")) {
            if (scanSSCCActivity != null)
                scanSSCCActivity.showToast(mContext.getString(R.string.add_only_tara_height_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            else
                buildPalletActivity.showToast(mContext.getString(R.string.add_only_tara_height_cm) + "\n" +
                        mContext.getString(R.string.don_not_decimal));
            return;
        }

        if (TextUtils.isEmpty(txtWidthText)) {
            txtWidth = "0";
        }

        if (TextUtils.isEmpty(txtLenghtText)) {
            txtLenght = "0";
        }

        if (TextUtils.isEmpty(txtHeightText)) {
            txtHeight = "0";
        }

        //Warn when the entered height is below the content height or above twice the calculated height
        CalculateCustomPalletHeightWarningBool = mPrefs.getBoolean("CalculateCustomPalletHeightWarning", false);

        // Height warnings work as in Finish: the CalculateItemBiggestHeight bound is checked
        // first, and the doubled CalculateHeight bound only when the first one passes.
        if (CalculateCustomPalletHeightWarningBool) {

            Double heightDoubleToCheck = CalculateItemBiggestHeight(_item, Double.parseDouble(txtWidth), Double.parseDouble(txtLenght),
                    Double.parseDouble(txtVolume));
            int heightIntToCheck = (int) Math.round(heightDoubleToCheck);

            if (Integer.parseInt(txtHeight) < heightIntToCheck) {
                //show a warning
                HubApplication.beepManager.playBeepSoundAndVibrate();

                // Final copies let the dialog listener capture the reassigned strings, as in
                // Finish.
                final String finalTxtWidth = txtWidth;
                final String finalTxtLenght = txtLenght;
                final String finalTxtHeight = txtHeight;

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                dialogBuilder.setMessage(mContext.getString(R.string.height_value)
                        + txtHeight + " " + mContext.getString(R.string.cm_is_smaller) +
                        String.valueOf(heightIntToCheck) + " " + mContext.getString(R.string.cm) + "\n" +
                        mContext.getString(R.string.continue_finish));

                dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doRestOfBuildFinish(_item, cbLUTypeText, finalTxtLenght,
                                finalTxtHeight, txtVolume, txtWeight, finalTxtWidth);
                    }
                });

                dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                GenericHelpers.personalizeDialogs(mContext, alertDialog);
                alertDialog.show();
            } else {
                Double heightDoubleToCheck2 = CalculateHeight(_item, Double.parseDouble(txtWidth), Double.parseDouble(txtLenght));
                int heightIntToCheck2 = (int) Math.round(heightDoubleToCheck2 * 2);

                if (Integer.parseInt(txtHeight) > heightIntToCheck2) {
                    //show a warning
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    final String finalTxtWidth = txtWidth;
                    final String finalTxtLenght = txtLenght;
                    final String finalTxtHeight = txtHeight;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                    dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                    dialogBuilder.setMessage(mContext.getString(R.string.height_value)
                            + txtHeight + " " + mContext.getString(R.string.cm_is_bigger) +
                            String.valueOf(heightIntToCheck2) + " " + mContext.getString(R.string.cm) + "\n" +
                            mContext.getString(R.string.continue_finish));

                    dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            doRestOfBuildFinish(_item, cbLUTypeText, finalTxtLenght,
                                    finalTxtHeight, txtVolume, txtWeight, finalTxtWidth);
                        }
                    });

                    dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    GenericHelpers.personalizeDialogs(mContext, alertDialog);
                    alertDialog.show();
                } else {
                    doRestOfBuildFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
                }
            }
        } else doRestOfBuildFinish(_item, cbLUTypeText, txtLenght, txtHeight, txtVolume, txtWeight, txtWidth);
    }

    /**
     * Closes the container for the build pallet host. When the container is on its original parent
     * and the tara differs, the whole close runs inside the Yes handler of a confirmation dialog
     * and the method returns. Otherwise the same close runs directly below. The carton test !BX &&
     * empty parent is the negation of continueFinish's pallet test, so both split carton and
     * pallet the same way.
     */
    private void doRestOfBuildFinish(ShipmentItemContainerModel _item, String cbLUTypeText, String txtLenght,
                                     String txtHeight, String txtVolume, String txtWeight, String txtWidth) {
        if (_item.getOriginalParentContainerSSCC().equals(_item.getParentSSCC())) {
            if (!_item.getParentTaraWeight().equals(Double.valueOf(txtWeight)) || !_item.getParentTaraVolume().equals(Double.valueOf(txtVolume))) {
                String messageToAlert = "";
                messageToAlert = mContext.getString(R.string.you_are_closing) + "\n\n";
                messageToAlert += mContext.getString(R.string.change_tara) + "\n\n";
                messageToAlert += mContext.getString(R.string.original_tw) + (_item.getParentTaraWeight() + " TV:" + _item.getParentTaraVolume() + "\n");
                messageToAlert += mContext.getString(R.string.selected_tw) + txtWeight + " TV:" + txtVolume + "\n";
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setTitle(mContext.getString(R.string.title_alert));
                dialogBuilder.setMessage(messageToAlert);

                dialogBuilder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same carton-or-pallet split as the direct path below, repeated here
                        // because the close has to wait for the operator's Yes.
                        if (!_item.getSSCCType().equals("BX") && TextUtils.isEmpty(_item.getParentSSCC())) {
                            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);

                            _item.setSSCCType(packageTypeModel.getPackageType());
                            _item.setParentCustomPackageType(packageTypeModel.getCustomType());
                            _item.setParentSSCC("");
                            _item.setParentDepth(Double.valueOf(txtLenght));
                            _item.setParentHeight(Double.valueOf(txtHeight));
                            _item.setParentTaraVolume(Double.valueOf(txtVolume));
                            _item.setParentTaraWeight(Double.valueOf(txtWeight));
                            _item.setParentWidth(Double.valueOf(txtWidth));

                            //Print
                            if (PrintService.Print(buildPalletActivity, _item, false)) {
                                if (ScanService.FinishSingleCartoon(buildPalletActivity, _item, Enums.ContainerStatusEnum.Finished.id())) {
                                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(buildPalletActivity, _item, Enums.ContainerStatusEnum.Finished.id());
                                    String[] reconXofySplitted = reconXofy.split(" of ");
                                    if (!reconXofySplitted[0].equals(reconXofySplitted[1])) {
                                        HubApplication.beepManager.playBeepSoundAndVibrate();
                                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                                        buildPalletActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                                    } else {
                                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                                        buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                                    }

                                    //Printing packingListWarning
                                    PrintService.PrintingPackingListWarning(buildPalletActivity, _item);
                                    // In this dialog carton path, a true ShowHazardousInfo result
                                    // returns without creating a DialogScreenBlocker, and every
                                    // hazard branch returns. Control reaches the lines that hide
                                    // the panel and call showBuildPallet only when the hazard
                                    // condition is false or an exception was caught.
                                    if (mActivity == null) {
                                        CustomPalletScreenTaskOnTaskComplete(_item);
                                    } else {
                                        try {
                                            if (_item != null && _item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                                if (!TextUtils.isEmpty(_item.getParentSSCC())) {
                                                    if (buildPalletActivity.ShowHazardousInfo(_item)) {
                                                        return;
                                                    }
                                                    goBack();
                                                } else if (!TextUtils.isEmpty(_item.getHazardousInfo())) {
                                                    _item.getHazardousInfo();
                                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                                } else {
                                                    goBack();
                                                }
                                                return;
                                            }
                                        } catch (Exception ex) {
                                            // fall back to the build pallet screen
                                        }

                                        // This fallback hides the panel and shows the build pallet
                                        // screen directly, without popping the history entry that
                                        // goBack would remove.
                                        buildPalletActivity.hub_custom_package.setVisibility(View.GONE);
                                        buildPalletActivity.activity_handling_instructions.setVisibility(View.GONE);
                                        buildPalletActivity.showBuildPallet();
                                    }

                                } else {
                                    buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                            mContext.getString(R.string.was_not_closed));
                                }
                            }

                        } else {
                            // Pallet path: the chosen custom type and its package type code go
                            // onto the Parent* fields, followed by print, status Finished and
                            // FinishPallet as in continueFinish.
                            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);
                            _item.setParentCustomPackageType(cbLUTypeText);
                            _item.setParentDepth(Double.valueOf(txtLenght));
                            _item.setParentHeight(Double.valueOf(txtHeight));
                            _item.setParentPackageTypeCodeId(packageTypeModel.getPackageType());
                            _item.setParentTaraVolume(Double.valueOf(txtVolume));
                            _item.setParentTaraWeight(Double.valueOf(txtWeight));
                            _item.setParentWidth(Double.valueOf(txtWidth));
                            if (PrintService.Print(buildPalletActivity, _item, false)) {//Finish Pallet
                                _item.setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                                if (ScanService.FinishPallet(buildPalletActivity, _item, _item.getContainerStatusId()) > 0) {
                                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(buildPalletActivity,
                                            _item, Enums.ContainerStatusEnum.Finished.id());
                                    String[] recconXofySplitted = reconXofy.split(" of ");
                                    if (!recconXofySplitted[0].equals(recconXofySplitted[1])) {
                                        HubApplication.beepManager.playBeepSoundAndVibrate();
                                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                                        buildPalletActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                                    } else {
                                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                                        buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                                    }

                                    //Printing packingListWarning
                                    PrintService.PrintingPackingListWarning(buildPalletActivity, _item);
                                    // In the dialog pallet path, a true ShowHazardousInfo result
                                    // leaves the screen as the host set it. This path has no
                                    // showBuildPallet fallback; its other outcomes call goBack.
                                    if (ShowTaskPalletNumberScreenBool) {
                                        CustomPalletScreenTaskOnTaskComplete(_item);
                                    } else {
                                        try {
                                            if (_item != null && _item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                                if (!TextUtils.isEmpty(_item.getParentSSCC())) {
                                                    if (!buildPalletActivity.ShowHazardousInfo(_item)) {
                                                        goBack();
                                                    }
                                                } else if (!TextUtils.isEmpty(_item.getHazardousInfo())) {
                                                    _item.getHazardousInfo();
                                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                                } else {
                                                    goBack();
                                                }
                                            } else
                                                goBack();
                                        } catch (Exception ex) {
                                            goBack();
                                        }
                                    }
                                } else {
                                    buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                            mContext.getString(R.string.was_not_closed));
                                }
                            }
                        }
                    }
                });

                dialogBuilder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                GenericHelpers.personalizeDialogs(mContext, alertDialog);
                alertDialog.show();
                // Returns so the direct close below does not run while the dialog waits; the close
                // happens only if Yes is pressed.
                return;
            }
        }
        // Direct carton path, reached when no tara confirmation is needed.
        if (!_item.getSSCCType().equals("BX") && TextUtils.isEmpty(_item.getParentSSCC())) {
            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);

            _item.setSSCCType(packageTypeModel.getPackageType());
            _item.setParentCustomPackageType(packageTypeModel.getCustomType());
            _item.setParentSSCC("");
            _item.setParentDepth(Double.valueOf(txtLenght));
            _item.setParentHeight(Double.valueOf(txtHeight));
            _item.setParentTaraVolume(Double.valueOf(txtVolume));
            _item.setParentTaraWeight(Double.valueOf(txtWeight));
            _item.setParentWidth(Double.valueOf(txtWidth));

            //Print
            if (PrintService.Print(buildPalletActivity, _item, false)) {
                if (ScanService.FinishSingleCartoon(buildPalletActivity, _item, Enums.ContainerStatusEnum.Finished.id())) {
                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(buildPalletActivity, _item, Enums.ContainerStatusEnum.Finished.id());
                    String[] reconXofySplitted = reconXofy.split(" of ");
                    if (!reconXofySplitted[0].equals(reconXofySplitted[1])) {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        buildPalletActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    } else {
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    }

                    PrintService.PrintingPackingListWarning(buildPalletActivity, _item);
                    if (mActivity == null) {
                        CustomPalletScreenTaskOnTaskComplete(_item);
                    } else {
                        try {
                            if (_item != null && _item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                if (!TextUtils.isEmpty(_item.getParentSSCC())) {
                                    // Unlike the dialog carton path, a true result here opens the
                                    // DialogScreenBlocker before returning.
                                    if (buildPalletActivity.ShowHazardousInfo(_item)) {
                                        dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                        return;
                                    }
                                    goBack();
                                } else if (!TextUtils.isEmpty(_item.getHazardousInfo())) {
                                    _item.getHazardousInfo();
                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                    return;
                                } else {
                                    goBack();
                                }
                                // Every hazard branch returns, so the showBuildPallet fallback
                                // below runs only when the hazard condition is false or an
                                // exception was caught.
                                return;
                            }
                        } catch (Exception ex) {
                            // fall back to the build pallet screen
                        }

                        buildPalletActivity.hub_custom_package.setVisibility(View.GONE);
                        buildPalletActivity.activity_handling_instructions.setVisibility(View.GONE);
                        buildPalletActivity.showBuildPallet();
                    }
                } else {
                    buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                            mContext.getString(R.string.was_not_closed));
                }
            }
        } else {
            // Direct pallet path, with the same steps as in continueFinish but run against
            // buildPalletActivity.
            PackageTypeModel packageTypeModel = GetPackageTypeByCustomType(cbLUTypeText);
            _item.setParentCustomPackageType(cbLUTypeText);
            _item.setParentDepth(Double.valueOf(txtLenght));
            _item.setParentHeight(Double.valueOf(txtHeight));
            _item.setParentPackageTypeCodeId(packageTypeModel.getPackageType());
            _item.setParentTaraVolume(Double.valueOf(txtVolume));
            _item.setParentTaraWeight(Double.valueOf(txtWeight));
            _item.setParentWidth(Double.valueOf(txtWidth));
            if (PrintService.Print(buildPalletActivity, _item, false)) {//Finish Pallet
                _item.setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                if (ScanService.FinishPallet(buildPalletActivity, _item, _item.getContainerStatusId()) > 0) {
                    String reconXofy = ScanService.GetReconScanedXofYInAProcessArea(buildPalletActivity, _item, Enums.ContainerStatusEnum.Finished.id());
                    String[] reconXofySplitted = reconXofy.split(" of ");
                    if (!reconXofySplitted[0].equals(reconXofySplitted[1])) {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " of current task.";
                        buildPalletActivity.showToastWithoutBeep(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    } else {
                        String message = mContext.getString(R.string.finished) + " " + reconXofy + " " + mActivity.getString(R.string.of_current_task);
                        buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                                mContext.getString(R.string.closed_successfully) + "\n" + message);
                    }

                    //Printing packingListWarning
                    PrintService.PrintingPackingListWarning(buildPalletActivity, _item);
                    if (ShowTaskPalletNumberScreenBool) {
                        CustomPalletScreenTaskOnTaskComplete(_item);
                    } else {
                        try {
                            // No return follows the goBack calls here, so after goBack the code
                            // goes on to hide the panel and call showBuildPallet. The blocker
                            // branches return and skip that step, and a false hazard condition
                            // goes straight to it.
                            if (_item != null && _item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && ShowHazardousInfoBool) {
                                if (!TextUtils.isEmpty(_item.getParentSSCC())) {
                                    if (buildPalletActivity.ShowHazardousInfo(_item)) {
                                        dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                        return;
                                    }
                                    goBack();
                                } else if (!TextUtils.isEmpty(_item.getHazardousInfo())) {
                                    _item.getHazardousInfo();
                                    dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, messageHaz, _item, false);
                                    return;
                                } else {
                                    goBack();
                                }
                            }
                        } catch (Exception ex) {
                            // fall back to the build pallet screen
                        }

                        buildPalletActivity.hub_custom_package.setVisibility(View.GONE);
                        buildPalletActivity.activity_handling_instructions.setVisibility(View.GONE);
                        buildPalletActivity.showBuildPallet();
                    }
                } else {
                    // A FinishPallet result of 0 or less only shows the not-closed toast, and the
                    // panel stays open.
                    buildPalletActivity.showToast(mContext.getString(R.string.pallet) + " : " + _item.getParentSSCC() + " " +
                            mContext.getString(R.string.was_not_closed));
                }
            }
        }
    }


    /**
     * Finds the package type whose CustomType equals the text exactly, case-sensitively, by
     * scanning all stored types. The first match wins if names repeat, and null comes back when
     * the table is empty or nothing matches. The result is built while the Realm instance is still
     * open, before try-with-resources closes it.
     */
    public PackageTypeModel GetPackageTypeByCustomType(String customType) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PackageTypeModelEntity> _PackageTypeModelEntity = realm.where(PackageTypeModelEntity.class).findAll();

            if (_PackageTypeModelEntity != null && _PackageTypeModelEntity.size() > 0) {
                for (PackageTypeModelEntity items : _PackageTypeModelEntity) {
                    if (items.getCustomType().equals(customType))
                        return new PackageTypeModel(items);
                }
                return null;
            }
        }

        return null;
    }

    /**
     * Lets the host react to a finished task: a false result from OnTaskComplete sends the panel
     * back through goBack, and true leaves the screen as the host set it.
     */
    private void CustomPalletScreenTaskOnTaskComplete(ShipmentItemContainerModel model) {
        if (mActivity instanceof ScanSSCCActivity) {
            if (!scanSSCCActivity.OnTaskComplete(model)) {
                goBack();
            }
        } else if (mActivity instanceof BuildPalletActivity) {
            if (!buildPalletActivity.OnTaskComplete(model)) {
                goBack();
            }
        }
    }

    /**
     * Saves the panel state into outState: the container as Gson JSON, the preference flags,
     * messageHaz, a host tag, the five field texts and the panel visibilities. For the scan host,
     * the screen blocker's visibility is saved too. Only one child saves its own state, with the
     * instructions taking precedence over the blocker. outState is replaced by what that child
     * returns, so callers use the returned Bundle.
     */
    public Bundle keepDataFromCustomPackage(Bundle outState) {
        if (container != null) {
            String containerString = new Gson().toJson(container);
            outState.putString("container", containerString);
        }

        // The spinner selection and the type lists are not saved; the constructor rebuilds them,
        // and retrieveDataFromCustomPackage then overwrites only the field texts.
        outState.putBoolean("ShowTaskPalletNumberScreenBool", ShowTaskPalletNumberScreenBool);
        outState.putBoolean("ShowHazardousInfoBool", ShowHazardousInfoBool);
        outState.putBoolean("TaskCompleteWarningBool", TaskCompleteWarningBool);
        outState.putString("messageHaz", messageHaz);
        if (mActivity instanceof ScanSSCCActivity) {
            outState.putString("mActivity", "ScanSSCCActivity");
            outState.putString("txtWeight", txtWeight.getText().toString());
            outState.putString("txtVolume", txtVolume.getText().toString());
            outState.putString("txtWidth", txtWidth.getText().toString());
            outState.putString("txtDepth", txtDepth.getText().toString());
            outState.putString("txtHeight", txtHeight.getText().toString());
            // Visibility is stored as the View constant and compared with View.VISIBLE on restore.
            outState.putInt("activity_handling_instructions2", scanSSCCActivity.activity_handling_instructions.getVisibility());
            outState.putInt("hub_screen_blocker_with_list2", scanSSCCActivity.hub_screen_blocker_with_list.getVisibility());
            if (scanSSCCActivity.activity_handling_instructions.getVisibility() == View.VISIBLE && handlingInstructions != null) {
                outState = handlingInstructions.keepDataFromHandling(outState);
            } else if (scanSSCCActivity.hub_screen_blocker_with_list.getVisibility() == View.VISIBLE && dialogScreenBlocker != null) {
                outState = dialogScreenBlocker.keepDataFromDialogScreenBlocker(outState);
            }
        } else if (mActivity instanceof BuildPalletActivity) {
            outState.putString("mActivity", "BuildPalletActivity");
            outState.putString("txtWeight", txtWeight.getText().toString());
            outState.putString("txtVolume", txtVolume.getText().toString());
            outState.putString("txtWidth", txtWidth.getText().toString());
            outState.putString("txtDepth", txtDepth.getText().toString());
            outState.putString("txtHeight", txtHeight.getText().toString());

            outState.putInt("activity_handling_instructions2", buildPalletActivity.activity_handling_instructions.getVisibility());
            if (buildPalletActivity.activity_handling_instructions.getVisibility() == View.VISIBLE && handlingInstructions != null) {
                outState = handlingInstructions.keepDataFromHandling(outState);
            }
        }

        return outState;
    }

    /**
     * Restores what keepDataFromCustomPackage saved. It must be called after the constructor,
     * because it writes into the views that populateLayout found. The saved flags override the
     * preference values the constructor read, and a Bundle without the mActivity key makes the
     * equals calls throw.
     */
    public void retrieveDataFromCustomPackage(Bundle savedInstanceState) {
        ShowTaskPalletNumberScreenBool = savedInstanceState.getBoolean("ShowTaskPalletNumberScreenBool");
        ShowHazardousInfoBool = savedInstanceState.getBoolean("ShowHazardousInfoBool");
        TaskCompleteWarningBool = savedInstanceState.getBoolean("TaskCompleteWarningBool");
        messageHaz = savedInstanceState.getString("messageHaz");

        if (savedInstanceState.getString("container") != null) {
            // The restored container replaces the field, but the spinner listener keeps the
            // _container it captured in the constructor.
            container = new Gson().fromJson(savedInstanceState.getString("container"),
                    ShipmentItemContainerModel.class);
        }

        if (savedInstanceState.getString("mActivity").equals("ScanSSCCActivity")) {
            // The saved texts overwrite the values the constructor pre-filled from the first
            // package type.
            txtWeight.setText(savedInstanceState.getString("txtWeight"));
            txtVolume.setText(savedInstanceState.getString("txtVolume"));
            txtWidth.setText(savedInstanceState.getString("txtWidth"));
            txtDepth.setText(savedInstanceState.getString("txtDepth"));
            txtHeight.setText(savedInstanceState.getString("txtHeight"));

            if (savedInstanceState.getInt("activity_handling_instructions2") == View.VISIBLE) {
                handlingInstructions = new HandlingInstructions(mContext, scanSSCCActivity, this, container);
                handlingInstructions.retrieveDataFromHandling(savedInstanceState);
            }
            // The blocker is re-created with an empty message and no container, then filled from
            // the Bundle by its own restore method.
            if (savedInstanceState.getInt("hub_screen_blocker_with_list2") == View.VISIBLE) {
                dialogScreenBlocker = new DialogScreenBlocker(mContext,
                        scanSSCCActivity, "", null, false);
                dialogScreenBlocker.retrieveDataFromScreenBlocker(savedInstanceState);
            }
        }
        if (savedInstanceState.getString("mActivity").equals("BuildPalletActivity")) {
            txtWeight.setText(savedInstanceState.getString("txtWeight"));
            txtVolume.setText(savedInstanceState.getString("txtVolume"));
            txtWidth.setText(savedInstanceState.getString("txtWidth"));
            txtDepth.setText(savedInstanceState.getString("txtDepth"));
            txtHeight.setText(savedInstanceState.getString("txtHeight"));

            // The build host restores only the instructions panel; keepDataFromCustomPackage saves
            // no blocker state for it.
            if (savedInstanceState.getInt("activity_handling_instructions2") == View.VISIBLE) {
                handlingInstructions = new HandlingInstructions(mContext, buildPalletActivity, this, container);
                handlingInstructions.retrieveDataFromHandling(savedInstanceState);
            }
        }
    }


}
