/*
 * Handles one barcode scan on the SSCC screen. It cleans the input, sends warehouse-location codes
 * elsewhere, validates the handling-unit code, then looks the container up in the local Realm
 * store, first by its own SSCC and then by its parent SSCC. Based on the container's wave release,
 * status, pallet membership and hub settings read from shared preferences, it either stops with a
 * message, finishes at once, or asks whether to process the whole pallet or break it. The field
 * item[0] and the flag movingToNewScreen are shared with dialog listeners that run after scanIt
 * has returned. Most paths that go on call continueProcessingScan and then finishScanIt, in that
 * order.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Case;
import io.realm.Realm;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;

/**
 * Screen that takes a scanned or typed code in txtSSCC and resolves it to a shipment container,
 * using the helpers it inherits from BaseActivity for dialogs, toasts and status updates.
 */
public class ScanSSCCActivity extends BaseActivity {
    //region Views
    public EditText txtSSCC;
    public TextView lblSSCC;
    public TextView lblPalletSSCC;
    public TextView lblRoutingInfo;
    public TextView txtStandardLane;

    //endregion
    //region Variables
    String scannedSSCC = "";

    /**
     * Single-slot holder for the container being processed. Its contents are replaced on every
     * scan that gets as far as the lookup, and the dialog listeners read item[0] when they fire,
     * not when they are built.
     */
    private final ShipmentItemContainerModel[] item = {null};
    /**
     * Tells finishScanIt and continueProcessingScan whether the flow is leaving this screen. Only
     * the custom-LU-type "yes" path sets it to true.
     */
    boolean movingToNewScreen = false;
    /**
     * Cleared after a ReconParcels container's pallet has been printed and finished on the
     * generic-package path.
     */
    private boolean isReconParcelStarted = false;
    //endregion


    public void scanIt(String input) {
        // Strips every character outside printable ASCII (0x20 to 0x7E), so control characters
        // embedded by the scanner never reach the lookups. For example, a group-separator byte
        // followed by "00123" leaves "00123".
        String valueToCheck = input.replaceAll("[^\\x20-\\x7e]", "");//Cleaning the code
        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);
        // WaveByWave turns on the API and working-wave check further down. It defaults to off when
        // the setting is absent.
        boolean waveByWave = sharedPref.getBoolean("WaveByWave", false);

        // An input made only of stripped characters counts as empty here. It only beeps, leaves
        // the text field unchanged and does not update scannedSSCC.
        if (TextUtils.isEmpty(valueToCheck)) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            return;
        }


        scannedSSCC = valueToCheck;
        String warehouseLocationPrefix = sharedPref.getString("WarehouseLocationPrefix", "");
        boolean onlySsccType = sharedPref.getBoolean("ScanOnlySSCCType", false);

        // Prefix matching ignores case: with prefix "loc", a scan of "LOC12" takes this branch and
        // skips all container handling.
        if (!TextUtils.isEmpty(warehouseLocationPrefix) && valueToCheck.toUpperCase().startsWith(warehouseLocationPrefix.toUpperCase())) {
            String warehouseLocation = valueToCheck.toUpperCase().replace(warehouseLocationPrefix.toUpperCase(), "");
            OutboundLaneOrWarehouseLocation();
            return;
        }

        // The helper may rewrite the code before the SSCC check, depending on the ScanOnlySSCCType
        // setting. From this point on, valueToCheck is the rewritten value.
        valueToCheck = ScanService.validateHandlingUnitBarcode(this, valueToCheck, onlySsccType);
        boolean isValidSSCC = ScanService.ValidateSSCC(this, valueToCheck);

        // An invalid code only clears the input; this method plays no beep for it.
        if (!isValidSSCC) {
            this.txtSSCC.setText("");
            return;
        }
        // The Realm instance is closed by try-with-resources. The entity is wrapped in a
        // ShipmentItemContainerModel inside the block, before the close.
        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity entity;
            // Codes longer than 17 characters also match on characters 1 to 17. An 18-character
            // scan "012345678901234567" is tried as itself and as "12345678901234567", uppercased.
            // Containers with status id 4 are excluded in both branches.
            if (valueToCheck.length() > 17) {
                entity = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", valueToCheck, Case.INSENSITIVE)
                        .or()
                        .equalTo("SSCC", valueToCheck.substring(1, 18).toUpperCase())
                        .and()
                        .notEqualTo("ContainerStatusId", 4)
                        .findFirst();
            } else {
                entity = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", valueToCheck,Case.INSENSITIVE)
                        .and()
                        .notEqualTo("ContainerStatusId", 4)
                        .findFirst();
            }
            // item[0] is reset on a miss so that a container from an earlier scan cannot carry
            // over.
            if (entity != null) {
                item[0] = new ShipmentItemContainerModel(entity);
            } else {
                item[0] = null;
            }
        }

        // Fallback lookup for a scanned pallet code: it takes the first container whose ParentSSCC
        // matches. Here the trimmed 17-character form is compared ignoring case instead of being
        // uppercased.
        if (this.item[0] == null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                ShipmentItemContainerModelEntity entity;
                if (valueToCheck.length() > 17) {
                    entity = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", valueToCheck, Case.INSENSITIVE)
                            .or()
                            .equalTo("ParentSSCC", valueToCheck.substring(1, 18), Case.INSENSITIVE)
                            .and()
                            .notEqualTo("ContainerStatusId", 4)
                            .findFirst();
                } else {
                    entity = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", valueToCheck, Case.INSENSITIVE)
                            .and()
                            .notEqualTo("ContainerStatusId", 4)
                            .findFirst();
                }
                if (entity != null) {
                    item[0] = new ShipmentItemContainerModel(entity);
                } else {
                    item[0] = null;
                }
            }
        }

        // Neither lookup found anything, so handling passes to ScanIt_ItemNull with the validated
        // code.
        if (this.item[0] == null) {
            ScanIt_ItemNull(valueToCheck);
            return;
        }

        // The remote wave check is skipped for containers in Missing status. A failed check clears
        // the input and stops the scan.
        if (waveByWave && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {
            if (!ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0])) {
                this.txtSSCC.setText("");
                return;
            }

        }

        if (this.item[0] != null) {
            // A status of 0 blocks the scan. It beeps, shows an alert naming the item's wave id,
            // hides any loading indicator and clears the input.
            if (this.item[0].getStatus() == 0) {
                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.title_alert));
                builder.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                GenericHelpers.personalizeDialogs(this, alertDialog);
                alertDialog.show();
                hideLoading();

                this.txtSSCC.setText("");
                return;
            }
            // Finished and Reconstructed containers skip the pallet logic and call finishScanIt
            // directly with movingToNewScreen false. continueProcessingScan is not called on this
            // path.
            if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id() || this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id()) {
                movingToNewScreen = false;
                finishScanIt(movingToNewScreen, this.item[0]);
            } else {
                // Pallet-membership handling runs only when the container has a non-empty parent
                // SSCC.
                if (!TextUtils.isEmpty(this.item[0].getParentSSCC())) {
                    // The old parent is captured here because the model's parent is cleared a few
                    // lines below, and the removal toast still needs it.
                    String oldParentSSCCOnMix = this.item[0].getParentSSCC() == null ?
                            "" : this.item[0].getParentSSCC();
                    // When the parent is a mixed pallet and the scan was the pallet code itself,
                    // the user is warned and the screen is reset. When a child was scanned, the
                    // whole mixed pallet is broken up and the child loses its parent.
                    if (CheckIfMixedParent(this.item[0].getParentSSCC())) {
                        if (this.item[0].getParentSSCC().equals(valueToCheck)) {
                            this.showToast(valueToCheck + getString(R.string.mixPalletWarning));
                            CleanStartScanScreen();
                            this.lblSSCC.setText("");
                            this.lblPalletSSCC.setText("");
                            this.txtStandardLane.setText("");
                            this.lblRoutingInfo.setText("");
                            this.lblRoutingInfo.setVisibility(View.GONE);
                            return;
                        }
                        // Removes every item from the pallet through ScanService. Only the
                        // in-memory model's parent is cleared afterwards, in the setParentSSCC
                        // call that follows.
                        ScanService.removeAllItemsFromPallet(this, this.item[0]);
                        this.showToast(getString(R.string.mixPalletRemoved) + " " + oldParentSSCCOnMix);
                        this.item[0].setParentSSCC("");
                    }
                }

                // A one-element array so the anonymous dialog listeners can change the flag, since
                // captured locals must be effectively final.
                final boolean[] continueProcessing = {true};
                boolean holdSplitShipments = sharedPref.getBoolean("HoldSplitShipments", false);
                boolean useCustomLUType = sharedPref.getBoolean("UseCustomLUType", false);
                boolean ParcelsOnly = sharedPref.getBoolean("ParcelContainersOnlyOnBuildContainerScreen", false);
                boolean ShowHazardousInfo = sharedPref.getBoolean("ShowHazardousInfo", false);

                // Presort pallet handling applies only when this setting is exactly the string
                // "1". A missing setting becomes "" and leaves it off.
                boolean scanPalletInPreSort = sharedPref.getString("ScanPalletInPresortMode", "").equals("1");
                // Final copies captured by the dialog listeners below.
                final boolean finalUseCustomLUType = useCustomLUType;
                final boolean finalParcelsOnly = ParcelsOnly;
                final boolean finalShowHazardousInfo = ShowHazardousInfo;
                // Only NotProcessed containers can raise the pallet prompt. Any other status goes
                // straight to continueProcessingScan and finishScanIt.
                if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                    // The prompt applies when a child of a pallet was scanned, meaning the
                    // container has a parent that differs from the scanned code. Scanning the
                    // pallet code itself goes to the plain continuation in the else branch.
                    if (!TextUtils.isEmpty(this.item[0].getParentSSCC()) && !this.item[0].getParentSSCC().equals(valueToCheck) && this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                        // The default target is to finish the entire pallet. The presort-mode and
                        // held-shipment rules below can replace it with PreSorted.
                        int targetStatus = Enums.ContainerStatusEnum.valueOf("Finished").id();

                        boolean cancelNeed = false;
                        String msgAlert = "Attention: You scanned a child SSCC from a Pallet.\nYES: FINISH Entire Pallet.\nNO: Break Pallet and Mark SSCC as Presorted.";
                        // In locked presort scan mode with presort pallet scanning enabled, the
                        // prompt offers to presort the pallet instead. It cancels when the status
                        // id is already at or above PreSorted's id.
                        if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id() && scanPalletInPreSort) {
                            targetStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id();
                            msgAlert = "Attention: You scanned a child SSCC from a Pallet.\nYES: PRESORT Entire Pallet.\nNO: Break Pallet and Mark SSCC as Presorted.";

                            if (this.item[0].getContainerStatusId() >= Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                continueProcessing[0] = false;
                                movingToNewScreen = false;
                                cancelNeed = true;
                            }
                        }


                        //Held split shipments only go to presorted; no prompt once the item already has a status.
                        if (this.item[0].getHold() == 1 && holdSplitShipments) {
                            targetStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id();
                            // For held split shipments any non-zero status id cancels the prompt.
                            // A zero id still prompts with PreSorted as the target.
                            if (this.item[0].getContainerStatusId() > 0) {
                                continueProcessing[0] = false;
                                cancelNeed = true;
                            }
                        }


                        // When cancelled, no dialog is shown and the scan goes straight to the
                        // continuation in the else branch with continueProcessing false.
                        if (!cancelNeed) {
                            boolean parcelOnlyOnBuild =  ParcelsOnly;

                            // The dialog flavour is chosen by the numeric id now in targetStatus.
                            // Only ids 3 and 1 prompt; any other id continues without asking.
                            if (targetStatus == 3) {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage(msgAlert);
                                int finalStatus = targetStatus;
                                ShipmentItemContainerModel finalShipmentItemContainerModel = this.item[0];
                                // Everything from here runs later, on the UI thread, when the user
                                // answers. scanIt has already returned by then, so the follow-up
                                // calls sit inside each listener.
                                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        // With custom LU types the package screen is opened and
                                        // the flow is marked as leaving this screen, unless the
                                        // ReconParcels rule below turns that back off.
                                        if (finalUseCustomLUType) {
                                            ShowCustomPackage(finalShipmentItemContainerModel, "ScanSSCCNew", "");
                                            continueProcessing[0] = false;
                                            movingToNewScreen = true;
                                            // Recurring rule: a ReconParcels container that is
                                            // PreSorted while
                                            // ParcelContainersOnlyOnBuildContainerScreen is on
                                            // gets a toast and is kept on this screen with
                                            // processing stopped.
                                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && finalParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                                showToast(getString(R.string.parcel_reconstruction_task));
                                                continueProcessing[0] = false;
                                                movingToNewScreen = false;
                                            }
                                            continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                            finishScanIt(movingToNewScreen, item[0]);
                                        } else {
                                            //GENERIC PACKAGE

                                            if (PrintService.Print2(ScanSSCCActivity.this, finalShipmentItemContainerModel, false)) {
                                                // The pallet is finished with the chosen status only
                                                // when Print2 returns true. A failed print skips the
                                                // status change but still runs the continuation
                                                // below.
                                                ScanService.FinishPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel, finalStatus);
                                                if (finalShipmentItemContainerModel.getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id()) {
                                                    isReconParcelStarted = false;
                                                }


                                            }
                                            // The generic-package path never leaves the screen,
                                            // whatever the print result.
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;

                                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && finalParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                                showToast(getString(R.string.parcel_reconstruction_task));
                                                continueProcessing[0] = false;
                                                movingToNewScreen = false;
                                            }
                                            continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                            finishScanIt(movingToNewScreen, item[0]);
                                        }

                                    }
                                });
                                // "No" breaks the pallet. Its items are removed, the scanned child
                                // becomes PreSorted with no parent, and the server is told of the
                                // change.
                                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel);
                                        finalShipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                                        finalShipmentItemContainerModel.setParentSSCC("");
                                        // The server call passes the new status id and that id
                                        // minus one. For example, a new id of 5 is sent with 4
                                        // alongside it, together with the location and the
                                        // now-empty parent.
                                        SetContainerStatusServer(finalShipmentItemContainerModel.getShipmentItemContainerId(), finalShipmentItemContainerModel.getContainerStatusId(), finalShipmentItemContainerModel.getContainerStatusId() - 1, finalShipmentItemContainerModel.getLocation(), finalShipmentItemContainerModel.getParentSSCC());
                                        continueProcessing[0] = false;
                                        movingToNewScreen = false;

                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && finalParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }

                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                GenericHelpers.personalizeDialogs(this, alertDialog);
                                alertDialog.show();
                            } else if (targetStatus == 1) {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage(msgAlert);
                                int finalStatus = targetStatus;
                                ShipmentItemContainerModel finalShipmentItemContainerModel = this.item[0];
                                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The status is set on the model first, so the
                                        // ReconParcels rule below sees the new status.
                                        finalShipmentItemContainerModel.setContainerStatusId(finalStatus);
                                        UpdatePalletStatus(finalShipmentItemContainerModel, finalStatus);
                                        continueProcessing[0] = false;

                                        // parcelOnlyOnBuild has the same value as
                                        // finalParcelsOnly. It is a separate name for the same
                                        // setting.
                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && parcelOnlyOnBuild && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }


                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                // Same pallet-breaking "No" handling as the other dialog flavour.
                                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel);
                                        finalShipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                                        finalShipmentItemContainerModel.setParentSSCC("");
                                        SetContainerStatusServer(finalShipmentItemContainerModel.getShipmentItemContainerId(), finalShipmentItemContainerModel.getContainerStatusId(), finalShipmentItemContainerModel.getContainerStatusId() - 1, finalShipmentItemContainerModel.getLocation(), finalShipmentItemContainerModel.getParentSSCC());
                                        continueProcessing[0] = false;
                                        movingToNewScreen = false;


                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && parcelOnlyOnBuild && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }

                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                GenericHelpers.personalizeDialogs(this, alertDialog);
                                alertDialog.show();
                            } else {


                                // No prompt for this target id. Only the ReconParcels rule is
                                // applied before continuing.
                                if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && parcelOnlyOnBuild && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                    showToast(getString(R.string.parcel_reconstruction_task));
                                    continueProcessing[0] = false;
                                    movingToNewScreen = false;
                                }
                                continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                                finishScanIt(movingToNewScreen, item[0]);

                            }
                        } else {

                            // Prompt was cancelled: continueProcessing is already false and only
                            // the ReconParcels rule may change the screen flag.
                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && finalParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                showToast(getString(R.string.parcel_reconstruction_task));
                                continueProcessing[0] = false;
                                movingToNewScreen = false;
                            }


                            continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                            finishScanIt(movingToNewScreen, item[0]);
                        }
                    } else {
                        // Child of a pallet not being rescanned through it (no parent left, or the
                        // pallet itself was scanned). Processing continues without a prompt.
                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && finalParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                            showToast(getString(R.string.parcel_reconstruction_task));
                            continueProcessing[0] = false;
                            movingToNewScreen = false;
                        }
                        continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);
                        finishScanIt(movingToNewScreen, item[0]);
                    }
                } else {


                    // Non-NotProcessed containers keep the current movingToNewScreen value and
                    // continueProcessing true. They skip the ReconParcels rule.
                    continueProcessingScan(movingToNewScreen, continueProcessing[0], finalShowHazardousInfo, item[0]);


                    finishScanIt(movingToNewScreen, item[0]);
                }
            }
        } else {
            finishScanIt(movingToNewScreen, this.item[0]);
        }
    }


}
