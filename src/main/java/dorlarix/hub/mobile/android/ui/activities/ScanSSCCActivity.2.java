/*
 * Runs a scan screen for container SSCCs that holds several panels in one layout and shows one at
 * a time by switching their visibility: the scan content, confirm location, custom package,
 * damaged LU, damage QR code, task info and handling instructions. populateLayout binds the views
 * and sets the starting visibility, and configureActivities then attaches listeners to those same
 * fields, so it must run after populateLayout. The helper objects (ConfirmLocation, CustomPackage,
 * DamageLU, DamageQRCode) own the buttons on their panels. dispatchKeyEvent and onKeyDown check
 * which panel is visible and send the hardware Enter key, the function keys and typed characters
 * to that panel's controls.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import io.realm.Realm;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;
import dorlarix.hub.mobile.android.ui.activityHelpers.CustomPackage;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageLU;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageQRCode;

/**
 * The activity keeps the helper objects in fields so the key handlers can reach the buttons of
 * whichever panel is open; a null helper means its panel was never opened.
 */
public class ScanSSCCActivity extends BaseActivity {

    //region Variables
    public LinearLayout goBack;

    public TextView lblScanSSCC;
    public TextView lblProcessArea;
    public TextView lblSSCC;
    public TextView lblRoutingInfo;
    public TextView siteMap;
    public TextView lblReconType;
    public TextView txtStandardLane;
    public TextView lblPalletSSCC;
    public TextView lblWeight;

    public Button btMainMenu;
    public Button btLockUnlockScanProcess;
    public Button btSetReasoncode;
    public Button btPrintGS1;
    public Button btFinishPallet;

    public TextView lblHandlingInstructions;

    public EditText txtSSCC;

    public ListView txtSSCCDetail;
    /**
     * Wraps ssccList directly, so entries added to the list appear in txtSSCCDetail only after the
     * adapter is told that its data changed.
     */
    public ArrayAdapter ssccS;
    public ArrayList<String> ssccList;

    public ConstraintLayout task_info;
    public ConstraintLayout hub_scan_sscc_new_content;
    public ConstraintLayout hub_scan_confirm_location;
    public ConstraintLayout hub_custom_package;
    public ConstraintLayout hub_screen_blocker_with_list;
    public ConstraintLayout hub_damaged_lu;
    public ConstraintLayout hub_damaged_generated_qrcode;
    public ConstraintLayout activity_handling_instructions;

    private GenericHelpers genericHelpers;
    /**
     * item[0] holds the container the reason-code action works on; while it is null,
     * setReasonCodeCall does nothing.
     */
    private final ShipmentItemContainerModel[] item = {null};
    private ConfirmLocation confirmLocation;
    private CustomPackage customPackage;
    private DamageLU damageLU;
    private DamageQRCode damageQRCode;

    //endregion

    //region Screen
    private void populateLayout() {
        // Only the scan content panel starts visible; every other panel starts GONE, and the key
        // handlers depend on these visibility flags to know which screen is active.
        hub_scan_sscc_new_content = findViewById(R.id.hub_scan_sscc_new_content);
        hub_scan_sscc_new_content.setVisibility(View.VISIBLE);

        hub_scan_confirm_location = findViewById(R.id.hub_scan_confirm_location);
        hub_scan_confirm_location.setVisibility(View.GONE);

        hub_custom_package = findViewById(R.id.hub_custom_package);
        hub_custom_package.setVisibility(View.GONE);

        hub_screen_blocker_with_list = findViewById(R.id.hub_screen_blocker_with_list);
        hub_screen_blocker_with_list.setVisibility(View.GONE);

        activity_handling_instructions = findViewById(R.id.activity_handling_instructions);
        activity_handling_instructions.setVisibility(View.GONE);

        task_info = findViewById(R.id.task_info);
        task_info.setVisibility(View.GONE);

        hub_damaged_lu = findViewById(R.id.hub_damaged_lu);
        hub_damaged_lu.setVisibility(View.GONE);

        hub_damaged_generated_qrcode = findViewById(R.id.hub_damaged_generated_qrcode);
        hub_damaged_generated_qrcode.setVisibility(View.GONE);

        lblScanSSCC = findViewById(R.id.lblScanSSCC);
        lblProcessArea = findViewById(R.id.lblProcessArea);
        lblSSCC = findViewById(R.id.lblSSCC);
        lblReconType = findViewById(R.id.lblReconType);
        txtStandardLane = findViewById(R.id.lblLane);
        lblRoutingInfo = findViewById(R.id.lblRoutingInfo);
        txtSSCCDetail = findViewById(R.id.lstItemSSCC);

        ssccList = new ArrayList<>();
        ssccS = new ArrayAdapter(this, R.layout.simple_dropdown_item_3lines, ssccList);
        txtSSCCDetail.setAdapter(ssccS);

        lblHandlingInstructions = findViewById(R.id.lblHandlingInstructions);
        // Lets the handling-instructions text scroll inside its own bounds when the text is longer
        // than the view.
        lblHandlingInstructions.setMovementMethod(new ScrollingMovementMethod());

        txtSSCC = findViewById(R.id.txtScannedSSCC);

        lblPalletSSCC = findViewById(R.id.lblPalletSSCC);
        lblWeight = findViewById(R.id.lblWeight);

        btFinishPallet = findViewById(R.id.btFinishPallet);
        btPrintGS1 = findViewById(R.id.btPrintGS1);
        btLockUnlockScanProcess = findViewById(R.id.btLockUnlockScanProcess);
        btMainMenu = findViewById(R.id.btMainMenu);
        btSetReasoncode = findViewById(R.id.btSetReasoncode);

        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
    }
    //endregion

    //region Activities
    private void configureActivities() {

        //MARK: btMainMenu click
        btMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history is cleared before any panel check, so it is emptied even when the
                // press then does nothing, for example on the confirm-location panel with no
                // cartons.
                HubApplication.activitiesHistory.clear();
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE)
                {
                    finish();
                }
                else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE)
                {
                    // With an empty carton list, or with any panel other than the two checked here
                    // showing, the button does nothing else; the prompt appears only when cartons
                    // are pending.
                    if (confirmLocation.listOfCartons.size() > 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage(getString(R.string.pallet_not_started));
                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming only switches back to the scan panel; the activity
                                // stays open and the carton list is not touched here.
                                hub_scan_confirm_location.setVisibility(View.GONE);
                                hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
                            }
                        });

                        builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        genericHelpers.personalizeDialogs(ScanSSCCActivity.this, alertDialog);
                        alertDialog.show();
                    }

                }

            }
        });


        //region Other Buttons
        //MARK: btLockUnlockScanProcess click
        btLockUnlockScanProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared PresortScanLocked value picks the next mode: 0 selects presort, 1
                // selects pallet, and any other value such as 2 or -1 selects auto.
                if (HubApplication.PresortScanLocked == 0)
                {
                    setScanModel(Enums.ScanMode.presort);
                }
                else if (HubApplication.PresortScanLocked == 1)
                {
                    setScanModel(Enums.ScanMode.pallet);
                }
                else
                {
                    setScanModel(Enums.ScanMode.auto);
                }
            }
        });
        //endregion

        //MARK: on txtSSCC key listener
        txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Saves only on the Enter key-down. Returning true consumes that event, and the
                // matching key-up is swallowed by dispatchKeyEvent, so one scan ending in Enter
                // saves once.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    saveInsertedValue();
                    return true;
                }

                return false;
            }
        });

        btPrintGS1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                genericHelpers.writeToLog(ScanSSCCActivity.this, "INTERACTION -> Scan SSCC Activity - Print Pressed", null);
                PrintSSCC_Call();
            }
        });

        btFinishPallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                genericHelpers.writeToLog(ScanSSCCActivity.this, "INTERACTION -> Scan SSCC Activity - Finish Pressed", null);
                RecontructItem_Call();
            }
        });

        //region Other Buttons
        btSetReasoncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReasonCodeCall();
            }
        });
        //endregion

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try-with-resources closes the Realm instance after the transaction, before
                // the history is cleared and the activity finishes.
                try (Realm realm = Realm.getDefaultInstance())
                {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Deletes every pending ImagesToSaveEntity row, not only rows tied to
                            // the current container, so leaving this way discards all queued
                            // images.
                            realm.where(ImagesToSaveEntity.class)
                                    .findAll().deleteAllFromRealm();
                        }
                    });
                }
                HubApplication.activitiesHistory.clear();
                finish();
            }
        });
    }
    //endregion

    //region Other Methods

    //MARK: setReasonCodeCall
    private void setReasonCodeCall() {
        if (item[0] != null)
        {
            // A toast is shown only when all three conditions hold: the container is damaged, its
            // status is Finished, and its task group contains "_DAMAGE". A container that is
            // damaged but not finished still opens the damage panel.
            if (item[0].isDamaged() && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && item[0].getTaskGroup().contains("_DAMAGE"))
            {
                showToast(getString(R.string.already_marked_damaged));
            }
            else
            {
                showDamageLU(item[0], "ScanSSCCNew");
            }
        }
    }

    //MARK: showDamageLU
    private void showDamageLU(ShipmentItemContainerModel lu, String actionAfterFinish) {
        // The camera is turned off before the damage panel helper is created. The stored damageLU
        // reference is what the F1 and F4 handlers later use to press its Save and Cancel buttons.
        disableCamera();
        damageLU = new DamageLU(this, ScanSSCCActivity.this, lu);
    }

    /**
     * Show DamageQRCode Screen
     *
     * @param bitmap Bitmap
     */
    public void showDamageQRCode(Bitmap bitmap) {
        // Keeps the created helper in damageQRCode; no key handling here refers to it.
        damageQRCode = new DamageQRCode(this, ScanSSCCActivity.this, bitmap);
    }

    //endregion

    //region Key Listener
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handles only the Enter key-up and always returns true without calling super, so views
        // never receive it; the Enter key-down still passes through to txtSSCC's listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View activeView = getCurrentFocus();

            if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                // This local scan field shadows the txtSSCC field inside this branch only, and on
                // the confirm-location panel it is the carton scan field that gets focus back.
                EditText txtSSCC = hub_scan_confirm_location.findViewById(R.id.txtScanCarton);
                if (activeView != null &&
                        activeView != txtSSCC){
                    activeView.clearFocus();
                    txtSSCC.requestFocus();
                }

                // While either activity dialog is open, the scanned text is dropped so a scan
                // aimed at the dialog does not stay in the field.
                if (alertDialog.isShowing() || alertDialog2.isShowing())
                {
                    txtSSCC.setText("");
                }

            } else if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE) {

                if (activeView != null &&
                        activeView != this.txtSSCC){
                    activeView.clearFocus();
                    // No local is declared in this branch, so this is the activity's own SSCC
                    // field.
                    txtSSCC.requestFocus();
                }

                if (alertDialog.isShowing() || alertDialog2.isShowing())
                {
                    txtSSCC.setText("");
                }
            }
            else {
                // On any other panel, Enter only removes focus from the current view and gives it
                // to none.
                if (activeView != null){
                    activeView.clearFocus();
                }
            }

            return true;
        }

        // In each else-if chain the first visible panel with a visible target button wins. For
        // example, F1 on the scan panel presses Finish Pallet, and on the custom package panel it
        // presses Finish. After the function keys are handled, the event still goes on to super
        // below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Function keys trigger the visible button of the current screen
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {

                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btFinishPallet.getVisibility() == View.VISIBLE) {
                    btFinishPallet.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null && confirmLocation.btCreateNewPallet.getVisibility() == View.VISIBLE) {
                    confirmLocation.btCreateNewPallet.performClick();
                }
                else if (hub_custom_package.getVisibility() == View.VISIBLE &&
                        customPackage != null && customPackage.btFinish.getVisibility() == View.VISIBLE) {
                    customPackage.btFinish.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE &&
                        damageLU != null && damageLU.btSave.getVisibility() == View.VISIBLE) {
                    damageLU.btSave.performClick();
                }
            }
            // F2 means Print on the scan panel and Cancel on the custom package panel.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {

                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btPrintGS1.getVisibility() == View.VISIBLE) {
                    btPrintGS1.performClick();
                } else if (hub_custom_package.getVisibility() == View.VISIBLE &&
                        customPackage != null && customPackage.btCancel.getVisibility() == View.VISIBLE) {
                    customPackage.btCancel.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3 &&
                hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                btLockUnlockScanProcess.getVisibility() == View.VISIBLE) {
                    btLockUnlockScanProcess.performClick();
            }
            // F4 acts as the back or main-menu key: Main Menu on the scan panel, Back on confirm
            // location, button1 of the task info screen, and Cancel on the damaged LU panel.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btMainMenu.getVisibility() == View.VISIBLE){
                        btMainMenu.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null &&  confirmLocation.btBack.getVisibility() == View.VISIBLE){
                    confirmLocation.btBack.performClick();
                } else if (task_info.getVisibility() == View.VISIBLE &&
                        confirmLocation.taskInfoActivity != null &&
                        confirmLocation.taskInfoActivity.button1.getVisibility() == View.VISIBLE) {
                    confirmLocation.taskInfoActivity.button1.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE &&
                        damageLU != null && damageLU.btCancel.getVisibility() == View.VISIBLE) {
                    damageLU.btCancel.performClick();
                }
            }
            // F5 opens the damage flow: the reason-code button on the scan panel, or the Damage
            // button on confirm location.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F5) {
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btSetReasoncode.getVisibility() == View.VISIBLE){
                    btSetReasoncode.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null && confirmLocation.btDamage.getVisibility() == View.VISIBLE) {
                    confirmLocation.btDamage.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F6 &&
                    hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                if (confirmLocation != null && confirmLocation.btTaskInfo.getVisibility() == View.VISIBLE)
                {
                    confirmLocation.btTaskInfo.performClick();
                }
            }
            // F8 skips any button check and calls the custom package helper's changeLogisticUnit
            // directly whenever that panel is visible.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F8 &&
                hub_custom_package.getVisibility() == View.VISIBLE &&
                customPackage != null) {
                    customPackage.changeLogisticUnit();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Android calls this only for key-downs that no focused view consumed. It always returns true,
     * so none of these keys fall through to the default handling while a dialog is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!alertDialog.isShowing() && !alertDialog2.isShowing())
        {
            // A first Back press runs onBackPressed; repeats while the key is held are consumed
            // and ignored.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete is consumed so it cannot reach the branch below and replace the field's
                // text with a non-printing character.
                return true;
            }
            else {
                if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                    EditText txtSSCC = hub_scan_confirm_location.findViewById(R.id.txtScanCarton);
                    txtSSCC.requestFocus();
                    // Replaces the field's whole text with the single character of this key and
                    // puts the cursor at the end. After that the field has focus and receives the
                    // next keys itself, so a scanner's first character is not lost when focus was
                    // elsewhere.
                    txtSSCC.setText("" + (char) event.getUnicodeChar());
                    txtSSCC.setSelection(txtSSCC.length());
                } else {
                    // On every panel except confirm location, including the damage and custom
                    // package panels, typed characters go into the activity's SSCC field.
                    txtSSCC.requestFocus();
                    txtSSCC.setText("" + (char) event.getUnicodeChar());
                    txtSSCC.setSelection(txtSSCC.length());
                }
            }
        }

        return true;
    }
    //endregion
}
