/*
 * Hosts a label menu and three panels (send, delete and assign) on one screen, switching between
 * them by view visibility instead of starting other activities. Opening a panel from the menu
 * creates its helper object, which then handles that panel's scanning and clean-up, and back
 * returns to the menu. The visibility of the menu, the panels and the buttons is saved and
 * restored across recreation. The visible panel's helper also saves and restores its own state in
 * the same bundle. Scanner results and hardware keys are routed to whichever panel is visible.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.ui.activityHelpers.AssignLabel;
import dorlarix.hub.mobile.android.ui.activityHelpers.DeleteLabel;
import dorlarix.hub.mobile.android.ui.activityHelpers.SendLabel;

public class LabelActivity extends BaseActivity {
    
    private LinearLayout goBack;
    
    public Toolbar toolbar;
    
    public ScrollView mainView2;
    /**
     * Panels shown in place of mainView2. Saving, restoring, back handling and scan-result
     * handling all pick the active panel by checking these visibilities in send, delete, assign
     * order.
     */
    public ConstraintLayout send_label, delete_label, assign_label;
    private Button btSendLabels, btDeleteLabels, btAssignLabels, btMain;
    public TextView siteMap;
    
    /**
     * Each helper is null until its panel is first opened or restored. Code that uses a helper
     * checks its panel's visibility first, and each panel is made visible only after its helper is
     * created.
     */
    public SendLabel sendLabel;
    public DeleteLabel deleteLabel;
    public AssignLabel assignLabel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_label_options);
    
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle(R.string.label_options);

        View view = findViewById(R.id.rootView);
        SharedPreferences settings = getOAuthSharedPreferences(this);
        // The background colour is stored as a colour resource name and resolved at runtime.
        // getIdentifier returns 0 for an unknown name, and then the layout's own background stays.
        // Example: "blue" resolves to R.color.blue if such a resource exists.
        String themeString = settings.getString("ApiBackgroundColour", "");
        if (!TextUtils.isEmpty(themeString)) {
            int backgroundColour = getResources().getIdentifier(themeString, "color", getPackageName());
            if (backgroundColour != 0) {
                view.setBackgroundColor(getResources().getColor(backgroundColour));
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views must be looked up before listeners are attached and before siteMap is used below.
        populateLayout();
        
        configureActivities();
        
        validateSyncCalls();
        
        HubApplication.activitiesHistory.clear();
        
        siteMap.setText(getSiteMap(getString(R.string.label_options)));
    
        // Runs only on recreation: the visibilities and the panel state come back from the bundle
        // that keepAllData filled.
        if (savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }
        
    }
    
    private void populateLayout() {
        
        mainView2 = findViewById(R.id.mainView2);
        
        send_label = findViewById(R.id.send_label);
        delete_label = findViewById(R.id.delete_label);
        assign_label = findViewById(R.id.assign_label);
        
        btSendLabels = findViewById(R.id.btSendLabels);
        btDeleteLabels = findViewById(R.id.btDeleteLabels);
        btAssignLabels = findViewById(R.id.btAssignLabels);
        btMain = findViewById(R.id.btMain);
        
        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is added before super so that the framework saves the complete bundle.
        outState = keepAllData(outState);
        super.onSaveInstanceState(outState);
    }

    private Bundle keepAllData(Bundle outState) {

        // Stores the raw visibility constants under each view's field name; retrieveData reads the
        // same keys back.
        outState.putInt("mainView2", mainView2.getVisibility());
        outState.putInt("send_label", send_label.getVisibility());
        outState.putInt("delete_label", delete_label.getVisibility());
        outState.putInt("assign_label", assign_label.getVisibility());

        outState.putInt("btSendLabels", btSendLabels.getVisibility());
        outState.putInt("btDeleteLabels", btDeleteLabels.getVisibility());
        outState.putInt("btAssignLabels", btAssignLabels.getVisibility());
        outState.putInt("btMain", btMain.getVisibility());

        // Only the visible panel's helper writes its state. That helper exists, because showing a
        // panel always follows creating its helper.
        if(send_label.getVisibility() == View.VISIBLE){
            outState = sendLabel.keepAllDataFromSendLabel(outState);
        }else if(delete_label.getVisibility() == View.VISIBLE){
            outState = deleteLabel.keepAllDataFromDeleteLabel(outState);
        }else if(assign_label.getVisibility() == View.VISIBLE){
            outState = assignLabel.keepAllDataFromAssignLabel(outState);
        }

        return outState;
    }

    private void retrieveData(Bundle savedInstanceState) {

        // getInt returns 0 for a missing key, and 0 equals View.VISIBLE, so a key absent from the
        // bundle would make that view visible.
        mainView2.setVisibility(savedInstanceState.getInt("mainView2"));
        send_label.setVisibility(savedInstanceState.getInt("send_label"));
        delete_label.setVisibility(savedInstanceState.getInt("delete_label"));
        assign_label.setVisibility(savedInstanceState.getInt("assign_label"));

        btSendLabels.setVisibility(savedInstanceState.getInt("btSendLabels"));
        btDeleteLabels.setVisibility(savedInstanceState.getInt("btDeleteLabels"));
        btAssignLabels.setVisibility(savedInstanceState.getInt("btAssignLabels"));
        btMain.setVisibility(savedInstanceState.getInt("btMain"));

        // Visibilities are restored first because this branch tests them. A new helper is built
        // for the visible panel and fills itself from the bundle.
        if(send_label.getVisibility() == View.VISIBLE){
            sendLabel = new SendLabel(this, this);
            sendLabel.retrieveDataSendLabel(savedInstanceState);
        }else if(delete_label.getVisibility() == View.VISIBLE){
            deleteLabel = new DeleteLabel(this, this);
            deleteLabel.retrieveDataDeleteLabel(savedInstanceState);
        }else if(assign_label.getVisibility() == View.VISIBLE){
            assignLabel = new AssignLabel(this, this);
            assignLabel.retrieveDataAssignLabel(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        // The site map text is rebuilt on every start and resume, and validateSyncCalls runs again
        // after super.
        siteMap.setText(getSiteMap(getString(R.string.label_options)));
        super.onStart();
        validateSyncCalls();
    }
    
    @Override
    protected void onResume() {
        siteMap.setText(getSiteMap(getString(R.string.label_options)));
        super.onResume();
        validateSyncCalls();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    
        // On Enter release in the delete panel, focus moves to the delete barcode field if another
        // view holds it; nothing moves when no view has focus. The field is also cleared while
        // either alert dialog is showing.
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                View focus = this.getCurrentFocus();
                
                if (delete_label.getVisibility() == View.VISIBLE){
                    EditText toDelete = delete_label.findViewById(R.id.txtDeleteBarcode);
                    
                    if (focus != null) {
                        if (focus != toDelete) {
                            focus.clearFocus();
                            toDelete.requestFocus();
                        }
                    }
                    
                    if (alertDialog.isShowing()
                            ||
                            alertDialog2.isShowing()
                    ) {
                        toDelete.setText("");
                    }
                }
            }
        }
    
        // F1 to F4 click the matching menu button, only on key release, only while the menu is
        // visible, and only if that button is visible.
        if(event.getAction() == KeyEvent.ACTION_UP && mainView2.getVisibility() == View.VISIBLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (btSendLabels.getVisibility() == View.VISIBLE) {
                    btSendLabels.performClick();
                }
            }
        
            if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                if (btDeleteLabels.getVisibility() == View.VISIBLE) {
                    btDeleteLabels.performClick();
                }
            }
        
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                if (btAssignLabels.getVisibility() == View.VISIBLE) {
                    btAssignLabels.performClick();
                }
            }
        
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (btMain.getVisibility() == View.VISIBLE) {
                    btMain.performClick();
                }
            }
        }
    
        // Every key event, including the shortcuts handled above, still goes on to the default
        // dispatch.
        return super.dispatchKeyEvent(event);
    
    }
    
    private void configureActivities() {
        
        // Each click builds a fresh helper, replacing any earlier instance, before hiding the menu
        // and showing the panel.
        btSendLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLabel = new SendLabel(LabelActivity.this, LabelActivity.this);
                mainView2.setVisibility(View.GONE);
                send_label.setVisibility(View.VISIBLE);
            }
        });
        
        btDeleteLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLabel = new DeleteLabel(LabelActivity.this, LabelActivity.this);
                mainView2.setVisibility(View.GONE);
                delete_label.setVisibility(View.VISIBLE);
            }
        });
        
        btAssignLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignLabel = new AssignLabel(LabelActivity.this, LabelActivity.this);
                mainView2.setVisibility(View.GONE);
                assign_label.setVisibility(View.VISIBLE);
            }
        });
        
        // The main button and the back link both finish the activity, leaving the label screen
        // entirely.
        btMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
    
        // Back from a panel returns to the menu: history is cleared, the site map and title are
        // reset, the helper cleans its screen and the camera is disabled. Only from the menu does
        // back leave the activity.
        if(send_label.getVisibility() == View.VISIBLE){
            HubApplication.activitiesHistory.clear();
            
            siteMap.setText(getSiteMap(getString(R.string.label_options)));
        
            sendLabel.cleanScreen();
            send_label.setVisibility(View.GONE);
            disableCamera();
        
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.label_options));
        
        }else if(delete_label.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            
            siteMap.setText(getSiteMap(getString(R.string.label_options)));
        
            deleteLabel.cleanScreen();
            delete_label.setVisibility(View.GONE);
            disableCamera();
        
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.label_options));
        
        }else if(assign_label.getVisibility() == View.VISIBLE){
            HubApplication.activitiesHistory.clear();
            
            siteMap.setText(getSiteMap(getString(R.string.label_options)));
        
            assignLabel.cleanScreen();
            assign_label.setVisibility(View.GONE);
            disableCamera();
        
            mainView2.setVisibility(View.VISIBLE);

            toolbar.setTitle(getString(R.string.label_options));
        
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any returning intent with a "codeScanned" extra is handled, whatever the request and result
     * codes. The code is upper-cased, written into the visible panel's field, then processed from
     * that field. A failure is logged and shown to the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            try {
                if (intent.hasExtra("codeScanned")) {
                    // A null extra value would make toUpperCase throw; that ends in the catch
                    // below, which logs the error and shows the toast.
                    String scanResultToUpper = intent.getStringExtra("codeScanned").toUpperCase();
                    if (send_label.getVisibility() == View.VISIBLE) {
                        EditText txtEmitBarcode = send_label.findViewById(R.id.txtEmitBarcode);
                        txtEmitBarcode.setText(scanResultToUpper);
                        sendLabel.scanIt(txtEmitBarcode.getText().toString());
                    } else if (delete_label.getVisibility() == View.VISIBLE) {
                        EditText txtDeleteBarcode = delete_label.findViewById(R.id.txtDeleteBarcode);
                        txtDeleteBarcode.setText(scanResultToUpper);
                        deleteLabel.scanIt(txtDeleteBarcode.getText().toString());
                    } else if (assign_label.getVisibility() == View.VISIBLE) {
                        EditText txtSSCC = assign_label.findViewById(R.id.txtSSCC);
                        txtSSCC.setText(scanResultToUpper);
                        assignLabel.scanIt(txtSSCC.getText().toString());
                    }
                }
            } catch (Exception ex) {
                Log.e("Error", "Couldn't process code scanned", ex);
                showToast("Couldn't process code scanned");
            }
        }
    }
}
