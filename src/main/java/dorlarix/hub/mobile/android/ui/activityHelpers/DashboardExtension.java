/*
 * Drives the dashboard's extension panel of buttons. The constructor binds the buttons, hides
 * those that DashboardActivity.HideScreens lists for this panel, then attaches click listeners,
 * and that order matters because hiding and wiring both use the bound fields. HideScreens is read
 * as comma-separated "screen.button" entries, and only entries whose screen part is "2" act here.
 * Most listeners open another activity, while btMain switches back to the dashboard's main
 * container within the same activity.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.ui.activities.DamageActivity;
import dorlarix.hub.mobile.android.ui.activities.DashboardActivity;
import dorlarix.hub.mobile.android.ui.activities.LabelActivity;
import dorlarix.hub.mobile.android.ui.activities.ReconPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.StackPalletsActivity;
import dorlarix.hub.mobile.android.ui.activities.WarehouseLocationActivity;

public class DashboardExtension {

    private Context mContext;
    private DashboardActivity mActivity;
    public Button  btReconstructPallet, btnFinishPalet, btPrintFakeLabel, btOutboundTruck;
    public Button bt_ContainerToPallet, btStackPallets, btLuDamaged, btLabelOptions, btMain, btLooseCartonToVP;

    public DashboardExtension(Context context, DashboardActivity activity) {

        mContext = context;
        mActivity = activity;
        populateLayoutObjects();
        setVisibility();
        configureActivities();
    }

    /**
     * Example: HideScreens "2.1,3.4,2.6" hides btReconstructPallet and btOutboundTruck and skips
     * "3.4" because its screen part is 3. Button codes with no case, such as "2", are ignored,
     * duplicates are harmless, and only VISIBLE buttons become GONE, so INVISIBLE ones stay as
     * they are.
     */
    private void setVisibility() {
        String screenHideId = "2";

        // An empty list skips parsing entirely, so no buttons are hidden.
        if(!DashboardActivity.HideScreens.equals("") && !DashboardActivity.HideScreens.isEmpty()){
            String[] screens = DashboardActivity.HideScreens.split("\\,");

            for(String screen: screens){
                // String.split takes a regex, so the dot must be escaped; an unescaped "." would
                // match every character.
                String screenId = screen.split("\\.")[0];
                //Check if is a button from this activity
                if(screenId.equals(screenHideId)){
                    String[] screenButtons = screen.split("\\.");
                    // The button code is the second dot-separated part, and any further parts are
                    // ignored, e.g. "2.3.9" acts as code "3".
                    String screenButton = screenButtons[1];

                    switch (screenButton){

                        case "1":
                            if (btReconstructPallet.getVisibility() == View.VISIBLE)
                                btReconstructPallet.setVisibility(View.GONE);
                            break;

                        case "3":
                            if (btPrintFakeLabel.getVisibility() == View.VISIBLE)
                                btPrintFakeLabel.setVisibility(View.GONE);
                            break;

                        case "4":
                            if (btMain.getVisibility() == View.VISIBLE)
                                btMain.setVisibility(View.GONE);
                            break;

                        case "5":
                            if (btLooseCartonToVP.getVisibility() == View.VISIBLE)
                                btLooseCartonToVP.setVisibility(View.GONE);
                            break;

                        case "6":
                            if (btOutboundTruck.getVisibility() == View.VISIBLE)
                                btOutboundTruck.setVisibility(View.GONE);
                            break;

                        case "7":
                            if (bt_ContainerToPallet.getVisibility() == View.VISIBLE)
                                bt_ContainerToPallet.setVisibility(View.GONE);
                            break;

                        case "8":
                            if (btStackPallets.getVisibility() == View.VISIBLE)
                                btStackPallets.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    private void populateLayoutObjects() {
        btReconstructPallet = (Button) mActivity.findViewById(R.id.btReconstructPallet);
        btnFinishPalet = (Button) mActivity.findViewById(R.id.btnFinishPalet);
        btPrintFakeLabel = (Button) mActivity.findViewById(R.id.btPrintFakeLabel);
        btOutboundTruck = (Button) mActivity.findViewById(R.id.btOutboundTruck);
        bt_ContainerToPallet = (Button) mActivity.findViewById(R.id.bt_ContainerToPallet);
        btStackPallets = (Button) mActivity.findViewById(R.id.btStackPallets);
        btLuDamaged = (Button) mActivity.findViewById(R.id.btLuDamaged);
        btLabelOptions = (Button) mActivity.findViewById(R.id.btLabelOptions);
        btMain = (Button) mActivity.findViewById(R.id.btMain);
        btLooseCartonToVP = (Button) mActivity.findViewById(R.id.btLooseCartonToVP);
    }

    private void configureActivities() {
        // Each activity launch uses startActivity without finishing, so the dashboard stays on the
        // back stack and Back returns to it.
        btReconstructPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(mActivity, ReconPalletActivity.class);
                mActivity.startActivity(t);
            }
        });

        btMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches panels inside DashboardActivity instead of launching anything.
                mActivity.main_container.setVisibility(View.VISIBLE);
                mActivity.main_container_extension.setVisibility(View.GONE);
            }
        });

        bt_ContainerToPallet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent t = new Intent(mActivity, WarehouseLocationActivity.class);
                // WarehouseLocationActivity receives the extra
                // "YesOutboundLane_NoWarehouseLocation" set to the id of Enums.DialogResult.No.
                t.putExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.No.id());
                mActivity.startActivity(t);
            }
        });

        btStackPallets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(mActivity, StackPalletsActivity.class);
                mActivity.startActivity(t);

            }
        });

        btLuDamaged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(mActivity, DamageActivity.class);
                mActivity.startActivity(t);

            }
        });

        btLabelOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(mActivity, LabelActivity.class);
                mActivity.startActivity(t);
            }
        });

    }
}
