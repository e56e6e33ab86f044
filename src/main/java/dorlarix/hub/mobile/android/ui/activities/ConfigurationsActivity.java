/*
 * Settings screen that loads notification, camera and language choices into fields, shows saved
 * printer details in a grid, and offers buttons to clear data, print a test label, export the
 * Realm store and log a send-logs tap. onCreate wires everything together. setDropdownData and
 * setCheckboxData seed the Language, NotificationsActive and cameraActive fields, which the widget
 * listeners update and only the save button writes to preferences. Saving after a language pick
 * also stores that language and restarts at SplashActivity in a fresh task; otherwise the screen
 * just closes. fillDirectPrinting builds the printer rows from preferences and the first device
 * manager record in Realm.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DeviceManagerModel;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.services.RealmBackupRestore;

public class ConfigurationsActivity extends BaseActivity {

    private ListAdapter adapter;
    private GridView printerPreferences;
    /**
     * Empty until the user picks an item in the language dropdown; the save handler treats empty
     * as no language change.
     */
    private String Language = "";
    /**
     * Working copies of the two switches, seeded from preferences in setCheckboxData and written
     * back only when Save is pressed.
     */
    private boolean NotificationsActive = false;
    private boolean cameraActive = false;
    private String EXPORT_LOG_FILE_NAME = "apiLogs.txt";
    private Button btnClearDB, btPrintFakeLabel, btnExportRealm, btnSendLogs;
    private TextView siteMap;

    /**
     * Rows for the printer grid, appended by fillDirectPrinting and read by position in the
     * adapter's getView.
     */
    private ArrayList<HubPreferences> preferences = new ArrayList<HubPreferences>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configurations);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_configurations);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        View RootView = findViewById(R.id.rootView);

        // The saved colour is a resource name looked up at run time; getIdentifier returns 0 when
        // no colour of that name exists, and the layout's background is then left unchanged.
        String backgroundColor = getOAuthSharedPreferences(ConfigurationsActivity.this).getString("ApiBackgroundColour", "");
        if(!TextUtils.isEmpty(backgroundColor)){
            int colorId = getResources().getIdentifier(backgroundColor, "color", getPackageName());
            if (colorId != 0) {
                RootView.setBackgroundColor(getResources().getColor(colorId));
            }
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These seed the fields the save handler writes, so saving an untouched screen stores back
        // the values that were loaded.
        setDropdownData();
        setCheckboxData();

        btnClearDB = (Button) findViewById(R.id.btnClearDB);
        btPrintFakeLabel = (Button) findViewById(R.id.btPrintFakeLabel);
        siteMap = (TextView) this.findViewById(R.id.SiteMap);
        btnExportRealm = (Button) findViewById(R.id.btnExportRealm);
        btnSendLogs = (Button) findViewById(R.id.btnSendLogs);

        findViewById(R.id.saveSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sp = getConfigurationsSharedPreferences(ConfigurationsActivity.this);
                SharedPreferences.Editor editor = sp.edit();
                // Each commit writes every edit made so far on this editor, so both booleans end
                // up stored.
                editor.putBoolean("notifications", NotificationsActive).commit();
                editor.putBoolean("cameraActive", cameraActive).commit();
                // Language is non-empty after any dropdown pick, even if the current language was
                // chosen again; the app then restarts from SplashActivity with the task cleared,
                // so no older screen stays on the back stack.
                if(!TextUtils.isEmpty(Language)){
                    getLocaleSettingsSharedPreferences(ConfigurationsActivity.this).edit().putString("language", Language).commit();

                    Intent intent = new Intent(ConfigurationsActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
        btnClearDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                deleteDB();
            }
        });
        btPrintFakeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    SharedPreferences prefs = getHubConfigurationsSharedPreferences(getApplicationContext());
                    PrintRequestModel request = new PrintRequestModel();
                    // A fixed ZPL test label; the request's ZPL field receives the Base64 text of
                    // its UTF-8 bytes.
                    String data = "^XA ^CF0,55 ^FO50,50^FDWelcome to Example Logistics^FS ^CF0,40 ^FO50,135^FDThis is a test label^FS ^XZ";
                    byte[] dataB64 = data.getBytes("UTF-8");
                    String base64data = Base64.encodeToString(dataB64, Base64.DEFAULT);
                    request.setZPL(base64data);
                    PrintService.SendRequest(ConfigurationsActivity.this, prefs, request, Enums.TypeReconstructionEnum.LooseCartons.id(), true);  //Send fake label to printer
                    Toast.makeText(ConfigurationsActivity.this, getString(R.string.test_label_is_being_printed), Toast.LENGTH_LONG).show();
                }
                catch (UnsupportedEncodingException e)
                {
                    // getBytes with a named charset declares this checked exception; the user only
                    // sees a generic error toast and nothing is sent.
                    Toast.makeText(ConfigurationsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        btnExportRealm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                RealmBackupRestore realmBackup = new RealmBackupRestore(ConfigurationsActivity.this);
                realmBackup.backup();
            }
        });
        btnSendLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	GenericHelpers.writeToLog(ConfigurationsActivity.this, "INTERACTION -> Configurations - Send Logs Button", getOAuthSharedPreferences(ConfigurationsActivity.this));
            }
        });

        printerPreferences = (GridView) findViewById(R.id.printerPreferences);
        // When the layout has no printer grid, the printer rows are not built at all.
        if (printerPreferences!= null)
        {
            fillDirectPrinting();
        }

        // Empties the application-wide activity history each time this screen is created.
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.title_activity_configurations)));
    }

    public static class HubPreferences {

        String name;
        String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Appends three rows to preferences: the label printer as name:id, the document printer as
     * name|id and the direct printer as ip|port. With nothing saved the values come out as ':' and
     * '|', which getView shows as the no_info text. The list is never cleared, so a second call
     * would add the same three rows again.
     */
    private void fillDirectPrinting(){

        SharedPreferences printerPrefs = getMyPrintersSharedPreferences(this);

        HubPreferences preference = new HubPreferences();
        preference.setName("LabelPrinter");
        preference.setValue(printerPrefs.getString("myLabelPrinterName", "") + ":" + printerPrefs.getString("myLabelPrinterId", ""));
        preferences.add(preference);

        preference = new HubPreferences();
        preference.setName("DocumentPrinter");
        preference.setValue(printerPrefs.getString("myDocumentPrinterName", "") + "|" + printerPrefs.getString("myDocumentPrinterId", ""));
        preferences.add(preference);

        DeviceManagerModel deviceManager = null;
        // try-with-resources closes the Realm instance, so the first DeviceManagerModelEntity is
        // wrapped in a DeviceManagerModel while the instance is still open; with no record,
        // deviceManager stays null and the row keeps '|'.
        try(Realm myRealm = Realm.getDefaultInstance()){
            DeviceManagerModelEntity dv = myRealm.where(DeviceManagerModelEntity.class).findFirst();

            if(dv != null){
                deviceManager = new DeviceManagerModel(dv);
            }
        }

        preference = new HubPreferences();
        preference.setName("DirectPrinter");
        preference.setValue("|");
        if (deviceManager != null) {
            //direct connection
            if (deviceManager.getPrinterPort() != null && !deviceManager.getPrinterPort().toString().isEmpty()
                   && deviceManager.getPrinterIP() != null && !deviceManager.getPrinterIP().toString().isEmpty()) {

                preference.setValue(deviceManager.getPrinterIP() + "|" + deviceManager.getPrinterPort());
            }
            //external connection
            else if (deviceManager.getPostPrinterIP() != null && !deviceManager.getPostPrinterIP().toString().isEmpty()
            		&& deviceManager.getPostPrinterPort() != null && !deviceManager.getPostPrinterPort().toString().isEmpty()) {

                preference.setValue(deviceManager.getPostPrinterIP() + "|" + deviceManager.getPostPrinterPort());
            }
        }

        preferences.add(preference);

        adapter = new ArrayAdapter<HubPreferences>(this, R.layout.simple_list_item_2_hub, R.id.text1, preferences)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent){
                // super.getView fills text1 from the item's toString; the lines below overwrite it
                // with the row name and fill text2.
                View view = super.getView(position, convertView, parent);

                TextView text1 = (TextView) view.findViewById(R.id.text1);
                TextView text2 = (TextView) view.findViewById(R.id.text2);
                text1.setText(preferences.get(position).getName());

                // Only the exact placeholders ':' and '|' count as missing, so a half-filled value
                // such as 'Printer1:' is shown as it stands.
                if (!(preferences.get(position).getValue()).equals("|") && !(preferences.get(position).getValue()).equals(":"))
                    text2.setText(preferences.get(position).getValue());
                else
                    text2.setText(getString(R.string.no_info));

                return view;
            }
        };

        printerPreferences.setAdapter(adapter);
    }

    private void setDropdownData()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, HubApplication.availableLanguages);

        MaterialBetterSpinner betterSpinner = (MaterialBetterSpinner)findViewById(R.id.language_dropdown);

        // The spinner starts with the current locale's language code in upper case, e.g. 'en'
        // shows as 'EN'; this is display text only and leaves Language empty.
        Locale current = getResources().getConfiguration().locale;
        String languageName = current.getLanguage().toUpperCase();

        betterSpinner.setText(languageName);
        betterSpinner.setAdapter(adapter);
        betterSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Concatenating with an empty string turns the list element into a String.
                Language = HubApplication.availableLanguages.get(position)+"";
            }
        });
    }

    /**
     * Loads notifications (default true) and camera use (default false) from the configurations
     * preferences into both widgets and fields; the listeners only change the fields, and nothing
     * is stored until Save.
     */
    private void setCheckboxData()
    {
        SharedPreferences sp = getConfigurationsSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();

        CheckBox checkBox  = (CheckBox) findViewById(R.id.notifications_checkbox);

        NotificationsActive = sp.getBoolean("notifications", true);
        checkBox.setChecked(NotificationsActive);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                NotificationsActive = isChecked;
            }
        });

        Switch cameraSwitch  = (Switch) findViewById(R.id.useCamera);

        cameraActive = sp.getBoolean("cameraActive", false);
        cameraSwitch.setChecked(cameraActive);
        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        cameraActive = isChecked;
                    }
        });
    }
}
