/*
 * Runs an SSCC scanning screen made of overlapping ConstraintLayout panels inside one activity,
 * where back navigation hides whichever panel is on top and usually brings back the scan panel.
 * The selected container is kept in the one-element item array, which anonymous listeners read.
 * Both the print-options dialog and the reconstruct path check that container's state, print it
 * through PrintService.Print2 and then redraw it through ScreenInfo. Typed values pass through
 * saveInsertedValue, which filters printer-configuration scans before handing the value to scanIt.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import io.realm.Realm;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DeviceManagerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;

/**
 * Screen state is carried by panel visibility, not by separate fragments, so a check for which
 * layout is VISIBLE decides what back, printing and scanning do.
 */
public class ScanSSCCActivity extends BaseActivity {

    //region Views
    public ConstraintLayout activity_handling_instructions;
    /**
     * Overlay that can sit above the confirm-location panel; back hides it first, before leaving
     * that panel.
     */
    public ConstraintLayout hub_screen_blocker_with_list;
    /**
     * Its listOfCartons decides whether leaving the confirm-location panel needs a warning dialog.
     */
    private ConfirmLocation confirmLocation;

    public ConstraintLayout hub_scan_sscc_new_content;
    public ConstraintLayout hub_custom_package;
    public ConstraintLayout hub_damaged_generated_qrcode;
    public ConstraintLayout hub_damaged_lu;
    public ConstraintLayout hub_scan_confirm_location;
    public ConstraintLayout task_info;
    public TextView siteMap;
    public EditText txtSSCC;
    //endregion

    AlertDialog alertDialogPrint;
    /**
     * Set back to false once a ReconParcels container is finished in RecontructItem_Call.
     */
    private boolean isReconParcelStarted = false;
    // Holder for the currently selected container, shared with the anonymous listeners
    private final ShipmentItemContainerModel[] item = {null};

    /**
     * Only the first visible panel in this else-if order is handled, so the order matters. For
     * example, if the confirm-location panel and the blocker overlay are both visible, one press
     * hides only the overlay.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPref = getConfigurationsSharedPreferences(this);

        // When the base scan panel is showing, back leaves the activity and first drops the whole
        // navigation history.
        if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            finish();
            super.onBackPressed();
        } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
            // Overlays on the confirm-location panel are closed one per press, and the early
            // return keeps the panel itself in place.
            if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                hub_screen_blocker_with_list.setVisibility(View.GONE);
                return;
            } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {
                activity_handling_instructions.setVisibility(View.GONE);
                return;
            }

            HubApplication.activitiesHistory.clear();

            // With cartons still listed, Yes hands the first carton to goBackToScan and No does
            // nothing. With an empty list the method ends after clearing the history, leaving the
            // panel visible.
            if (confirmLocation.listOfCartons.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.title_alert));
                builder.setMessage(getString(R.string.pallet_not_started));

                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                confirmLocation.goBackToScan(confirmLocation.listOfCartons.get(0));
                            }
                        });

                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog a = builder.create();
                GenericHelpers.personalizeDialogs(this, a);
                a.show();

                return;
            }
        } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {
            // A site map containing "ConfirmLocation" marks instructions opened from the
            // confirm-location flow, so ConfirmLocation closes them itself instead of this method
            // returning to the scan panel.
            if (siteMap.getText().toString().contains("ConfirmLocation")) {
                confirmLocation.dismissHandlingInstructions();
                return;
            }

            activity_handling_instructions.setVisibility(View.GONE);

            // The camera is restarted only when the "cameraActive" preference is true; it defaults
            // to false.
            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));
            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (task_info.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            task_info.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            hub_scan_confirm_location.setVisibility(View.VISIBLE);
        } else if (hub_custom_package.getVisibility() == View.VISIBLE) {
            // Unlike the other branches, leaving the custom-package panel removes only the last
            // history entry.
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            hub_custom_package.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));
            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            // The custom-package panel is hidden here too, and no other panel is made visible.
            hub_screen_blocker_with_list.setVisibility(View.GONE);
            hub_custom_package.setVisibility(View.GONE);
        } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            hub_damaged_lu.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            //DELETE ALL IMAGES TAKEN
            try (Realm realm = Realm.getDefaultInstance()) {
                // The transaction runs in a try-with-resources block so the Realm instance is
                // closed afterwards. It deletes every ImagesToSaveEntity row in the default realm.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                    }
                });
            }

            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE) {
            // Leaving the generated QR code panel does not restart the camera.
            HubApplication.activitiesHistory.clear();
            hub_damaged_generated_qrcode.setVisibility(View.GONE);

            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        }
    }



    //region Helpers
    //region Print SSCC
    private void PrintSSCC_Call() {
        // Builds the print-options dialog from the print_options layout. Its two buttons run the
        // same checks and differ only in the last argument to Print2: false for the label, true
        // for packing lists. The dialog is kept in alertDialogPrint so those listeners can dismiss
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View cellView = this.getLayoutInflater().inflate(R.layout.print_options, null);

        TextView titleDesc = cellView.findViewById(R.id.title);
        titleDesc.setText(getString(R.string.print_options));

        builder.setView(cellView);

        Button printLabel = cellView.findViewById(R.id.printLabel);
        printLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AllowFinishLaterPrinting = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this).getBoolean("AllowPrintingNotFinished", false);

                try {
                    // Printing is tried only for a container that has a zero recon type, a parent
                    // SSCC or a type other than "BX". For example, recon type 2 with no parent and
                    // type "BX" fails all three tests and goes straight to ScreenInfo without
                    // printing.
                    if (item[0] != null &&
                            (item[0].getReconType() == 0
                                    || !TextUtils.isEmpty(item[0].getParentSSCC())
                                    || !item[0].getSSCCType().equals("BX")
                            )
                    ) {
                        // A container may print when its status id is 3 or the
                        // "AllowPrintingNotFinished" setting is on. Otherwise a toast is shown,
                        // and the return skips the dismiss, leaving the dialog open.
                        if (item[0].getContainerStatusId() == 3 || AllowFinishLaterPrinting) {
                            boolean printed = PrintService.Print2(ScanSSCCActivity.this, item[0], false);

                            if (printed) {
                                DeviceManagerModel deviceManager = null;
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                                    if (model != null) {
                                        deviceManager = new DeviceManagerModel(model);
                                    }
                                }

                                String message = "";
                                // NORMAL is chosen when no DeviceManagerModelEntity row exists or
                                // both printer IPs are empty. Otherwise at least one IP is set and
                                // DIRECT is chosen; for example, an empty printer IP with a
                                // post-printer IP set gives DIRECT.
                                if (deviceManager == null || (TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())))
                                    message += "NORMAL PRINTING\n";
                                else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0 || deviceManager.getPostPrinterIP().length() > 0)
                                    message += "DIRECT PRINTING\n";

                                message += "Send to printer but NOT FINISHED.";

                                showToast(message);
                            }

                        } else {
                            showToast(getString(R.string.carton_is_not_finished));
                            return;
                        }
                    }

                    // The screen is refreshed whether printing was skipped, succeeded or returned
                    // false.
                    ScreenInfo(item[0], false);
                } catch (Exception ex) {
                    // Any exception only shows a toast, and the dialog is still dismissed below.
                    showToast(getString(R.string.something_went_wrong));
                }

                alertDialogPrint.dismiss();
            }
        });

        Button printPackingLists = cellView.findViewById(R.id.printPackingLists);
        // Same flow as the label button, with true passed to Print2.
        printPackingLists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AllowFinishLaterPrinting = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this).getBoolean("AllowPrintingNotFinished", false);

                try {
                    if (item[0] != null &&
                            (item[0].getReconType() == 0
                                    || !TextUtils.isEmpty(item[0].getParentSSCC())
                                    || !item[0].getSSCCType().equals("BX")
                            )
                    ) {
                        if (item[0].getContainerStatusId() == 3 || AllowFinishLaterPrinting) {
                            boolean printed = PrintService.Print2(ScanSSCCActivity.this, item[0], true);

                            if (printed) {
                                DeviceManagerModel deviceManager = null;
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                                    if (model != null) {
                                        deviceManager = new DeviceManagerModel(model);
                                    }
                                }

                                String message = "";
                                if (deviceManager == null || (TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())))
                                    message += "NORMAL PRINTING\n";
                                else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0 || deviceManager.getPostPrinterIP().length() > 0)
                                    message += "DIRECT PRINTING\n";

                                message += "Send to printer but NOT FINISHED.";

                                showToast(message);
                            }

                        } else {
                            showToast(getString(R.string.carton_is_not_finished));
                            return;
                        }
                    }

                    ScreenInfo(item[0], false);
                } catch (Exception ex) {
                    showToast(getString(R.string.something_went_wrong));
                }

                alertDialogPrint.dismiss();
            }
        });

        // The dismiss button only closes the dialog and prints nothing.
        builder.setPositiveButton(R.string.dismiss_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface RefreshListDialog, int which) {
                RefreshListDialog.dismiss();
            }
        });

        // Stored in the field before show() so the button listeners above can dismiss it.
        alertDialogPrint = builder.create();

        GenericHelpers.personalizeDialogs(this, alertDialogPrint);

        alertDialogPrint.show();
    }
    //endregion

    //region Reconstruct item call
    private void RecontructItem_Call() {
        // Reads the hub settings that steer this call: custom LU type, the recon types that use
        // it, hazardous info and holding split shipments.
        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);
        boolean UseCustomLUTypePrint = sharedPref.getBoolean("UseCustomLUType", false);
        String reconTypeToUseCustom = sharedPref.getString("ReconstructionTypesToUseCustomLUType", "");
        boolean showHazardousInfo = sharedPref.getBoolean("ShowHazardousInfo", false);
        boolean HoldSplitShipments = sharedPref.getBoolean("HoldSplitShipments", false);

        try {
            if (item[0] != null) {
                // A held container is refused only when "HoldSplitShipments" is on.
                if (item[0].getHold() == 1 && HoldSplitShipments) {
                    showToast(getString(R.string.split_shipment));

                    return;
                }

                // The match is substring containment on the setting. A value "12" therefore
                // matches recon types 1, 2 and 12, and any match routes to the custom-package
                // panel instead of printing.
                if (UseCustomLUTypePrint && reconTypeToUseCustom.contains(String.valueOf(item[0].getReconType()))) {
                    ShowCustomPackage(item[0], "ScanSSCCNew", "");
                    return;
                }

                // The container is marked Finished only after Print2 reports success, and the rest
                // runs only when FinishPallet returns a positive count.
                boolean printed = PrintService.Print2(this, item[0], false);

                if (printed) {
                    if (ScanService.FinishPallet(this, item[0], Enums.ContainerStatusEnum.Finished.id()) > 0) {
                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id())
                            isReconParcelStarted = false;

                        DeviceManagerModel deviceManager = null;
                        try (Realm realm = Realm.getDefaultInstance()) {
                            DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                            if (model != null) {
                                deviceManager = new DeviceManagerModel(model);
                            }
                        }

                        String message = "";
                        // Unlike the print dialog, this message looks only at the printer IP, not
                        // the post-printer IP.
                        if (deviceManager == null || TextUtils.isEmpty(deviceManager.getPrinterIP()))
                            message += "NORMAL PRINTING\n";
                        else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0)
                            message += "DIRECT PRINTING\n";

                        message += "Container Finished and Send to Printer";

                        showToast(message);

                        // Updates the in-memory container to Finished so ScreenInfo and later
                        // status checks see the finished state without reloading it.
                        item[0].setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                        ScreenInfo(item[0], false);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    //endregion


    private void saveInsertedValue() {
        // Takes the typed or scanned text as it stands in the input field.
        String scannedValue = txtSSCC.getText().toString();

        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);

        //Check first to see if the scanned value is to update the printer
        if (!CheckScannedValueForPrinterIPConfig(scannedValue)) {
            // With "ScanOnlySSCCType" on, only the last 18 characters are kept. For example, a
            // 20-character scan keeps substring(2, 20), dropping the first two characters.
            if (sharedPref.getBoolean("ScanOnlySSCCType", false) && scannedValue.length() > 18)
                scannedValue = scannedValue.substring(scannedValue.length() - 18, scannedValue.length());
            scanIt(scannedValue);
        } else {
            // A value used as printer configuration is not scanned; the field is just cleared.
            txtSSCC.setText("");
        }
    }
    //endregion
}
