/*
 * Runs the close-trailer panel inside OutboundTruckActivity. The constructor builds a REST client
 * from the stored OAuth and proxy preferences, binds the views, wires the listeners, clears the
 * fields and puts focus on the trailer input. Scanning an id and pressing Enter looks the trailer
 * up in the local container store and fills the plate, comment and seal fields. selectedTrailer is
 * the state shared by both actions: Save copies the edited fields back into it and posts the
 * model, while Ready-to-close asks for confirmation and then sends only its id. Each server reply
 * shows a toast and clears the screen, and the two bundle methods carry the fields, button
 * visibilities and selected trailer across a state save.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;

public class CloseTrailer {

    private Context mContext;
    private OutboundTruckActivity mActivity;

    private SharedPreferences mPrefs;
    private SharedPreferences mAuthPrefs;
    private RestClient restClient;

    private ContainerRealm containerRealm;
    private OutboundTrailerModel selectedTrailer;
    /**
     * Read from the hub configuration preferences, or false when the key is absent, and
     * overwritten on restore; when true, Save refuses a trailer whose trimmed plate is empty.
     */
    private boolean OutBoundTrailerLicensePlateRequired;

    private TextView lblSelectedTrailer;
    public EditText txtTrailer, txtLicencePlate, txtComments, txtSealNumber;
    public Button btBack, btSave, btReadyToClose;

    public CloseTrailer(Context context, OutboundTruckActivity activity) {

        mContext = context;
        mActivity = activity;

        // The panel reuses the host's toolbar, so each entry into or exit from this panel resets
        // the title.
        mActivity.toolbar.setTitle(mContext.getString(R.string.close_trailer));

        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);
        mAuthPrefs = mActivity.getOAuthSharedPreferences(mContext);
        OutBoundTrailerLicensePlateRequired = mPrefs.getBoolean("OutBoundTrailerLicensePlateRequired", false);
        // A proxy map is built only when a non-empty Proxy is stored; user and password are each
        // added only when non-empty, so the client gets either null or a map of one to three
        // entries, e.g. Proxy and ProxyUser set with ProxyPwd empty gives {Proxy, ProxyUser}.
        if (!mAuthPrefs.getString("Proxy", "").equals("")) {

            // Double-brace initialisation: an anonymous HashMap subclass whose initializer block
            // runs the first put.
            HashMap<String, String> data = new HashMap<String, String>() {
                {
                    put("Proxy", mAuthPrefs.getString("Proxy", ""));
                }
            };

            if (!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                data.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }

            if (!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                data.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }

            // Missing string preferences fall back to "" and a missing ApiVersion to 0, so a
            // client is always built, even with no stored credentials.
            restClient = new RestClient(data, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        } else {
            restClient = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        }

        selectedTrailer = null;
        containerRealm = new ContainerRealm();

        // Order matters: populateLayout binds the view fields that configureActivities and
        // cleanScreen dereference, so calling either one first would throw a NullPointerException.
        populateLayout();
        configureActivities();
        cleanScreen();

        // Focus and the soft keyboard go straight to the trailer field so a scan or typed id can
        // be entered at once.
        txtTrailer.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtTrailer, InputMethodManager.SHOW_IMPLICIT);

        // Pushes this screen onto the app-wide history before the breadcrumb text is rebuilt from
        // it.
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_close_trailer));
        mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));
    }

    private void populateLayout() {
        txtTrailer = (EditText) mActivity.findViewById(R.id.txtTrailer);
        lblSelectedTrailer = (TextView) mActivity.findViewById(R.id.lblSelectedTrailer);
        txtLicencePlate = (EditText) mActivity.findViewById(R.id.txtLicencePlate);
        txtComments = (EditText) mActivity.findViewById(R.id.txtCommentsClose);
        txtSealNumber = (EditText) mActivity.findViewById(R.id.txtSealNumberClose);
        btBack = (Button) mActivity.findViewById(R.id.btGoBack);
        btReadyToClose = (Button) mActivity.findViewById(R.id.btReadyToClose);
        btSave = (Button) mActivity.findViewById(R.id.btSave);
        // MULTIPLY tints the existing button background with the accent colour rather than
        // replacing the drawable.
        btSave.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btSave.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btSave.setTypeface(Typeface.DEFAULT_BOLD);

        // INVISIBLE, unlike GONE, keeps Save's space in the layout when closing is not allowed.
        if (mPrefs.getBoolean("AllowCloseOutboundTrailer", false)) {
            btSave.setVisibility(View.VISIBLE);
        } else {
            btSave.setVisibility(View.INVISIBLE);
        }
    }

    private void configureActivities() {
        txtTrailer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers a scan, so the matching ACTION_UP does
                // not scan a second time; returning true consumes the event, and any other key
                // returns false so typing works normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String truck = txtTrailer.getText().toString();
                        scanTruck(truck);

                        return true;
                    }
                }
                return false;

            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back clears the whole history instead of popping one entry, then swaps this
                // panel for mainView2 and restores the options title.
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));
                mActivity.close_trailer.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.outbound_truck_options));
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTrailerClosed();
            }
        });

        btReadyToClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendTrailerCompleteToQueue();

            }
        });
    }

    /**
     * The selection is cleared first, so a failed or empty scan leaves no trailer selected.
     * Example: "42" found with description "Dock A" sets the label to "42 - Dock A" and moves
     * next-focus to the plate field; an unknown id keeps focus on the trailer field and shows a
     * toast. The scan field is emptied in both of those cases, but not on the empty-input or
     * exception paths.
     */
    private void scanTruck(String highAccuracyQRCode) {
        try {
            selectedTrailer = null;
            if (highAccuracyQRCode.equals("")) {
                txtTrailer.setNextFocusDownId(R.id.txtTrailer);
                mActivity.showToast(mContext.getString(R.string.trailer_not_found) + ".\n\n" + mContext.getString(R.string.click_esc_key) + ".");
                return;
            }
            selectedTrailer = containerRealm.getOutboundTrailerById(highAccuracyQRCode);

            if (selectedTrailer != null) {
                lblSelectedTrailer.setText(selectedTrailer.getID() + " - " + selectedTrailer.getDescription());
                txtLicencePlate.setText(selectedTrailer.getLicensePlate());
                txtComments.setText(selectedTrailer.getComments());
                txtSealNumber.setText(selectedTrailer.getSealNumber());

                txtTrailer.setNextFocusDownId(R.id.txtLicencePlate);
            } else {
                txtTrailer.setNextFocusDownId(R.id.txtTrailer);
                mActivity.showToast(mContext.getString(R.string.trailer_not_found) + ".\n\n" + mContext.getString(R.string.click_esc_key) + ".");
            }

            txtTrailer.setText("");

        } catch (Exception ex) {
            txtTrailer.setNextFocusDownId(R.id.txtTrailer);
            mActivity.showToast(mContext.getString(R.string.error_repeat_again_or));
        }
    }

    /**
     * The trimmed field values are written into the model before validation, so a rejected attempt
     * still leaves the edits on selectedTrailer; because the plate is trimmed, "   " counts as
     * empty when the plate is required.
     */
    private void setTrailerClosed() {

        if (selectedTrailer == null) {
            Toast.makeText(mActivity, mContext.getString(R.string.select_trailer_please), Toast.LENGTH_LONG).show();
            return;
        }
        selectedTrailer.setLicensePlate(txtLicencePlate.getText().toString().trim());
        selectedTrailer.setComments(txtComments.getText().toString().trim());
        selectedTrailer.setSealNumber(txtSealNumber.getText().toString().trim());

        if (OutBoundTrailerLicensePlateRequired && TextUtils.isEmpty(selectedTrailer.getLicensePlate())) {

            Toast.makeText(mActivity, mContext.getString(R.string.license_plate_mandatory), Toast.LENGTH_LONG).show();
            txtLicencePlate.requestFocus();
            return;

        } else {

            closeOutboundTrailer(selectedTrailer);
        }
    }

    /**
     * Whatever the response code, the callback clears the screen and hides the loading indicator,
     * so any attempt, failed or not, needs a fresh scan. A non-200 reply picks its message by
     * whether the device has a network connection.
     */
    private void closeOutboundTrailer(OutboundTrailerModel selectedTrailer) {
        mActivity.showLoading();
        restClient.getInterfaceConnector().closeOutboundTrailer(selectedTrailer, restClient, mContext, new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object responseBody) {

                if (responseCode == 200) {
                    Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_is_closed), Toast.LENGTH_LONG).show();
                } else {

                    if (GenericHelpers.isNetworkConnected(mActivity)) {
                        Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_not_closed), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_not_closed_connect), Toast.LENGTH_LONG).show();
                    }
                }

                cleanScreen();
                mActivity.hideLoading();
            }
        });
    }


    /**
     * Does nothing but show a toast until a trailer has been scanned; otherwise it asks for
     * confirmation, and only the positive button sends anything.
     */
    public void SendTrailerCompleteToQueue() {
        if (selectedTrailer == null) {
            Toast.makeText(mActivity, mContext.getString(R.string.select_trailer_please), Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mContext.getString(R.string.title_alert));
        builder.setMessage(mContext.getString(R.string.ready_to_be_closed));
        builder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The id is read when Yes is pressed, not when the dialog is built, so it
                        // reflects selectedTrailer at click time.
                        int trailerId = selectedTrailer.getID();
                        restClient.getInterfaceConnector().readyToCloseOutboundTrailer(trailerId, restClient, mContext, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int responseCode, Object responseBody) {
                                if (responseCode == 200) {
                                    Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_is_closed), Toast.LENGTH_LONG).show();
                                } else {

                                    if (GenericHelpers.isNetworkConnected(mActivity)) {
                                        Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_not_closed), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(mActivity, mContext.getString(R.string.outbound_trailer_not_closed_connect), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // As with Save, any reply, success or failure, clears the screen
                                // and the selection.
                                cleanScreen();
                                mActivity.hideLoading();
                            }
                        });
                    }
                });

        builder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no),
                new DialogInterface.OnClickListener() {
                    // No-op listener; the AlertDialog button still dismisses the dialog by
                    // default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        GenericHelpers.personalizeDialogs(mContext, alert);
        alert.show();
    }

    /**
     * Resets every input and the selection; runs at construction and after each server reply.
     */
    private void cleanScreen() {
        lblSelectedTrailer.setText("");
        txtSealNumber.setText("");
        txtComments.setText("");
        txtLicencePlate.setText("");
        txtTrailer.setText("");
        selectedTrailer = null;
    }

    /**
     * Saves the flag, the four inputs, the label, the three button visibilities and the trailer as
     * JSON. Gson writes a null trailer as the text "null", which reads back as null.
     */
    public Bundle keepAllDataFromCloseTrailer(Bundle outState) {

        outState.putBoolean("OutBoundTrailerLicensePlateRequired", OutBoundTrailerLicensePlateRequired);

        outState.putString("txtTrailer", txtTrailer.getText().toString());
        outState.putString("txtLicencePlate", txtLicencePlate.getText().toString());
        outState.putString("txtComments", txtComments.getText().toString());
        outState.putString("txtSealNumber", txtSealNumber.getText().toString());

        outState.putString("lblSelectedTrailer", lblSelectedTrailer.getText().toString());
        outState.putInt("btBack", btBack.getVisibility());
        outState.putInt("btSave", btSave.getVisibility());
        outState.putInt("btReadyToClose", btReadyToClose.getVisibility());

        outState.putString("selectedTrailer", new Gson().toJson(selectedTrailer));

        return outState;
    }

    /**
     * Must run after the constructor, since it writes into the bound views. Keys mirror
     * keepAllDataFromCloseTrailer; a missing int key yields 0, which is View.VISIBLE, and a
     * missing boolean yields false.
     */
    public void retrieveDataCloseTrailer(Bundle savedInstanceState) {
        OutBoundTrailerLicensePlateRequired = savedInstanceState.getBoolean("OutBoundTrailerLicensePlateRequired");

        txtTrailer.setText(savedInstanceState.getString("txtTrailer"));
        txtLicencePlate.setText(savedInstanceState.getString("txtLicencePlate"));
        txtComments.setText(savedInstanceState.getString("txtComments"));
        txtSealNumber.setText(savedInstanceState.getString("txtSealNumber"));

        lblSelectedTrailer.setText(savedInstanceState.getString("lblSelectedTrailer"));
        btBack.setVisibility(savedInstanceState.getInt("btBack"));
        btSave.setVisibility(savedInstanceState.getInt("btSave"));
        btReadyToClose.setVisibility(savedInstanceState.getInt("btReadyToClose"));

        // Only a present string is parsed; otherwise selectedTrailer keeps the value the
        // constructor left, which is null.
        if (savedInstanceState.getString("selectedTrailer") != null) {
            selectedTrailer = new Gson().fromJson(savedInstanceState.getString("selectedTrailer"), OutboundTrailerModel.class);

        }

    }
}
