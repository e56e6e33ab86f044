/*
 * Connection setup screen: the user picks an API entry from HubApplication.availableAPIS, can edit
 * its URL and version when the entry is 'Local', and enters proxy details. onCreate looks up the
 * views first, because setDropdownData and configureActivities attach adapters and listeners to
 * them. The picked entry is held in API. Pressing the button checks its URL, writes URL, version,
 * brand and proxy values to the OAuth preferences and opens LoginActivity; a failed check or any
 * exception shows the api_required message instead.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.AvailableApiModels;

public class ConnectionConfigurationsActivity extends BaseActivity {

    private MaterialBetterSpinner smartDeviceDropdown;
    private MaterialBetterSpinner url_api_dropdown;
    /**
     * Replaced by the selected entry on each dropdown pick; until then it is a fresh model, and
     * validateRequiredValues decides from its URL whether saving goes ahead.
     */
    private AvailableApiModels API = new AvailableApiModels();
    private String Brand = "";
    private LinearLayout dedicatedLL;
    private EditText dedicatedURL, dedicatedVersion, editTextProxy, editTextUser, editTextPwd;
    private Button button1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_app_configurations);

        populateLayoutObjects();
        setDropdownData();
        configureActivities();
    }

    private void populateLayoutObjects(){

        url_api_dropdown = (MaterialBetterSpinner) findViewById(R.id.url_api_dropdown);
        dedicatedLL = (LinearLayout) findViewById(R.id.dedicatedLL);
        editTextProxy = (EditText) findViewById(R.id.editTextProxy);
        editTextUser = (EditText) findViewById(R.id.editTextUser);
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        dedicatedURL = (EditText) findViewById(R.id.dedicatedURL);
        dedicatedVersion = (EditText) findViewById(R.id.dedicatedVersion);
        button1 = (Button) findViewById(R.id.button1);
    }

    private void setDropdownData()
    {
        // The descriptions follow availableAPIS order, so a dropdown position indexes the same
        // entry in that list.
        String[] urlDescriptions = new String[HubApplication.availableAPIS.size()];

        for(int i=0; i<HubApplication.availableAPIS.size(); i++){
            urlDescriptions[i] = HubApplication.availableAPIS.get(i).getUrlDescription();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, urlDescriptions);

        url_api_dropdown.setHint(getString(R.string.choose_api));
        url_api_dropdown.setAdapter(adapter);
        url_api_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Only an entry described exactly as 'Local' reveals the editable URL and version
                // fields, prefilled from that entry; picking another entry hides them again, and
                // that visibility later decides which values are saved.
                if(HubApplication.availableAPIS.get(position).getUrlDescription().equals("Local")){
                    dedicatedLL.setVisibility(View.VISIBLE);
                    dedicatedURL.setText(HubApplication.availableAPIS.get(position).getUrl());
                    dedicatedVersion.setText(HubApplication.availableAPIS.get(position).getVersionCode()+"");
                    API = HubApplication.availableAPIS.get(position);
                }else{
                    dedicatedLL.setVisibility(View.GONE);
                    API = HubApplication.availableAPIS.get(position);
                }
            }
        });
    }

    private void configureActivities(){

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(validateRequiredValues()){

                    try{
                        SharedPreferences sp = getOAuthSharedPreferences(ConnectionConfigurationsActivity.this);
                        SharedPreferences.Editor editor = sp.edit();

                        // Visible dedicated fields mean the typed URL and version are saved;
                        // otherwise the selected entry's own URL and version code are used.
                        if(dedicatedLL.getVisibility() == View.VISIBLE){
                            // An empty or non-numeric version throws here, before anything is
                            // saved, and the catch below reports it. The screen stays open.
                            int ApiVersion = Integer.parseInt(dedicatedVersion.getText().toString());
                            editor.putString("ApiUrl", dedicatedURL.getText().toString()).apply();

                            // Versions above 1 are stored as 0: typing 2 stores 0, while 1 stores
                            // 1 and 0 stores 0.
                            if(ApiVersion >1){
                                editor.putInt("ApiVersion", 0).apply();
                            }else{
                                editor.putInt("ApiVersion", ApiVersion).apply();
                            }
                        }else{
                            editor.putString("ApiUrl", API.getUrl()).apply();
                            editor.putInt("ApiVersion", Integer.valueOf(API.getVersionCode())).apply();
                        }

                        // Each apply or commit writes all edits made so far on this shared editor,
                        // so the URL and version are stored together with the brand and proxy
                        // values.
                        editor.putString("DeviceBrand", Brand).commit();
                        editor.putString("Proxy", editTextProxy.getText().toString()).commit();
                        editor.putString("ProxyUser", editTextUser.getText().toString()).commit();
                        editor.putString("ProxyPwd", editTextPwd.getText().toString()).commit();
                        
                        Intent intent = new Intent(ConnectionConfigurationsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (Exception e){
                        Toast.makeText(ConnectionConfigurationsActivity.this, ConnectionConfigurationsActivity.this.getString(R.string.api_required), Toast.LENGTH_LONG).show();

                    }
                }else{
                    Toast.makeText(ConnectionConfigurationsActivity.this, ConnectionConfigurationsActivity.this.getString(R.string.api_required), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Checks only the URL of the selected model; the typed dedicated URL and the proxy fields are
     * not checked.
     */
    private boolean validateRequiredValues(){
    	
    	return !TextUtils.isEmpty(API.getUrl());
    }
}
