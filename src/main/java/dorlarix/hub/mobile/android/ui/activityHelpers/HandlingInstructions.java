/*
 * Shows a shipment item's handling instructions inside the handling-instructions view of a
 * scan-SSCC or pallet-building screen, and routes the OK and Cancel buttons to whichever
 * collaborator was supplied. Each constructor records the screen, the item and either a
 * CustomPackage or a ConfirmLocation. It then runs populateLayout before configureActivities,
 * because the listeners are attached to buttons that populateLayout looks up. OK leads to adding
 * to the pallet or showing the custom page, and Cancel leads to dismissing or going back. The
 * shown text and the item can be saved to and restored from a Bundle, with the item stored as Gson
 * JSON.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;

/**
 * Handles the Handling Instructions layout for ScanSSCCActivity and BuildPalletActivity
 */
public class HandlingInstructions {

    /**
     * Each constructor sets at most one of these two collaborators; the click handlers check
     * mConfirmLocation first.
     */
    private CustomPackage mCustomPackage;
    private ConfirmLocation mConfirmLocation;
    private ShipmentItemContainerModel mItem;

    // components used in Handling Instructions Layout
    public TextView txtHandlingInstructions;
    public Button btOk;
    public Button btCancel;

    private Context mContext;
    private Activity mActivity;
    /**
     * Only the field matching the constructor's activity type is set and the other stays null;
     * populateLayout picks its branch by the runtime type of mActivity, so it reads the field that
     * was set.
     */
    private ScanSSCCActivity scanSSCCActivity;
    private BuildPalletActivity buildPalletActivity;

    public HandlingInstructions(Context mContext, ScanSSCCActivity mScanSSCCActivity, CustomPackage customPackage, ShipmentItemContainerModel item){
        this.mContext = mContext;
        this.mActivity = mScanSSCCActivity;
        this.scanSSCCActivity = mScanSSCCActivity;
        this.mCustomPackage = customPackage;
        this.mItem = item;
        populateLayout();
        configureActivities();
    }

    public HandlingInstructions(Context mContext, BuildPalletActivity mBuildPalletActivity, CustomPackage customPackage, ShipmentItemContainerModel item){
        this.mContext = mContext;
        this.mActivity = mBuildPalletActivity;
        this.buildPalletActivity = mBuildPalletActivity;
        this.mCustomPackage = customPackage;
        this.mItem = item;
        populateLayout();
        configureActivities();
    }

    public HandlingInstructions(Context mContext, ScanSSCCActivity mScanSSCCActivity, ConfirmLocation confirmLocation, ShipmentItemContainerModel item){
        this.mContext = mContext;
        this.mActivity = mScanSSCCActivity;
        this.scanSSCCActivity = mScanSSCCActivity;
        this.mConfirmLocation = confirmLocation;
        this.mItem = item;
        populateLayout();
        configureActivities();
    }

    public void populateLayout() {

        if(mActivity instanceof ScanSSCCActivity) {
            txtHandlingInstructions = (TextView) scanSSCCActivity.activity_handling_instructions.findViewById(R.id.txtHandlingInstructions);
            btOk = (Button) scanSSCCActivity.activity_handling_instructions.findViewById(R.id.btOk);
            btOk.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            btOk.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btOk.setTypeface(Typeface.DEFAULT_BOLD);
            btCancel = (Button) scanSSCCActivity.activity_handling_instructions.findViewById(R.id.btCancel);
        }
        else if(mActivity instanceof BuildPalletActivity){
            txtHandlingInstructions = (TextView) buildPalletActivity.activity_handling_instructions.findViewById(R.id.txtHandlingInstructions);
            btOk = (Button) buildPalletActivity.activity_handling_instructions.findViewById(R.id.btOk);
            btOk.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            btOk.setTextColor(mContext.getResources().getColor(R.color.color_white));
            btOk.setTypeface(Typeface.DEFAULT_BOLD);
            btCancel = (Button) buildPalletActivity.activity_handling_instructions.findViewById(R.id.btCancel);
        }

        // With no item the text stays empty and falls through to the placeholder below. Each "|"
        // separator gets a line break after it, so "Fragile|Keep dry" displays as "Fragile|" and
        // "Keep dry" on two lines.
        String customizingText = "";
        if(mItem != null)
            customizingText = mItem.getCustomizingText().replace("|", "|\n");
        customizingText = TextUtils.isEmpty(customizingText) ? " NO HANDLING INSTRUCTIONS " : customizingText;

        // The reading prompt is appended to every message, the placeholder included.
        txtHandlingInstructions.setText(customizingText+"\n Click OK when finish reading\nClick Cancel to go Back");

    }

    public void configureActivities() {

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither collaborator set, neither button does anything when clicked.
                if(mConfirmLocation != null) mConfirmLocation.AddToPallet("");
                else if(mCustomPackage != null) mCustomPackage.showCustomPage();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConfirmLocation != null) mConfirmLocation.dismissHandlingInstructions();
                else if(mCustomPackage != null) mCustomPackage.goBack();
            }
        });

    }

    /***
     * Saves the Handling Instructions state into the given bundle
     */
    public Bundle keepDataFromHandling(Bundle outState){

        // The displayed text is stored as is, so a restore shows it without rebuilding it from the
        // item. A null item is written as the JSON literal null and reads back as null.
        outState.putString("txtHandlingInstructions", txtHandlingInstructions.getText().toString());
        outState.putString("mItemHandling", new Gson().toJson(mItem));

        return outState;
    }

    /***
     * Restores the Handling Instructions state from the given bundle
     */
    public void retrieveDataFromHandling(Bundle savedInstanceState){

        // Requires the text view that every constructor looks up in populateLayout. The item is
        // replaced by a newly deserialized object, not the instance passed to the constructor.
        txtHandlingInstructions.setText(savedInstanceState.getString("txtHandlingInstructions"));
        mItem = new Gson().fromJson(savedInstanceState.getString("mItemHandling"), ShipmentItemContainerModel.class);

    }

}
