/*
 * Runs the screen that records damage against a scanned container, reports it to the server and
 * updates the local Realm copy. A scan, from the Enter key or a camera result, goes through
 * searchSSCC. That method looks the code up locally, first as a carton SSCC and then as a pallet
 * ParentSSCC, and otherwise asks the server; the match lands in LU and CartonOrPallet. Camera
 * thumbnails fill two lists that share indexes. save reads both fields and the lists to build the
 * damage report, flag rows as damaged and, for scrap, delete them. On rotation the view state goes
 * into the Bundle and the photos into the ImagesToSaveEntity table, which every exit path clears.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DamageReportInfoModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageQRCode;
import dorlarix.hub.mobile.android.ui.adapters.CarrouselAdapter;

/**
 * Uses inherited members that are not declared here: alertDialog, alertDialog2, showLoading,
 * hideLoading, showToast, getSiteMap, validateSyncCalls, activateCamera, the preference getters
 * and RC_HANDLE_CAMERA_PERM.
 */
public class DamageActivity extends BaseActivity {
    private EditText txtScan;
    private TextView txtDetails;
    private MaterialBetterSpinner cbDamageType;
    private ArrayAdapter types;
    private Button btCancel;
    private Button btSave;
    private LinearLayout goBack;
    public TextView siteMap;
    private FloatingActionButton scanButton;
    private Button btnRemoverPhoto;
    private Button btnTakePhoto;
    private ViewPager viewPager;
    /**
     * Bitmaps shown in the carousel, in the same order as AlbumPhotosForDamageLU. onCreate
     * replaces this list after populateLayout has already handed the first instance to the
     * adapter, so every change below passes the list again through setmImages before notifying.
     */
    private ArrayList<Bitmap> imagesToDisplay = new ArrayList<>();
    /**
     * Each entry is a photo and a text. The photo is what save uploads, and the text is kept as
     * the message when the state is stored in Realm. btnRemoverPhoto removes entries from this
     * list and imagesToDisplay at the same index, so both must grow and shrink together.
     */
    private ArrayList<Pair<Bitmap,String>> AlbumPhotosForDamageLU;
    private CarrouselAdapter adapter = null;
    private FloatingActionButton createQRCodeButton;
    public ConstraintLayout hub_damaged_generated_qrcode;
    private SharedPreferences mPrefs;

    private DamageQRCode damageQRCode;
    private ContainerRealm containerRealm;
    /**
     * Container picked by the latest successful lookup, either locally or from the server. It
     * stays null until then, and a failed server lookup sets it back to null.
     */
    private ShipmentItemContainerModel LU;
    /**
     * Holds "Carton", "Pallet", or "" while nothing has matched. It is null before the first scan;
     * save then throws on equals and ends in its catch, which shows the please-scan toast.
     */
    private String CartonOrPallet;

    private RestClient restClient;
    private SharedPreferences mPrefsAuthData;

    /**
     * Both flags come from the hub configuration preferences and survive rotation through the
     * Bundle. searchSSCC reads ScanOnlySSCCType from the preferences again instead of using this
     * field.
     */
    private boolean PDAExtraDamageTypesBool;
    private boolean ScanOnlySSCCType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_damage_lu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.damage_lu);

        View rootView = findViewById(R.id.rootView);
        mPrefsAuthData = getOAuthSharedPreferences(this);
        // ApiBackgroundColour holds the name of a colour resource, which is resolved at runtime.
        // getIdentifier returns 0 when no colour has that name, and the layout background then
        // stays as it is.
        String backgroundColour = mPrefsAuthData.getString("ApiBackgroundColour", "");

        if (!TextUtils.isEmpty(backgroundColour)) {
            int resourceId = getResources().getIdentifier(backgroundColour, "color", getPackageName());
            if (resourceId != 0) {
                rootView.setBackgroundColor(getResources().getColor(resourceId));
            }
        }

        // Keeps the display awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPrefs = getHubConfigurationsSharedPreferences(this);

        // The proxy map is built only when a Proxy value is stored, and user and password are
        // added only when they are non-empty. Without a proxy the client gets null, and every
        // other argument is the same in both branches.
        if(!mPrefsAuthData.getString("Proxy","").equals("")) {
            HashMap<String, String> proxy = new HashMap<String, String>() {{put("Proxy", mPrefsAuthData.getString("Proxy", "")); }};
            if(!mPrefsAuthData.getString("ProxyUser","").equals("")) {
                proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            }

            if(!mPrefsAuthData.getString("ProxyPwd","").equals("")) {
                proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            }

            restClient = new RestClient(proxy,
                    mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),
                    null,
                    mPrefsAuthData.getString("ApiUrl",""),
                    mPrefsAuthData.getInt("ApiVersion", 0),
                    this);
        } else {
            restClient = new RestClient(null,
                    mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),
                    null,
                    mPrefsAuthData.getString("ApiUrl",""),
                    mPrefsAuthData.getInt("ApiVersion", 0),
                    this);
        }

        PDAExtraDamageTypesBool = mPrefs.getBoolean("PDAExtraDamageTypes", false);

        ScanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);

        // Local lookup helper that searchSSCC and save use to load containers by SSCC or
        // ParentSSCC.
        containerRealm = new ContainerRealm();

        // Must run before any code below that touches the views, because it assigns every view
        // field.
        populateLayout();

        AlbumPhotosForDamageLU = new ArrayList<>();
        imagesToDisplay = new ArrayList<>();

        ArrayList<String> values = new ArrayList<>();

        // damageTypes pairs a display name with a numeric id. Only the names go into the dropdown,
        // and save maps the chosen name back to its id by string equality.
        for (Pair<String, Integer> type : HubApplication.damageTypes) {
            values.add(type.first.toString());
        }

        // When PDAExtraDamageTypes is off, the first two entries are dropped. With five configured
        // types, for example, only the third to fifth are offered.
        if(!PDAExtraDamageTypesBool){
            values.remove(0);

            values.remove(0);
        }

        types = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, values);

        cbDamageType.setAdapter(types);

        types.notifyDataSetChanged();

        // Preselects the first remaining type, so save finds a matching name even if the user
        // never opens the dropdown.
        if (values.size() != 0) {
            cbDamageType.setText(types.getItem(0).toString());
        }
        // Wires the listeners and sets the camera-dependent button visibility. It comes before
        // retrieveData, so restored visibilities replace the defaults set here.
        configureActivities();

        validateSyncCalls();

        HubApplication.activitiesHistory.clear();

        siteMap.setText(getSiteMap(getString(R.string.damage_lu)));

        if (getConfigurationsSharedPreferences(this).getBoolean("cameraActive", false)) {
            activateCamera();
        }

        // Restoring runs last, so the views, adapter and lists it writes into already exist.
        if (savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
        // Stores this screen's state into the same Bundle before the framework adds its own.
        super.onSaveInstanceState(keepAllData(outState));
    }

    /**
     * Bitmaps are not placed in the Bundle. The ImagesToSaveEntity table is emptied, then each
     * bitmap gets its own row, flagged as either display image or album photo. A photo present in
     * both lists is therefore stored twice, once per flag, and retrieveData rebuilds each list
     * from its own rows.
     */
    private Bundle keepAllData(Bundle outState){
        outState.putInt("hub_damaged_generated_qrcode", hub_damaged_generated_qrcode.getVisibility());

        outState.putBoolean("PDAExtraDamageTypesBool", PDAExtraDamageTypesBool);

        outState.putBoolean("ScanOnlySSCCType", ScanOnlySSCCType);

        outState.putString("txtScan", txtScan.getText().toString());

        outState.putString("txtDetails", txtDetails.getText().toString());

        outState.putInt("btSave",btSave.getVisibility());

        outState.putInt("btCancel",btCancel.getVisibility());

        outState.putInt("btnRemoverPhoto",btnRemoverPhoto.getVisibility());

        outState.putInt("btnTakePhoto",btnTakePhoto.getVisibility());

        outState.putInt("createQRCodeButton",createQRCodeButton.getVisibility());

        outState.putString("CartonOrPallet",CartonOrPallet);

        if(LU != null) {
            Gson gson = new Gson();
            String jsonObject = gson.toJson(LU);
            outState.putString("LU", jsonObject);
        }

        try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Clearing first stops rows from an earlier save from being restored again
                    // next to the current ones.
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });

            if(imagesToDisplay.size() > 0) {
                for(Bitmap imageToDisplay : imagesToDisplay) {
                    final ImagesToSaveEntity imagesToSaveEntity = new ImagesToSaveEntity();

                    // A fresh random GUID per row means copyToRealmOrUpdate always inserts and
                    // never overwrites.
                    imagesToSaveEntity.setGUID(UUID.randomUUID().toString());

                    imagesToSaveEntity.setImagesToDisplayBool(true);

                    imagesToSaveEntity.setImagesToDisplay(BitMapToString(imageToDisplay));

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealmOrUpdate(imagesToSaveEntity);
                        }
                    });
                }
            }

            // Album photos carry their text in the message field, so the pair can be rebuilt on
            // restore.
            if(AlbumPhotosForDamageLU.size() > 0) {
                for(Pair<Bitmap,String> albumPhotoForDamageLU : AlbumPhotosForDamageLU) {
                    final ImagesToSaveEntity imagesToSaveEntity = new ImagesToSaveEntity();

                    imagesToSaveEntity.setGUID(UUID.randomUUID().toString());

                    imagesToSaveEntity.setAlbumPhotosForDamageLUBool(true);

                    imagesToSaveEntity.setAlbumPhotosForDamageLU(BitMapToString(albumPhotoForDamageLU.first));

                    imagesToSaveEntity.setMessage(albumPhotoForDamageLU.second.toString());

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealmOrUpdate(imagesToSaveEntity);
                        }
                    });
                }
            }
        }

        outState.putInt("viewPager", viewPager.getVisibility());

        // While the QR overlay is visible, DamageQRCode adds its own state to the same Bundle.
        return hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE ? damageQRCode.keepDataFromDamageQRCode(outState) : outState;
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which wraps lines.
     * StringToBitMap decodes with the same flag.
     */
    public String BitMapToString(Bitmap bitmap){
        Log.v("BITMAP", bitmap.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte [] b=baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns null on any failure. If decodeByteArray cannot read the bytes it returns null, the
     * log call then throws, and the catch turns that into a null result.
     */
    public Bitmap StringToBitMap(String encodedString){
        try{
            byte[] encodeByte= Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Log.v("BITMAP2", bitmap.toString());
            return bitmap;
        }
        catch(Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Reads back the keys written by keepAllData. Visibilities are the raw ints from
     * getVisibility, so they are passed straight to setVisibility.
     */
    private void retrieveData(Bundle outState){
        hub_damaged_generated_qrcode.setVisibility(outState.getInt("hub_damaged_generated_qrcode"));

        PDAExtraDamageTypesBool = outState.getBoolean("PDAExtraDamageTypesBool");

        ScanOnlySSCCType = outState.getBoolean("ScanOnlySSCCType");

        txtScan.setText(outState.getString("txtScan"));

        txtDetails.setText(outState.getString("txtDetails"));

        btSave.setVisibility(outState.getInt("btSave"));

        btCancel.setVisibility(outState.getInt("btCancel"));

        btnRemoverPhoto.setVisibility(outState.getInt("btnRemoverPhoto"));

        btnTakePhoto.setVisibility(outState.getInt("btnTakePhoto"));

        createQRCodeButton.setVisibility(outState.getInt("createQRCodeButton"));

        CartonOrPallet = outState.getString("CartonOrPallet");

        // LU is only in the Bundle if a container had been found before the state was saved.
        if(outState.getString("LU") != null) {
            Gson gson = new Gson();
            LU = gson.fromJson(outState.getString("LU"), ShipmentItemContainerModel.class);
        }

        // Both lists are emptied before refilling, so the images come only from the stored rows.
        imagesToDisplay.clear();
        AlbumPhotosForDamageLU.clear();

        try(Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ImagesToSaveEntity> imagesToSaveEntityRealmResults = realm.where(ImagesToSaveEntity.class).findAll();

            // The adapter is refreshed only when rows exist; otherwise it keeps the empty list it
            // already has.
            if (imagesToSaveEntityRealmResults != null && imagesToSaveEntityRealmResults.size() > 0) {
                for (ImagesToSaveEntity imagesToSaveEntity : imagesToSaveEntityRealmResults) {
                    if (imagesToSaveEntity.isImagesToDisplayBool()) {
                        imagesToDisplay.add(StringToBitMap(imagesToSaveEntity.getImagesToDisplay()));
                    }
                    if (imagesToSaveEntity.isAlbumPhotosForDamageLUBool()) {
                        Pair<Bitmap, String> AlbumPhotoForDamageLU = new Pair<>(StringToBitMap(imagesToSaveEntity.getAlbumPhotosForDamageLU()), imagesToSaveEntity.getMessage());
                        AlbumPhotosForDamageLU.add(AlbumPhotoForDamageLU);
                    }
                }

                adapter.setmImages(imagesToDisplay);
                adapter.notifyDataSetChanged();
            }
        }

        viewPager.setVisibility(outState.getInt("viewPager"));

        // The QR helper is rebuilt without a bitmap and restores its own content from the Bundle.
        if(hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE) {
            damageQRCode = new DamageQRCode(this, this, null);
            damageQRCode.retrieveDataFromDamageQRCode(outState);
        }
    }

    @Override
    protected void onStart() {
        // The site map and the sync check are refreshed each time the screen becomes visible
        // again, not only on creation.
        siteMap.setText(getSiteMap(getString(R.string.damage_lu)));
        super.onStart();
        validateSyncCalls();
    }

    @Override
    protected void onResume() {
        siteMap.setText(getSiteMap(getString(R.string.damage_lu)));
        super.onResume();
        validateSyncCalls();
    }

    /**
     * Binds the view fields and tints the save button by multiplying its background with the
     * accent colour. The carousel stays hidden until the first photo arrives.
     */
    private void populateLayout() {
        hub_damaged_generated_qrcode = findViewById(R.id.hub_damaged_generated_qrcode);
        txtScan = findViewById(R.id.txtScan);
        txtDetails = findViewById(R.id.txtDetails);
        cbDamageType = findViewById(R.id.cbDamageType);
        btSave = findViewById(R.id.btSave);
        btSave.getBackground().setColorFilter(getResources()
                .getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btSave.setTextColor(getResources().getColor(R.color.color_white));
        btSave.setTypeface(Typeface.DEFAULT_BOLD);
        btCancel = findViewById(R.id.btCancel);
        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
        scanButton = findViewById(R.id.scanButton);
        btnRemoverPhoto = findViewById(R.id.btnRemoverPhoto);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        createQRCodeButton = findViewById(R.id.createQRCodeButton);
        viewPager = findViewById(R.id.carrouselImages);

        viewPager.setVisibility(View.GONE);

        adapter = new CarrouselAdapter(this,imagesToDisplay);

        viewPager.setAdapter(adapter);
    }

    /**
     * A scanner's Enter key-up moves focus to txtScan, so the next scan types into it. Returning
     * true keeps that key-up from reaching super. The key-down still reaches txtScan's listener,
     * which starts the search.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handle barcode
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View fView = getCurrentFocus();

            if (fView != null) {
                if(fView != txtScan) {
                    fView.clearFocus();

                    txtScan.requestFocus();
                }
            }

            // While either inherited dialog is open, the scanned text is discarded.
            if(alertDialog.isShowing() || alertDialog2.isShowing()) {
                txtScan.setText("");
            }

            return true;
        }
        else {
            // F1 and F4 act as hardware shortcuts for save and cancel, but only while the matching
            // button is visible. These keys are not consumed and still go on to super.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_F1 && btSave.getVisibility() == View.VISIBLE) {
                    btSave.performClick();
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_F4 && btCancel.getVisibility() == View.VISIBLE) {
                    btCancel.performClick();
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void configureActivities() {
        txtScan.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Strips every character outside printable ASCII before searching. For example,
                // "ABC" followed by a control character and "123" becomes "ABC123", which removes
                // separators or line ends a scanner may append.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String scan = txtScan.getText().toString();
                    scan = scan.replaceAll("[^\\x20-\\x7e]", "");
                    searchSSCC(scan);
                    return true;
                }
                return false;
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, the back link and onBackPressed all empty the stored-image table, so
                // photos from an abandoned report are never restored later.
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                        }
                    });
                }

                HubApplication.activitiesHistory.clear();

                finish();
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                        }
                    });
                }

                HubApplication.activitiesHistory.clear();

                finish();
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera starts only if the permission is already granted and no rationale is
                // pending. Otherwise the permission is requested and nothing is launched. Both
                // capture buttons use request code 0, and onActivityResult tells a scan result
                // from a photo by the extras, not by the code.
                String[] permissions = {Manifest.permission.CAMERA};
                // capture the photo only when the permission is already granted, otherwise request it
                if (!ActivityCompat.shouldShowRequestPermissionRationale(DamageActivity.this,
                        Manifest.permission.CAMERA)
                        && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Sets the shared camaraOpen flag in HubApplication just before the
                        // capture intent starts.
                        HubApplication.camaraOpen = true;
                        startActivityForResult(photoCaptureIntent, 0);
                    } else {
                        showToast(getString(R.string.no_camera_attached));
                    }
                    return;
                }
                ActivityCompat.requestPermissions(DamageActivity.this, permissions, RC_HANDLE_CAMERA_PERM);
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            // Same flow as the scan button; the result lands in onActivityResult under the "data"
            // extra.
            final String[] permissions = {Manifest.permission.CAMERA};
            @Override
            public void onClick(View v) {
                // capture the photo only when the permission is already granted, otherwise request it
                if (!ActivityCompat.shouldShowRequestPermissionRationale(DamageActivity.this,
                        Manifest.permission.CAMERA)
                        && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        HubApplication.camaraOpen = true;
                        startActivityForResult(photoCaptureIntent, 0);
                    } else {
                        showToast(getString(R.string.no_camera_attached));
                    }
                    return;
                }
                ActivityCompat.requestPermissions(DamageActivity.this, permissions, RC_HANDLE_CAMERA_PERM);
            }
        });

        btnRemoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the page shown in the carousel from both lists at the same index. When
                // the album becomes empty, the carousel and remove button are hidden and photo
                // taking is offered again.
                int currentPagerPosition = viewPager.getCurrentItem();
                Pair<Bitmap, String> bitmapToRemove = AlbumPhotosForDamageLU.get(currentPagerPosition);
                AlbumPhotosForDamageLU.remove(bitmapToRemove);
                if(AlbumPhotosForDamageLU.isEmpty()){
                    btnTakePhoto.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    btnRemoverPhoto.setVisibility(View.GONE);
                }
                imagesToDisplay.remove(currentPagerPosition);
                adapter.setmImages(imagesToDisplay);
                adapter.notifyDataSetChanged();
            }
        });

        createQRCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only possible after a container has been found. The server returns an image
                // stream, which is decoded and shown only on HTTP 200; any other status is
                // ignored.
                if(LU != null) {
                    restClient.getInterfaceConnector().getQRCodeToReportDamage(LU.getSSCC(), restClient, DamageActivity.this, new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int status, Object response) {
                            if(status == 200) {
                                Bitmap qrcodeBitmap = BitmapFactory.decodeStream((InputStream) response);
                                showDamageQRCode(qrcodeBitmap);
                            }
                        }
                    });
                }
            }
        });

        // Devices with a camera get the photo and scan buttons; devices without one get the QR
        // button instead.
        if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            createQRCodeButton.setVisibility(View.GONE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
        } else {
            createQRCodeButton.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            scanButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the QR overlay and keeps the helper in damageQRCode, which keepAllData reads while the
     * overlay is visible.
     */
    public void showDamageQRCode(Bitmap qrcodeBitmap) {
        hub_damaged_generated_qrcode.setVisibility(View.VISIBLE);

        damageQRCode = new DamageQRCode(this, this, qrcodeBitmap);
    }

    @Override
    public void onBackPressed() {
        HubApplication.activitiesHistory.clear();

        // The image table is cleared in both branches below, even when back only closes the QR
        // overlay and the screen stays open.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });
        }

        // While the overlay is visible, back only hides it and resets the site map; otherwise the
        // default back handling finishes the screen.
        if(hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE) {
            siteMap.setText(getSiteMap(getString(R.string.damage_lu)));
            hub_damaged_generated_qrcode.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Normalises the code through ScanService and returns silently if validation fails, leaving
     * the text field as it is. Lookup order matters: a local SSCC match means a single carton,
     * then a local ParentSSCC match means a whole pallet, and only when both miss is the server
     * asked.
     */
    private void searchSSCC(String companyAndCode) {
        companyAndCode = ScanService.validateHandlingUnitBarcode(this, companyAndCode, getHubConfigurationsSharedPreferences(getApplicationContext()).getBoolean("ScanOnlySSCCType", false));

        boolean result = ScanService.ValidateSSCC(this, companyAndCode);

        if (!result) {
            return;
        }

        // Default "not found" text. It is shown at once on the server path and stays if the server
        // finds nothing.
        String msg = companyAndCode + " " + getString(R.string.not_found) + ".";

        // Reset before the lookups, so save returns early until a lookup succeeds. On the server
        // path LU keeps its previous value until the response arrives.
        CartonOrPallet = "";

        ShipmentItemContainerModel shipmentitemcontainer = containerRealm.LoadBySSCC(companyAndCode);

        if (shipmentitemcontainer != null) {
            CartonOrPallet = "Carton";

            msg = "BOX will be marked as Damaged" + System.lineSeparator() + companyAndCode;

            LU = shipmentitemcontainer;

            // A carton that belongs to a pallet gets a message saying only the scanned box is
            // affected.
            if(!TextUtils.isEmpty(LU.getParentSSCC())){
                msg = "ONLY scanned BOX will be marked as Damaged" + System.lineSeparator() + companyAndCode;
            }
        } else {
            shipmentitemcontainer = containerRealm.LoadByParentSSCC(companyAndCode);

            if (shipmentitemcontainer != null) {
                CartonOrPallet = "Pallet";

                msg = getString(R.string.entire_pallet_will_be) + "\n" + companyAndCode;

                LU = shipmentitemcontainer;

            } else {
                // The server call is asynchronous. The lines after this branch still run right
                // away and show the not-found text until the callback replaces it.
                showLoading();

                getSingleContainerFromServer(companyAndCode, msg);
            }
        }

        txtDetails.setText(msg);

        txtScan.setText("");
    }

    private void getSingleContainerFromServer(String companyAndCode, String msg) {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals, but still needs to store the chosen container.
        final ShipmentItemContainerModel[] containerModel = {new ShipmentItemContainerModel()};

        restClient.getInterfaceConnector().getShipment(companyAndCode, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int status, Object response) {
                // On a non-200 reply, an alert tone plays for 1700 ms. The shared generator is
                // released after the same delay on the main looper, and then the screen shows not
                // found with LU cleared.
                if (status != 200) {
                    try {
                        if (HubApplication.toneGenerator == null) {
                            HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                        }

                        HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // release the tone generator once the tone has finished
                                if (HubApplication.toneGenerator != null) {
                                    HubApplication.toneGenerator.release();
                                    HubApplication.toneGenerator = null;
                                }
                            }
                        }, 1700);
                    } catch (Exception e) {

                    }

                    txtDetails.setText(msg);

                    txtScan.setText("");

                    LU = null;

                    hideLoading();
                } else {
                    // Cases by result size. Empty means not found. One item whose ParentSSCC
                    // equals the scanned code means a pallet. One item otherwise means a carton.
                    // More than one means a pallet built from the first item. For example, a
                    // pallet code returning three cartons gives Pallet, with LU set to the first
                    // carton, whose ParentSSCC later selects all rows.
                    ArrayList<ShipmentItemContainerModel> itemArrayList = new ArrayList<>((List) response);

                    if (itemArrayList.size() > 0) {
                        if (itemArrayList.size() == 1) {
                            containerModel[0] = itemArrayList.get(0);

                            if(companyAndCode.equals(containerModel[0].getParentSSCC())){
                                containerModel[0] = itemArrayList.get(0);

                                String detailsMsg = getString(R.string.entire_pallet_will_be) + "\n" + companyAndCode;

                                CartonOrPallet = "Pallet";

                                txtDetails.setText(detailsMsg);

                                txtScan.setText("");

                                LU = containerModel[0];

                                hideLoading();
                            }else{
                                String detailsMsg = getString(R.string.box_will_be_marked) + "\n" + companyAndCode;

                                // A carton that has a parent gets the message that only the
                                // scanned box will be marked.
                                if(!TextUtils.isEmpty(containerModel[0].getParentSSCC())){
                                    detailsMsg = getString(R.string.only_scanned_box_will) + "\n" + companyAndCode;
                                }

                                CartonOrPallet = "Carton";

                                txtDetails.setText(detailsMsg);

                                txtScan.setText("");

                                LU = containerModel[0];

                                hideLoading();
                            }
                        } else {
                            // For several results, only the first item is kept. save and
                            // markToDamaged then work through its ParentSSCC.
                            containerModel[0] = itemArrayList.get(0);

                            String detailsMsg = getString(R.string.entire_pallet_will_be) + "\n" + companyAndCode;

                            CartonOrPallet = "Pallet";

                            txtDetails.setText(detailsMsg);

                            txtScan.setText("");

                            LU = containerModel[0];

                            hideLoading();
                        }
                    } else {
                        txtDetails.setText(msg);

                        txtScan.setText("");

                        LU = null;

                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a lookup has set CartonOrPallet to a non-empty value. The damage type id
     * comes from matching the dropdown text against the damageTypes names and stays 0 if no name
     * matches. fromId then turns that id into the event type.
     */
    private void save() {
        try {
            if (CartonOrPallet.equals("")) {
                return;
            }

            Integer typeAux = 0;

            for (Pair<String, Integer> type : HubApplication.damageTypes) {
                if (type.first.equals(cbDamageType.getText().toString())) {
                    typeAux = type.second;
                    break;
                }
            }
            cbDamageType.getText().toString();
            Enums.ExecutionEventType type = Enums.ExecutionEventType.fromId(typeAux);

            // Carton path: the report and the local damaged flag use the carton's own SSCC. For
            // scrap, the single local row is then deleted.
            if (CartonOrPallet.equals("Carton")) {
                if (typeAux == Enums.ExecutionEventType.DamageScrap.id()) {
                    // Scrap is refused for a container whose status is 2; the toast appears and
                    // the screen is cleared without reporting.
                    if (LU.getStatus() == 2) {
                        showToast(getString(R.string.cannot_mark_an_LU));
                        cleanScreen();
                        return;
                    }

                    if (!TextUtils.isEmpty(LU.getParentSSCC())) {
                        ArrayList<ShipmentItemContainerModel> containers = containerRealm.LoadAllByParentSSCC(LU.getParentSSCC());

                        // Scrapping a carton that still sits on its original pallet rebuilds the
                        // pallet from the cartons that remain. For example, with cartons A, B and
                        // C under one parent, scrapping B passes A and C to
                        // createPalletWithMultipleCartons.
                        if (containers.size() > 0 && LU.getParentSSCC().equals(LU.getOriginalParentContainerSSCC())) {

                            // Updating the list of containers to not contain this one.
                            ArrayList<ShipmentItemContainerModel> leftContainers = new ArrayList<>();

                            for (ShipmentItemContainerModel container : containers) {
                                if (!container.getSSCC().equals(LU.getSSCC())) {
                                    leftContainers.add(container);
                                }
                            }

                            ScanService.createPalletWithMultipleCartons(this, this, restClient, leftContainers, "");

                        }
                    }
                }

                // The flag is set on LU before the report is built, so the report's damaged field
                // reads true.
                LU.setDamaged(true);

                DamageReportInfoModel damageReportInfoModel = new DamageReportInfoModel();
                damageReportInfoModel.setContainerId(LU.getShipmentItemContainerId());
                damageReportInfoModel.setDamageCode(type);
                damageReportInfoModel.setDamageDate(LU.getDt());
                damageReportInfoModel.setHubId(LU.getM3Hub());
                damageReportInfoModel.setDamaged(LU.isDamaged());
                damageReportInfoModel.setSSCC(LU.getSSCC());
                damageReportInfoModel.setUser(LU.getUsr());

                // Each photo is compressed to JPEG at quality 100, and the report carries the raw
                // bytes. With no photos the field is set to null.
                if(AlbumPhotosForDamageLU != null && AlbumPhotosForDamageLU.size() > 0) {
                    ArrayList<byte[]> photosToConvert = new ArrayList<>();
                    for (Pair<Bitmap, String> bitmap: AlbumPhotosForDamageLU) {
                        Bitmap bitmapToSend = bitmap.first;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapToSend.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        photosToConvert.add(stream.toByteArray());
                        damageReportInfoModel.setPhotos(photosToConvert);
                    }
                } else {
                    damageReportInfoModel.setPhotos(null);
                }

                // Order: the local rows are flagged first, then the report is sent asynchronously,
                // then scrapped rows are deleted at once without waiting for the server's answer.
                markToDamaged(LU, false);

                markAsDamagedComplete(LU, damageReportInfoModel);

                if (typeAux == Enums.ExecutionEventType.DamageScrap.id()) {
                    deleteItem(LU);
                }
            } else {
                // Pallet path: the status-2 refusal applies only to scrap, as on the carton path.
                if (LU.getStatus() == 2 && typeAux == Enums.ExecutionEventType.DamageScrap.id()){
                    showToast(getString(R.string.cannot_mark_an_LU));
                    cleanScreen();
                    return;
                }

                LU.setDamaged(true);

                DamageReportInfoModel damageReportInfoModel = new DamageReportInfoModel();
                damageReportInfoModel.setContainerId(LU.getShipmentItemContainerId());
                damageReportInfoModel.setDamageCode(type);
                damageReportInfoModel.setDamageDate(LU.getDt());
                damageReportInfoModel.setHubId(LU.getM3Hub());
                damageReportInfoModel.setDamaged(LU.isDamaged());
                // For a pallet the report's SSCC field carries the ParentSSCC, so the server
                // receives the pallet code rather than the code of the carton held in LU.
                damageReportInfoModel.setSSCC(LU.getParentSSCC());
                damageReportInfoModel.setUser(LU.getUsr());

                if(AlbumPhotosForDamageLU != null && AlbumPhotosForDamageLU.size() > 0) {
                    ArrayList<byte[]> photosToConvert = new ArrayList<>();
                    for (Pair<Bitmap, String> bitmap: AlbumPhotosForDamageLU) {
                        Bitmap bitmapToSend = bitmap.first;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapToSend.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        photosToConvert.add(stream.toByteArray());
                    }
                    damageReportInfoModel.setPhotos(photosToConvert);
                } else {
                    damageReportInfoModel.setPhotos(null);
                }

                // Flags every local row that shares LU's ParentSSCC.
                markToDamaged(LU, true);

                markAsDamagedComplete(LU, damageReportInfoModel);

                // For type 253, the item is deleted when it has no parent. Otherwise deletePallet
                // removes every row with that ParentSSCC.
                if (typeAux == Enums.ExecutionEventType.DamageScrap.id()) {
                    if (TextUtils.isEmpty(LU.getParentSSCC())) {
                        deleteItem(LU);
                    } else {
                        deletePallet(LU);
                    }
                }
            }

            // Scrap shows the transfer message. Any other type shows the carton's SSCC or the
            // pallet's ParentSSCC followed by the marked-as-damaged text.
            if (typeAux == Enums.ExecutionEventType.DamageScrap.id()) {
                showToast(getString(R.string.items_transfered_to_new_task));
            } else {
                showToast((CartonOrPallet.equals("Carton") ? LU.getSSCC() : LU.getParentSSCC()) + " " + getString(R.string.marked_as_damaged) + ".");
            }
            cleanScreen();

        } catch (Exception ex) {
            // Any exception here, including a null CartonOrPallet before the first scan or one
            // rethrown by markToDamaged or markAsDamagedComplete, ends in the please-scan toast,
            // and the screen is not cleared.
            showToast(getString(R.string.please_scan_a_lu) + ".");
        }
    }

    /**
     * The damage types stay in the dropdown for the next report. cbDamageType's text is not reset,
     * so a later save still matches the same type by name. LU and CartonOrPallet keep their values
     * here.
     */
    private void cleanScreen() {
        txtScan.setText("");

        txtDetails.setText("");

        // Clearing the stored images means a rotation after saving cannot bring back the photos of
        // the report just sent.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                }
            });
        }

        AlbumPhotosForDamageLU.clear();
        imagesToDisplay.clear();

        adapter.setmImages(imagesToDisplay);
        adapter.notifyDataSetChanged();

        // Photo taking is offered again because the album is now empty.
        btnRemoverPhoto.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the column by mode. A carton matches its own SSCC, while a pallet with ParentSSCC P
     * matches every row whose ParentSSCC is exactly P. The match is case-sensitive, unlike the one
     * in deletePallet.
     */
    private void markToDamaged(ShipmentItemContainerModel container, boolean isPallet) {
        String column = isPallet ? "ParentSSCC" : "SSCC";

        String parameter = isPallet ? container.getParentSSCC() : container.getSSCC();

        try (Realm realm = Realm.getDefaultInstance()) {
            // The query runs outside the transaction; the managed results are then changed inside
            // it, and each change is written back with copyToRealmOrUpdate.
            RealmResults<ShipmentItemContainerModelEntity> containers = realm.where(ShipmentItemContainerModelEntity.class).equalTo(column, parameter).findAll();

            if (containers != null && containers.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        for (ShipmentItemContainerModelEntity currentContainer : containers) {

                            currentContainer.setDamaged(true);

                            realm.copyToRealmOrUpdate(currentContainer);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // The error is logged and rethrown so that save's catch reports it to the user.
            ex.printStackTrace();
            throw ex;
        }
    }

    private void deleteItem(ShipmentItemContainerModel containerModel) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Removes only the first row whose ShipmentItemContainerId matches. Nothing happens if
            // no row matches, and errors are ignored.
            ShipmentItemContainerModelEntity shipmentItemContainerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", containerModel.getShipmentItemContainerId()).findFirst();
            if (shipmentItemContainerEntity != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        shipmentItemContainerEntity.deleteFromRealm();
                    }
                });
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Sends the report in two steps: the damage record first, then, only after an HTTP 200, the
     * photos using the same model. If the first call fails, the photos are never sent. The reply
     * to the photo upload is not checked.
     */
    private void markAsDamagedComplete(ShipmentItemContainerModel LU, DamageReportInfoModel damageReportInfoModel) {
        if (LU != null) {
            try {
                restClient.getInterfaceConnector().markItemAsDamagedCode(damageReportInfoModel, restClient, this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int status, Object response) {
                        if (status == 200) {
                            restClient.getInterfaceConnector().markItemAsDamagedCodePhotos(damageReportInfoModel, restClient, DamageActivity.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {

                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Only errors thrown while the request is being started are rethrown to save;
                // failures reported later through the callback do not reach it.
                throw e;
            }
        }
    }

    /**
     * Deletes every row whose ParentSSCC matches, ignoring case. It does nothing when
     * ParentSSCC is empty, and errors are swallowed.
     */
    private void deletePallet(ShipmentItemContainerModel model) {
        try {
            String SSCCParent = model.getParentSSCC();
            if (!TextUtils.isEmpty(SSCCParent)) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    // The match ignores case here, so it can cover more rows than markToDamaged
                    // flagged for the same pallet.
                    RealmResults<ShipmentItemContainerModelEntity> shipmentItemContainerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", SSCCParent, Case.INSENSITIVE).findAll();
                    if (shipmentItemContainerEntity != null) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                shipmentItemContainerEntity.deleteAllFromRealm();
                            }
                        });
                    }
                }
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A scanner result is put in the text field and searched exactly as if it had been
            // typed and confirmed with Enter.
            if (data != null && data.hasExtra("codeScanned")) {
                txtScan.setText(data.getStringExtra("codeScanned"));
                searchSSCC(txtScan.getText().toString());
            } else if (data != null && Objects.requireNonNull(data.getExtras()).containsKey("data")) {
                // The capture intent has no output location, so the photo arrives as a small
                // bitmap under the "data" extra.
                Bitmap photoToSend = (Bitmap)data.getExtras().get("data");

                // The text part of the pair is this fixed literal for every photo; it travels with
                // the photo only as the stored message.
                Pair<Bitmap,String> pair = new Pair<>(photoToSend, "something new");

                // The photo is appended to both lists at the same index, which the remove button
                // relies on.
                AlbumPhotosForDamageLU.add(pair);
                imagesToDisplay.add(photoToSend);

                adapter.setmImages(imagesToDisplay);
                adapter.notifyDataSetChanged();

                // The take-photo button is hidden and the carousel jumps to the newest photo. With
                // three photos, for example, it shows index 2.
                btnTakePhoto.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(imagesToDisplay.size()-1);

                btnRemoverPhoto.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Error", "Couldn't process code scanned", e);
            showToast("Couldn't process code scanned");
        }
    }
}
