/*
 * Runs the outbound-truck menu and several sub-screens inside one activity, switching between them
 * only by showing and hiding layout containers. Helper objects, created when a screen is opened or
 * restored, run each sub-screen, while the activity keeps the shared toolbar, breadcrumb and key
 * handling. Whichever container is VISIBLE is the only record of the current screen. Save and
 * restore, the back key, the Enter and F1 to F5 keys, typed characters and scanner results all
 * branch on that visibility and send the work to the matching helper. onCreate must look up the
 * views before it wires the buttons or restores any saved state.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.ui.activityHelpers.AddContainerToTrailer;
import dorlarix.hub.mobile.android.ui.activityHelpers.CloseTrailer;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;
import dorlarix.hub.mobile.android.ui.activityHelpers.OutBoundTrailer;
import dorlarix.hub.mobile.android.ui.activityHelpers.OutBoundTrailerAux;
import dorlarix.hub.mobile.android.ui.activityHelpers.ReconstructionToShipping;

/**
 * There is no separate field for the current screen. Each handler below tests the containers'
 * visibility in its own fixed order, and the first VISIBLE match decides what happens.
 */
public class OutboundTruckActivity extends BaseActivity {

    /**
     * Set as the support action bar in onCreate. onBackPressed retitles it when it returns to the
     * menu or to the outbound trailer screen.
     */
    public Toolbar toolbar;

    /**
     * These are the sub-screen containers. Their visibility values are saved and restored as plain
     * ints, and they choose which helper receives keys, scans and back presses.
     */
    public ConstraintLayout outbound_trailer_aux, outbound_trailer, hub_screen_blocker_with_list, add_container_to_trailer, reconstruction_to_shipping, close_trailer;

    /**
     * Menu buttons, one per sub-screen plus a main button that finishes the activity. Their
     * visibility is saved and restored along with the containers, and the F keys click them only
     * while they are VISIBLE.
     */
    private Button btOutboundTruck, btByContainers, bt_ReconstructionToShipping, btCloseTrailer, btMain;
    /**
     * A back bar that finishes the activity directly, like btMain, without stepping back through
     * the sub-screens.
     */
    private LinearLayout goBack;
    /**
     * Breadcrumb text built by getSiteMap. It is reset in onCreate, onStart, onResume and on most
     * back steps.
     */
    public TextView siteMap;

    /**
     * Helper instances stay null until their screen is opened or restored. Each click on a menu
     * button replaces the helper with a new one.
     */
    public OutBoundTrailer outBoundTrailer;
    public DialogScreenBlocker dialogScreenBlocker;
    public AddContainerToTrailer addContainerToTrailer;
    public ReconstructionToShipping reconToShipping;
    public CloseTrailer closeTrailer;

    /**
     * The menu itself. It is hidden when a sub-screen opens and shown again when the back key
     * leaves that sub-screen.
     */
    public ScrollView mainView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_outbound_truck);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists. setSupportActionBar on the line above
        // supplies one from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.outbound_truck_options);
        View view = findViewById(R.id.rootView);
        // The preference holds the name of a colour resource, and an empty default skips the
        // lookup. getIdentifier returns 0 when no colour has that name, so an unknown name leaves
        // the layout's own background.
        String colour = getOAuthSharedPreferences(this).getString("ApiBackgroundColour","");
        if (!TextUtils.isEmpty(colour)) {
            int resID = getResources().getIdentifier(colour , "color", getPackageName());
            if (resID != 0) {
                view.setBackgroundColor(getResources().getColor(resID));
            }
        }
        // The window flag keeps the display awake only while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // populateLayout must run first, because configureActivites attaches listeners to the
        // fields it fills, and siteMap and retrieveData also use them.
        populateLayout();
        configureActivites();
        validateSyncCalls();

        // Clearing the shared history makes the breadcrumb start again at this screen's title.
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
        // A saved bundle exists only when the activity is recreated. A fresh launch keeps the
        // visibilities set in the layout file.
        if (savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The activity's own keys go in before super is called, so they travel in the same bundle
        // that the framework keeps.
        bundle = keepAllData(bundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Writes each container's and each button's visibility int, then lets the helper of the
     * visible screen add its own keys. On the aux and blocker screens, the trailer helper's data
     * is saved as well, because retrieveData rebuilds the aux screen from the trailer selection.
     */
    private Bundle keepAllData(Bundle bundle) {
        bundle.putInt("mainView2", mainView2.getVisibility());
        bundle.putInt("outbound_trailer", outbound_trailer.getVisibility());
        bundle.putInt("outbound_trailer_aux", outbound_trailer_aux.getVisibility());
        bundle.putInt("hub_screen_blocker_with_list", hub_screen_blocker_with_list.getVisibility());
        bundle.putInt("add_container_to_trailer", add_container_to_trailer.getVisibility());
        bundle.putInt("reconstruction_to_shipping", reconstruction_to_shipping.getVisibility());
        bundle.putInt("close_trailer", close_trailer.getVisibility());

        bundle.putInt("btOutboundTruck", btOutboundTruck.getVisibility());
        bundle.putInt("btByContainers", btByContainers.getVisibility());
        bundle.putInt("bt_ReconstructionToShipping", bt_ReconstructionToShipping.getVisibility());
        bundle.putInt("btCloseTrailer", btCloseTrailer.getVisibility());
        bundle.putInt("btMain", btMain.getVisibility());

        // The order of these tests matches the restore branches only in part, but each branch
        // saves exactly the helpers that its restore branch rebuilds.
        if (outbound_trailer.getVisibility() == View.VISIBLE) {
            bundle = outBoundTrailer.keepAllDataFromOutboundTrailer(bundle);
        } else if (outbound_trailer_aux.getVisibility() == View.VISIBLE) {
            //keep outboundTrailer
            bundle = outBoundTrailer.keepAllDataFromOutboundTrailer(bundle);
            //keep outboundTrailerAux
            bundle = outBoundTrailer.outBoundTrailerAux.keepDataFromOBTA(bundle);
        } else if (add_container_to_trailer.getVisibility() == View.VISIBLE) {
            // Only the helper of the visible screen is asked to save. The helpers of hidden
            // screens keep nothing across recreation.
            bundle = addContainerToTrailer.keepAllDataFromAddContainer(bundle);
        } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
            // The reconstruction helper adds its own keys here. It is restored later from the same
            // bundle.
            bundle = reconToShipping.keepAllDataFromReconShipping(bundle);
        } else if (close_trailer.getVisibility() == View.VISIBLE) {
            // The close-trailer helper adds its own keys here. It is restored later from the same
            // bundle.
            bundle = closeTrailer.keepAllDataFromCloseTrailer(bundle);
        } else if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            //keep outboundTrailer
            bundle = outBoundTrailer.keepAllDataFromOutboundTrailer(bundle);
            //keep outboundTrailerAux
            bundle = outBoundTrailer.outBoundTrailerAux.keepDataFromOBTA(bundle);
            //keep DialogScreenBlocker
            dialogScreenBlocker.keepDataFromDialogScreenBlocker(bundle);
        }
        // The bundle returned by the helper calls replaces the one passed in, and
        // onSaveInstanceState hands that result to super.
        return bundle;
    }

    /**
     * Visibilities are restored first, because the branches below read them back from the views. A
     * missing key reads as 0, which equals View.VISIBLE.
     */
    private void retrieveData(Bundle bundle) {
        mainView2.setVisibility(bundle.getInt("mainView2"));
        outbound_trailer.setVisibility(bundle.getInt("outbound_trailer"));
        outbound_trailer_aux.setVisibility(bundle.getInt("outbound_trailer_aux"));
        hub_screen_blocker_with_list.setVisibility(bundle.getInt("hub_screen_blocker_with_list"));
        add_container_to_trailer.setVisibility(bundle.getInt("add_container_to_trailer"));
        reconstruction_to_shipping.setVisibility(bundle.getInt("reconstruction_to_shipping"));
        close_trailer.setVisibility(bundle.getInt("close_trailer"));

        btOutboundTruck.setVisibility(bundle.getInt("btOutboundTruck"));
        btByContainers.setVisibility(bundle.getInt("btByContainers"));
        bt_ReconstructionToShipping.setVisibility(bundle.getInt("bt_ReconstructionToShipping"));
        btCloseTrailer.setVisibility(bundle.getInt("btCloseTrailer"));
        btMain.setVisibility(bundle.getInt("btMain"));

        // New helpers are built because the earlier instances belonged to the activity before
        // recreation. Each one then reloads its own keys from the bundle.
        if (outbound_trailer.getVisibility() == View.VISIBLE) {
            //retrieve outboundTrailer
            outBoundTrailer = new OutBoundTrailer(this, this);
            outBoundTrailer.retrieveDataFromOutBoundTrailer(bundle);
        } else if (outbound_trailer_aux.getVisibility() == View.VISIBLE) {
            //retrieve outboundTrailer
            outBoundTrailer = new OutBoundTrailer(this, this);
            // The trailer data is restored before the aux screen is built, and the aux constructor
            // then reads lstTrailers' text. The id is the part before the first " - ": for "42 -
            // X9" it is 42, and the whole text is passed as the label. Integer.valueOf throws if
            // that prefix is not a number.
            outBoundTrailer.retrieveDataFromOutBoundTrailer(bundle);
            //retrieve outboundTrailerAux
            outBoundTrailer.outBoundTrailerAux = new OutBoundTrailerAux(this, this,
                    outBoundTrailer.getOutboundTrailerbyId(Integer.valueOf(outBoundTrailer.lstTrailers.getText().toString().split(" - ")[0])),
                    outBoundTrailer.lstTrailers.getText().toString());
            // The aux helper is attached to the trailer helper as outBoundTrailerAux, which is
            // where the key handlers look for it.
            outBoundTrailer.outBoundTrailerAux.retrieveDataFromOBTA(bundle);
        } else if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            //retrieve outboundTrailer
            outBoundTrailer = new OutBoundTrailer(this, this);
            // The blocker screen restores the same trailer and aux chain as the aux branch, then
            // the blocker on top of it.
            outBoundTrailer.retrieveDataFromOutBoundTrailer(bundle);
            //retrieve outboundTrailerAux
            outBoundTrailer.outBoundTrailerAux = new OutBoundTrailerAux(this, this,
                    outBoundTrailer.getOutboundTrailerbyId(Integer.valueOf(outBoundTrailer.lstTrailers.getText().toString().split(" - ")[0])),
                    outBoundTrailer.lstTrailers.getText().toString());
            outBoundTrailer.outBoundTrailerAux.retrieveDataFromOBTA(bundle);
            //retrieve layout dialogscreenblocker
            dialogScreenBlocker = new DialogScreenBlocker(this, this, "", null, false);
            // The blocker is built with an empty message, a null argument and false, and then
            // filled in from the saved keys.
            dialogScreenBlocker.retrieveDataFromScreenBlocker(bundle);
        } else if (add_container_to_trailer.getVisibility() == View.VISIBLE) {
            // Built with the base context, the same way btByContainers builds it, so a restored
            // screen matches one opened from the menu.
            addContainerToTrailer = new AddContainerToTrailer(getBaseContext(), this);
            addContainerToTrailer.retrieveDataFromAddContainer(bundle);
        } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
            // The reconstruction helper is rebuilt with this activity and then reloads its own
            // keys.
            reconToShipping = new ReconstructionToShipping(this, this);
            reconToShipping.retrieveDataFromReconShipping(bundle);
        } else if (close_trailer.getVisibility() == View.VISIBLE) {
            // The close-trailer helper is rebuilt with this activity and then reloads its own
            // keys.
            closeTrailer = new CloseTrailer(this, this);
            closeTrailer.retrieveDataCloseTrailer(bundle);
        }

    }

    @Override
    protected void onStart() {
        // The breadcrumb is refreshed before super. validateSyncCalls runs after it, so on a fresh
        // launch it runs three times: in onCreate, onStart and onResume.
        siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
        super.onStart();
        validateSyncCalls();
    }

    @Override
    protected void onResume() {
        // Refreshed again on resume, because another activity may have changed the shared history
        // in the meantime.
        siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
        super.onResume();
        validateSyncCalls();
    }

    /**
     * Only looks up views. No helper is created here, so every helper field is still null
     * afterwards.
     */
    private void populateLayout() {
        mainView2 = findViewById(R.id.mainView2);
        outbound_trailer = findViewById(R.id.outbound_trailer);
        outbound_trailer_aux = findViewById(R.id.outbound_trailer_aux);
        hub_screen_blocker_with_list = findViewById(R.id.hub_screen_blocker_with_list);
        add_container_to_trailer = findViewById(R.id.add_container_to_trailer);
        reconstruction_to_shipping = findViewById(R.id.reconstruction_to_shipping);
        close_trailer = findViewById(R.id.close_trailer);

        btOutboundTruck = findViewById(R.id.btOutboundTruck);
        btByContainers = findViewById(R.id.btByContainers);
        bt_ReconstructionToShipping = findViewById(R.id.bt_ReconstructionToShipping);
        btCloseTrailer = findViewById(R.id.btCloseTrailer);
        btMain = findViewById(R.id.btMain);

        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
    }

    /**
     * Each menu button creates its helper and swaps the menu for that screen's container. Opening
     * a screen again always starts from a new helper.
     */
    private void configureActivites() {
        btOutboundTruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OutBound Trailer Button
                outBoundTrailer = new OutBoundTrailer(OutboundTruckActivity.this, OutboundTruckActivity.this);
                // Only the menu is hidden. The layout file must keep the other containers GONE so
                // that only one screen is VISIBLE at a time.
                mainView2.setVisibility(View.GONE);
                outbound_trailer.setVisibility(View.VISIBLE);
            }
        });

        btByContainers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Containers to Trailer
                mainView2.setVisibility(View.GONE);
                add_container_to_trailer.setVisibility(View.VISIBLE);
                // Unlike the other buttons, this one creates its helper after the container is
                // already visible.
                addContainerToTrailer = new AddContainerToTrailer(getBaseContext(), OutboundTruckActivity.this);
            }
        });

        bt_ReconstructionToShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Reconstruction To Shipping Button
                reconToShipping = new ReconstructionToShipping(OutboundTruckActivity.this, OutboundTruckActivity.this);
                mainView2.setVisibility(View.GONE);
                // The reconstruction helper is created before its container is shown.
                reconstruction_to_shipping.setVisibility(View.VISIBLE);
            }
        });

        btCloseTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close Trailer Button
                closeTrailer = new CloseTrailer(OutboundTruckActivity.this, OutboundTruckActivity.this);
                mainView2.setVisibility(View.GONE);
                // The close-trailer helper is created before its container is shown.
                close_trailer.setVisibility(View.VISIBLE);
            }
        });

        btMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the whole activity from the menu, returning to the previous activity on
                // the back stack.
                finish();
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Back Button
                finish();
            }
        });
    }

    /**
     * Steps back one level. The blocker returns to the aux screen, the aux screen returns to the
     * outbound trailer screen, the other sub-screens return to the menu, and the menu falls
     * through to the default finish.
     */
    @Override
    public void onBackPressed() {
        if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            // Leaving the blocker changes only visibility. The history, breadcrumb and title stay
            // as they are.
            hub_screen_blocker_with_list.setVisibility(View.GONE);
            outbound_trailer_aux.setVisibility(View.VISIBLE);
        } else if (outbound_trailer.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
            // clearAll resets the trailer helper before its container is hidden. The helper object
            // itself is kept until a menu button replaces it.
            outBoundTrailer.clearAll();
            outbound_trailer.setVisibility(View.GONE);
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.outbound_truck_options));
        } else if (outbound_trailer_aux.getVisibility() == View.VISIBLE) {
            // Only the last history entry is removed, so the breadcrumb loses just the aux level.
            // The other branches clear the whole list.
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
            siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
            outbound_trailer_aux.setVisibility(View.GONE);
            // The camera is stopped when leaving the aux, reconstruction and add-container
            // screens. The close-trailer branch does not call it.
            disableCamera();
            outbound_trailer.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.outbound_trailer));
        } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
            reconstruction_to_shipping.setVisibility(View.GONE);
            disableCamera();
            // The menu is shown again, and the toolbar is reset to the menu title below.
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.outbound_truck_options));
        } else if (close_trailer.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
            close_trailer.setVisibility(View.GONE);
            // Close trailer goes straight back to the menu without stopping the camera.
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.outbound_truck_options));
        } else if (add_container_to_trailer.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            siteMap.setText(getSiteMap(getString(R.string.outbound_truck_options)));
            add_container_to_trailer.setVisibility(View.GONE);
            disableCamera();
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.outbound_truck_options));
        } else {
            // Only reached on the menu or with no known container visible, so the default handling
            // finishes the activity.
            super.onBackPressed();
        }
    }

    /**
     * An Enter key-up is consumed here and never reaches super, while an Enter key-down still
     * does. The F keys act on key-up and then still go on to default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View currentFocus = getCurrentFocus();

            // On the outbound trailer and close-trailer screens, Enter moves focus from the plate
            // field to comments. On the scan screens it pulls focus back to the scan field.
            if (outbound_trailer != null && outbound_trailer.getVisibility() == View.VISIBLE) {
                if (currentFocus != null && currentFocus == outBoundTrailer.txtLicensePlate) {
                    currentFocus.clearFocus();
                    outBoundTrailer.txtComments.requestFocus();
                }
                // Whenever either alert dialog is showing at the Enter, the screen's input field
                // is emptied.
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    outBoundTrailer.txtComments.setText("");
                }
            }
            // These are separate ifs, not else-ifs, so every visible container's block runs for
            // the same Enter.
            if (outbound_trailer_aux != null && outbound_trailer_aux.getVisibility() == View.VISIBLE) {
                // The test here is !=, so any focused view other than txtScan hands its focus to
                // txtScan.
                if (currentFocus != null && currentFocus != outBoundTrailer.outBoundTrailerAux.txtScan) {
                    currentFocus.clearFocus();
                    outBoundTrailer.outBoundTrailerAux.txtScan.requestFocus();
                }
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    outBoundTrailer.outBoundTrailerAux.txtScan.setText("");
                }
            }
            if (add_container_to_trailer != null && add_container_to_trailer.getVisibility() == View.VISIBLE) {
                // The same focus rule as the aux screen, with the barcode field as the target.
                if (currentFocus != null && currentFocus != addContainerToTrailer.txtBarcode) {
                    currentFocus.clearFocus();
                    addContainerToTrailer.txtBarcode.requestFocus();
                }
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    addContainerToTrailer.txtBarcode.setText("");
                }
            }
            if (reconstruction_to_shipping != null && reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
                // The same focus rule again, with the SSCC field as the target.
                if (currentFocus != null && currentFocus != reconToShipping.txtSSCC) {
                    currentFocus.clearFocus();
                    reconToShipping.txtSSCC.requestFocus();
                }
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    reconToShipping.txtSSCC.setText("");
                }
            }
            if (close_trailer != null && close_trailer.getVisibility() == View.VISIBLE) {
                // Here the test is == again, as on the outbound trailer screen, so Enter moves
                // from the plate field to comments.
                if (currentFocus != null && currentFocus == closeTrailer.txtLicencePlate) {
                    currentFocus.clearFocus();
                    closeTrailer.txtComments.requestFocus();
                }
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    closeTrailer.txtComments.setText("");
                }
            }
            // Returning true stops default dispatch, so Enter key-ups never reach onKeyDown or the
            // focused view's own handling.
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {

            //F1 key
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                // F1 clicks the main action of the visible screen. Each branch also needs that
                // button to be VISIBLE and, for sub-screens, the helper to be non-null.
                if (mainView2.getVisibility() == View.VISIBLE && btOutboundTruck.getVisibility() == View.VISIBLE) {
                    btOutboundTruck.performClick();
                } else if (outbound_trailer.getVisibility() == View.VISIBLE && outBoundTrailer != null && outBoundTrailer.btSelect.getVisibility() == View.VISIBLE) {
                    outBoundTrailer.btSelect.performClick();
                } else if (outbound_trailer_aux.getVisibility() == View.VISIBLE && outBoundTrailer != null && outBoundTrailer.outBoundTrailerAux != null && outBoundTrailer.outBoundTrailerAux.btBack.getVisibility() == View.VISIBLE) {
                    outBoundTrailer.outBoundTrailerAux.btBack.performClick();
                } else if (add_container_to_trailer.getVisibility() == View.VISIBLE && addContainerToTrailer != null && addContainerToTrailer.btChooseTruck.getVisibility() == View.VISIBLE) {
                    addContainerToTrailer.btChooseTruck.performClick();
                } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE && reconToShipping != null && reconToShipping.btGoToStartScanning.getVisibility() == View.VISIBLE) {
                    reconToShipping.btGoToStartScanning.performClick();
                } else if (close_trailer.getVisibility() == View.VISIBLE && closeTrailer != null && closeTrailer.btSave.getVisibility() == View.VISIBLE) {
                    closeTrailer.btSave.performClick();
                }
            }
            //F2 key
            if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                // F2 works only on the menu and on the outbound trailer screen.
                if (mainView2.getVisibility() == View.VISIBLE && btByContainers.getVisibility() == View.VISIBLE) {
                    btByContainers.performClick();
                } else if (outbound_trailer.getVisibility() == View.VISIBLE && outBoundTrailer != null && outBoundTrailer.btSaveDescription.getVisibility() == View.VISIBLE) {
                    outBoundTrailer.btSaveDescription.performClick();
                }
            }
            //F3 key
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3 && mainView2.getVisibility() == View.VISIBLE && bt_ReconstructionToShipping.getVisibility() == View.VISIBLE) {
                bt_ReconstructionToShipping.performClick();
            }
            //F4 key
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                // F4 means back or main. The blocker is tested first, and its cancel button is
                // clicked.
                if (hub_screen_blocker_with_list != null && hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                    dialogScreenBlocker.btCancelCustom.performClick();
                } else if (mainView2.getVisibility() == View.VISIBLE && btMain.getVisibility() == View.VISIBLE) {
                    btMain.performClick();
                } else if (outbound_trailer.getVisibility() == View.VISIBLE && outBoundTrailer != null && outBoundTrailer.btGotoMain.getVisibility() == View.VISIBLE) {
                    outBoundTrailer.btGotoMain.performClick();
                } else if (add_container_to_trailer.getVisibility() == View.VISIBLE && addContainerToTrailer != null && addContainerToTrailer.buttonMain.getVisibility() == View.VISIBLE) {
                    addContainerToTrailer.buttonMain.performClick();
                } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE && reconToShipping != null && reconToShipping.buttonGoToMain.getVisibility() == View.VISIBLE) {
                    reconToShipping.buttonGoToMain.performClick();
                } else if (close_trailer.getVisibility() == View.VISIBLE && closeTrailer != null && closeTrailer.btBack.getVisibility() == View.VISIBLE) {
                    closeTrailer.btBack.performClick();
                }
            }
            //F5 key
            if (event.getKeyCode() == KeyEvent.KEYCODE_F5 && mainView2.getVisibility() == View.VISIBLE && btCloseTrailer.getVisibility() == View.VISIBLE) {
                btCloseTrailer.performClick();
            }
        }
        // Every non-Enter event, including F keys already handled above, still goes through the
        // default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs only for keys that dispatchKeyEvent passes on, so never for an Enter key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While either alert dialog is showing, nothing below runs.
        if (!(alertDialog.isShowing() || alertDialog2.isShowing())) {
            // The repeat-count test means holding back steps back only once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }
            // Delete is swallowed, so it never reaches the default key handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return true;
            }
            // Keys without a character (function, volume and similar) go to the default handling.
            if (event.getUnicodeChar() == 0)
                return super.onKeyDown(keyCode, event);
            // A typed character starts a new entry in the visible scan field. For 'A' the field
            // becomes "A" with the cursor at 1, after it. The outbound trailer and close-trailer
            // screens ignore the character here.
            if (outbound_trailer_aux.getVisibility() == View.VISIBLE) {
                outBoundTrailer.outBoundTrailerAux.txtScan.requestFocus();
                outBoundTrailer.outBoundTrailerAux.txtScan.setText("" + (char) event.getUnicodeChar());
                outBoundTrailer.outBoundTrailerAux.txtScan.setSelection(1);
            } else if (add_container_to_trailer.getVisibility() == View.VISIBLE) {
                addContainerToTrailer.txtBarcode.requestFocus();
                addContainerToTrailer.txtBarcode.setText("" + (char) event.getUnicodeChar());
                addContainerToTrailer.txtBarcode.setSelection(1);
            } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
                reconToShipping.txtSSCC.requestFocus();
                reconToShipping.txtSSCC.setText("" + (char) event.getUnicodeChar());
                reconToShipping.txtSSCC.setSelection(1);
            }
        }
        // Other keys are reported as handled, including while a dialog is showing.
        return true;
    }

    /**
     * Any returning intent with a "codeScanned" extra is handled, whatever the request and result
     * codes. The code is upper-cased, written into the visible screen's field, then processed from
     * that field. A failure is logged and shown briefly to the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent is ignored, and so is an intent without the extra.
        if (intent != null) {
            try {
                if (intent.hasExtra("codeScanned")) {
                    // toUpperCase throws if the extra is missing or not a String. The catch below
                    // handles that.
                    String scanResultToUpper = intent.getStringExtra("codeScanned").toUpperCase();
                    if (outbound_trailer_aux.getVisibility() == View.VISIBLE) {
                        outBoundTrailer.outBoundTrailerAux.txtScan.setText(scanResultToUpper);
                        // The value is read back from the field rather than from the local string,
                        // so the text actually shown is what gets processed.
                        outBoundTrailer.outBoundTrailerAux.scanContainer(outBoundTrailer.outBoundTrailerAux.txtScan.getText().toString());
                    } else if (add_container_to_trailer.getVisibility() == View.VISIBLE) {
                        addContainerToTrailer.txtBarcode.setText(scanResultToUpper);
                        // IsTrailer decides whether the code names a truck, which starts a truck
                        // scan, or a container.
                        if (addContainerToTrailer.IsTrailer(addContainerToTrailer.txtBarcode.getText().toString())) {
                            addContainerToTrailer.ScanTruck(addContainerToTrailer.txtBarcode.getText().toString());
                        } else {
                            addContainerToTrailer.ScanContainer(addContainerToTrailer.txtBarcode.getText().toString());
                        }
                    } else if (reconstruction_to_shipping.getVisibility() == View.VISIBLE) {
                        reconToShipping.txtSSCC.setText(scanResultToUpper);
                        String sscc = reconToShipping.txtSSCC.getText().toString();
                        // The SSCC is read from the field after setText, as on the other screens.
                        reconToShipping.scanIt(sscc);
                    }
                }
            } catch (Exception ex) {
                // The catch also covers any exception thrown by the helpers' scan methods, so a
                // failed scan never reaches the framework.
                Log.e("Error", "Couldn't process code scanned", ex);
                Toast.makeText(this, "Couldn't process code scanned", Toast.LENGTH_LONG).show();
            }
        }
    }
}
