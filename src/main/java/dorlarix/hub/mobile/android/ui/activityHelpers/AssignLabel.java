/*
 * Drives an assign-label screen inside LabelActivity: the user scans or types a handling-unit
 * barcode, the screen fetches that unit's data over REST, fills dimensions, package type and
 * product lines, lets the user add or change product lines in a dialog, and posts the result back.
 * The constructor binds views, wires listeners and loads package types, so it needs the activity's
 * layout to already hold these views. The model field holds the fetched unit and gates both
 * product-code validation and the Assign button. lstProductCodes is the list behind one adapter
 * that the screen list and every product dialog share. Two Bundle methods save and restore the
 * entered values across a configuration change.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.InputFilterMinMax;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.AssignProductDialogModel;
import dorlarix.hub.mobile.android.data.models.AssignProductToContainerModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ProductCodeAdapterModel;
import dorlarix.hub.mobile.android.data.models.ProductToAssignModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.LabelActivity;
import dorlarix.hub.mobile.android.ui.adapters.ProductCodeAdapter;

public class AssignLabel {
    private Context                             mContext;
    private LabelActivity mActivity;
    private SharedPreferences                   mPrefs, mAuthPrefs;
    private RestClient                          restClient;
    private ContainerRealm                      containerRealm;
    private EditText                            txtDepth, txtSSCC, txtWeight, txtHeight, txtWidth;
    private TextView                            SSCC_inserted;
    private ListView                            lstProductCode;
    private MaterialBetterSpinner               cbPackageType;
    public Button                              btBack, btAssign;
    private FloatingActionButton                openDialogButton;
    private ProductCodeAdapter                  mAdapter;
    /**
     * Unit data from the last successful barcode lookup, with its SSCC set to the scanned barcode.
     * While it is null, Assign only shows a prompt and every product code fails validation.
     */
    public AssignProductDialogModel             model;
    /**
     * Product lines shown through mAdapter. The dialog edits them in place, populateWithInfo
     * refills them, and a restore rebuilds them from JSON, so any change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ProductCodeAdapterModel>  lstProductCodes;
    /**
     * Package types whose custom types fill the spinner; getPackageTypeCode maps the chosen text
     * back to a code through this list.
     */
    private ArrayList<PackageTypeModel>         allPackageTypes;
    /**
     * Display texts in the same order as allPackageTypes, so an index in one names the same type
     * in the other.
     */
    private ArrayList<String>                   allCustomTypes;
    private ArrayAdapter<String>                arrayAdapter;

    /**
     * Builds the screen in a fixed order: REST client from the OAuth preferences, list and
     * adapter, view lookup, listeners, package types, cleared inputs, then navigation state and
     * camera.
     */
    public AssignLabel(Context context, LabelActivity activity){
        mContext                    = context;
        mActivity                   = activity;
        mActivity.toolbar.setTitle(context.getString(R.string.assign_label));
        mPrefs                      = activity.getHubConfigurationsSharedPreferences(mContext);
        mAuthPrefs                  = activity.getOAuthSharedPreferences(mContext);

        // Proxy settings are passed only when a proxy host is stored. User and password are added
        // separately, each only when non-empty. Otherwise the client is built with a null map.
        if(!mAuthPrefs.getString("Proxy", "").equals("")){
            HashMap<String, String> proxyValues = new HashMap<String, String>() {{
                put("Proxy", mAuthPrefs.getString("Proxy", ""));
            }};

            if(!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                proxyValues.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }

            if(!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                proxyValues.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }

            restClient                  = new RestClient(proxyValues, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), context);
        } else {
            restClient                  = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), context);
        }

        containerRealm              = new ContainerRealm();
        // The list and adapter must exist before populateLayout, which attaches mAdapter to the
        // screen's list view.
        lstProductCodes             = new ArrayList<ProductCodeAdapterModel>();
        mAdapter                    = new ProductCodeAdapter(context, lstProductCodes);

        // Views are looked up before listeners are wired and before the spinner gets its adapter
        // below; the reverse order would dereference null fields.
        populateLayout();
        configureActivities();

        containerRealm               = new ContainerRealm();
        // Package types are read once here, so the spinner holds the set available when the screen
        // was built.
        allPackageTypes             = containerRealm.getHubPackageTypes();
        /**
         * CB Package Type
         */
        allCustomTypes              = new ArrayList<String>();
        boolean isDefault           = false;
        int posDefault              = 0;

        // Collects each display text and remembers the index of the first type flagged as pallet
        // default; later flagged types are ignored. With Box, Pallet (default) and Crate the
        // spinner starts at Pallet. With none flagged, posDefault stays 0 and the first type is
        // shown.
        for(int i = 0; i < allPackageTypes.size(); i++){
            allCustomTypes.add(allPackageTypes.get(i).getCustomType());

            if(!isDefault && allPackageTypes.get(i).isPalletDefault()) {
                isDefault = true;
                posDefault = i;
            }
        }

        arrayAdapter                 = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, allCustomTypes);
        cbPackageType.setAdapter(arrayAdapter);

        // With no package types the spinner text stays blank, since index 0 would not exist.
        if(allPackageTypes.size() > 0) {
            cbPackageType.setText(allCustomTypes.get(posDefault));
        }
        // Starts with empty fields and no product lines, even if the views kept values from an
        // earlier visit.
        cleanScreen();
        // The screen name is pushed onto the shared history before the site map text is refreshed.
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.assign_label));
        mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.label_options)));

        // Check if the camera is active
        if(mActivity.getConfigurationsSharedPreferences(mActivity).getBoolean("cameraActive", false)){
            mActivity.activateCamera();
        }
    }

    /**
     * Resets the visible input: turns the SSCC banner back to black with no text, and clears the
     * barcode field, the product lines and all four dimension fields. Called on entry and after a
     * successful assign.
     */
    public void cleanScreen(){
        SSCC_inserted.setText("");
        SSCC_inserted.setBackgroundColor(mActivity.getResources().getColor(R.color.color_black));
        txtSSCC.setText("");
        lstProductCodes.clear();
        mAdapter.notifyDataSetChanged();
        txtWeight.setText("");
        txtDepth.setText("");
        txtHeight.setText("");
        txtWidth.setText("");
    }

    /**
     * Binds every view field from the activity layout and styles the Assign button. The product
     * list gets mAdapter here, so the adapter must already exist.
     */
    private void populateLayout(){
        txtSSCC                     = mActivity.findViewById(R.id.txtSSCC);
        txtWeight                   = mActivity.findViewById(R.id.txtWeight);
        txtDepth                    = mActivity.findViewById(R.id.txtDepth);
        txtHeight                   = mActivity.findViewById(R.id.txtHeight);
        // Height input is bounded by InputFilterMinMax from "0" to the PalletMaxHeight preference,
        // which falls back to "230" when unset.
        String mPalletMaxHeight     = mPrefs.getString("PalletMaxHeight", "230");
        txtHeight.setFilters(new InputFilter[]{new InputFilterMinMax("0", mPalletMaxHeight)});
        txtWidth                    = mActivity.findViewById(R.id.txtWidth);
        SSCC_inserted               = mActivity.findViewById(R.id.SSCC_inserted);
        lstProductCode              = mActivity.findViewById(R.id.lstProductCode);
        lstProductCode.setAdapter(mAdapter);
        cbPackageType               = mActivity.findViewById(R.id.cbPackageType);
        btBack                      = mActivity.findViewById(R.id.buttonMainAssign);
        btAssign                    = mActivity.findViewById(R.id.btAssign);
        openDialogButton            = mActivity.findViewById(R.id.openDialogButton);

        btAssign.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btAssign.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btAssign.setTypeface(Typeface.DEFAULT_BOLD);
    }
    /**
     * Wires the screen's four interactions: Enter in the barcode field, Back, Assign, and the
     * floating button that opens the product dialog. It only sets listeners; nothing runs until
     * the user acts.
     */
    private void configureActivities(){
        txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a scan, so one press does not scan
                // twice. Returning true consumes the event so the EditText does not handle it as
                // well.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    String barcode              = txtSSCC.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                    // Non-alphanumerics are removed before scanIt, e.g. "(00)1234 5" becomes
                    // "0012345". scanIt then applies its own printable-character filter.
                    scanIt(barcode);
                    return true;
                }
                return false;
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clears the whole navigation history rather than popping one entry, then
                // swaps the assign panel for the main options panel and turns the camera off.
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.label_options)));
                mActivity.assign_label.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.label_options));
                mActivity.disableCamera();
            }
        });

        btAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates come before any network call: a unit must have been looked up, and at
                // least one product line must exist.
                if(model == null){
                    Toast.makeText(mActivity, mActivity.getString(R.string.insert_sscc), Toast.LENGTH_LONG).show();
                } else if(lstProductCodes.size() <= 0){
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    Toast.makeText(mActivity, mActivity.getString(R.string.insert_product_to_assign), Toast.LENGTH_LONG).show();
                } else {
                    // The loading indicator is shown before the connectivity check. With no
                    // connection it is hidden again and nothing is sent.
                    mActivity.showLoading();
                    // Check for internet connection
                    if(!GenericHelpers.isNetworkConnected(mActivity)) {
                        mActivity.hideLoading();
                    } else {
                        // This local model shadows the field of the same name, which is why
                        // shipment id and SSCC are read through AssignLabel.this.model.
                        AssignProductToContainerModel model = new AssignProductToContainerModel();
                        ArrayList<ProductToAssignModel> products = new ArrayList<>();

                        for (ProductCodeAdapterModel product : lstProductCodes) {
                            ProductToAssignModel newModel   = new ProductToAssignModel();

                            newModel.setAdditionalTradeItemIdentification(product.getProductCode());
                            // Quantities are kept as text in the list; Integer.valueOf turns each
                            // back into a number, e.g. "12" becomes 12.
                            newModel.setTradeItemQuantity(Integer.valueOf(product.getQuantity()));

                            products.add(newModel);
                        }

                        model.setProducts(products);
                        model.setShipmentId(AssignLabel.this.model.getShipmentId());
                        model.setSSCC(AssignLabel.this.model.getSSCC());
                        // Each dimension field must hold text Double.valueOf accepts; otherwise
                        // the assignment is not sent.
                        try {
                            model.setDepth(Double.valueOf(txtDepth.getText().toString()));
                            model.setWeight(Double.valueOf(txtWeight.getText().toString()));
                            model.setHeight(Double.valueOf(txtHeight.getText().toString()));
                            model.setWidth(Double.valueOf(txtWidth.getText().toString()));
                        } catch (NumberFormatException e) {
                            mActivity.hideLoading();
                            HubApplication.beepManager.playBeepSoundAndVibrate();
                            Toast.makeText(mActivity, mActivity.getString(R.string.assign_not_successful), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The spinner text is mapped back to its package type code; text matching
                        // no type sends an empty code.
                        model.setPackageTypeCode(getPackageTypeCode(cbPackageType.getText().toString()));

                        // The callback decides the outcome. Only HTTP 200 counts as success and
                        // clears the screen. Any other code leaves the entered data in place so it
                        // can be sent again. Loading is hidden in both cases.
                        restClient.getInterfaceConnector().postAssignProducts(model, restClient, mContext, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int responseCode, Object response) {
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    HubApplication.beepManager.playBeepSoundAndVibrate();
                                    Toast.makeText(mActivity, mActivity.getString(R.string.assign_successful), Toast.LENGTH_LONG).show();
                                    cleanScreen();
                                } else {
                                    HubApplication.beepManager.playBeepSoundAndVibrate();
                                    Toast.makeText(mActivity, mActivity.getString(R.string.assign_not_successful), Toast.LENGTH_LONG).show();
                                }
                                mActivity.hideLoading();
                            }
                        });
                    }
                }
            }
        });

        // Each tap builds a fresh dialog whose list view shares mAdapter, so lines added in the
        // dialog show at once in the screen's list too.
        openDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getString(R.string.insert_product_code_title));

                LayoutInflater layoutInflater                   = mActivity.getLayoutInflater();
                View dialogView                                 = layoutInflater.inflate(R.layout.scan_product, null);
                builder.setView(dialogView);

                final EditText txtProductCode                   = dialogView.findViewById(R.id.txtProductCode);
                final EditText txtQty                           = dialogView.findViewById(R.id.txtQty);
                final EditText supplierSold                     = dialogView.findViewById(R.id.supplierSold);
                final Button saveProductCode                    = dialogView.findViewById(R.id.saveProductCode);
                ListView lstProductCode                         = dialogView.findViewById(R.id.lstProductCode);
                lstProductCode.setAdapter(mAdapter);

                txtProductCode.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter in the product code field looks the code up among the unit's
                        // products. A match prefills quantity with the product's full quantity on
                        // the unit and its sold unit of measure. An unknown code shows an error
                        // and clears the field.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // Perform action on key press
                            ProductToAssignModel product  = validateProductCode(txtProductCode.getText().toString().trim());

                            if(product != null) {
                                txtQty.setText(String.valueOf(product.getTradeItemQuantity()));
                                supplierSold.setText(product.getSupplierSoldUOM());
                            } else {
                                mActivity.showErrorDialog(mActivity.getString(R.string.insert_product_code_please));
                                txtProductCode.setText("");
                            }

                            return true;
                        }
                        return false;
                    }
                });

                txtQty.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter in the quantity field acts as a tap on the dialog's own save
                        // button, so both paths run the same checks.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // Perform action on key press
                            saveProductCode.performClick();
                            return true;
                        }
                        return false;
                    }
                });

                // Empty listeners still make the builder create the buttons. The positive button's
                // click is replaced after show, so a failed check does not close the dialog.
                builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User clicked OK button, it will be overridden
                    }
                });
                builder.setNegativeButton(R.string.dismiss_string, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    }
                });

                // Create the AlertDialog
                final AlertDialog dialog = builder.create();

                // Checks run in order: code present, quantity present, code known to the unit,
                // quantity not above the unit's quantity for that product. Only then is the list
                // changed and the three inputs cleared for the next entry.
                saveProductCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(txtProductCode.getText())){
                            mActivity.showErrorDialog(mActivity.getString(R.string.insert_product_code_please));
                        } else if(TextUtils.isEmpty(txtQty.getText())){
                            mActivity.showErrorDialog(mActivity.getString(R.string.insert_quantity_please));
                        } else {
                            ProductToAssignModel product  = validateProductCode(txtProductCode.getText().toString().trim());
                            int qtyInTextBox             = Integer.parseInt(txtQty.getText().toString().trim());

                            if(product == null) {
                                mActivity.showErrorDialog(mActivity.getString(R.string.product_code_not_found));
                            } else if(product.getTradeItemQuantity() >= qtyInTextBox) {
                                boolean itemAdded = false;

                                // Check if the product was read earlier
                                for(ProductCodeAdapterModel existingProduct : lstProductCodes){
                                    // A line matches when its stored code or its buyer id equals
                                    // the typed code, and every matching line has its quantity
                                    // replaced, not added to. With line A at 3, entering A with 2
                                    // leaves A at 2.
                                    if(existingProduct.getProductCode().equals(txtProductCode.getText().toString().trim()) || existingProduct.getAdditionalTradeItemIdentificationBuyer().equals(txtProductCode.getText().toString().trim())){
                                        existingProduct.setQuantity(txtQty.getText().toString().trim());
                                        itemAdded           = true;
                                    }
                                }

                                // Check if the product was never added
                                if(!itemAdded){
                                    // A new line stores the product's own identification even when
                                    // the buyer id was typed, and keeps the buyer id too, so later
                                    // entries match by either.
                                    ProductCodeAdapterModel productModel        = new ProductCodeAdapterModel();
                                    productModel.setProductCode(product.getAdditionalTradeItemIdentification());
                                    productModel.setQuantity(txtQty.getText().toString().trim());
                                    productModel.setUOMCode(product.getSupplierSoldUOM());
                                    productModel.setAdditionalTradeItemIdentificationBuyer(product.getAdditionalTradeItemIdentificationBuyer());
                                    lstProductCodes.add(productModel);
                                }

                                mAdapter.notifyDataSetChanged();
                                txtProductCode.setText("");
                                txtQty.setText("");
                                supplierSold.setText("");
                            } else {
                                // The message names one more than the allowed quantity as the
                                // bound to stay under. With 5 on the unit and 7 entered, it shows
                                // the text followed by 6.
                                int maxQty              = product.getTradeItemQuantity() + 1;

                                mActivity.showErrorDialog(mActivity.getString(R.string.qty_must_be_lower) + " " + String.valueOf(maxQty));
                            }
                        }
                    }
                });

                // Personalize dialog
                GenericHelpers.personalizeDialogs(mContext, dialog);
                // getButton returns the button only once the dialog is shown, so the override
                // below must follow show().
                dialog.show();

                // Runs the same checks and list update as the save button, through the dialog's
                // positive button. Because this replaces the default click handling, the dialog
                // stays open after each add.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(txtProductCode.getText())){
                            mActivity.showErrorDialog(mActivity.getString(R.string.insert_product_code_please));
                        } else if(TextUtils.isEmpty(txtQty.getText())){
                            mActivity.showErrorDialog(mActivity.getString(R.string.insert_quantity_please));
                        } else {
                            ProductToAssignModel product  = validateProductCode(txtProductCode.getText().toString().trim());
                            int qtyInTextBox              = Integer.parseInt(txtQty.getText().toString().trim());

                            if(product != null) {
                                if(product.getTradeItemQuantity() >= qtyInTextBox) {
                                    boolean itemAdded = false;

                                    // Check if the product was read earlier
                                    for(ProductCodeAdapterModel existingProduct : lstProductCodes){
                                        if(existingProduct.getProductCode().equals(txtProductCode.getText().toString().trim()) || existingProduct.getAdditionalTradeItemIdentificationBuyer().equals(txtProductCode.getText().toString().trim())){
                                            existingProduct.setQuantity(txtQty.getText().toString().trim());
                                            itemAdded           = true;
                                        }
                                    }

                                    // Check if the product was never added
                                    if(!itemAdded){
                                        ProductCodeAdapterModel productModel        = new ProductCodeAdapterModel();
                                        productModel.setProductCode(product.getAdditionalTradeItemIdentification());
                                        productModel.setQuantity(txtQty.getText().toString().trim());
                                        productModel.setUOMCode(product.getSupplierSoldUOM());
                                        productModel.setAdditionalTradeItemIdentificationBuyer(product.getAdditionalTradeItemIdentificationBuyer());
                                        lstProductCodes.add(productModel);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    txtProductCode.setText("");
                                    txtQty.setText("");
                                    supplierSold.setText("");
                                } else {
                                    int maxQty              = product.getTradeItemQuantity() + 1;

                                    mActivity.showErrorDialog(mActivity.getString(R.string.qty_must_be_lower) + " " + String.valueOf(maxQty));
                                }
                            } else {
                                mActivity.showErrorDialog(mActivity.getString(R.string.product_code_not_found));
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns the first product of the looked-up unit whose identification or buyer identification
     * equals the code exactly, so callers trim the code first. With no unit looked up it returns
     * null.
     */
    private ProductToAssignModel validateProductCode(String productCode){
        if(model != null){
            for(ProductToAssignModel product : model.getProducts()){
                if(product.getAdditionalTradeItemIdentification().equals(productCode) || product.getAdditionalTradeItemIdentificationBuyer().equals(productCode)){
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Reverses the spinner fill: finds the first package type whose custom type equals the shown
     * text and returns its code, or an empty string when none matches.
     */
    private String getPackageTypeCode(String type){
        for(PackageTypeModel packageType : allPackageTypes){
            if(packageType.getCustomType().equals(type)){
                return packageType.getPackageType();
            }
        }

        return "";
    }

    /**
     * Finds the first package type whose code equals the package type code of the model field, and
     * returns its custom type for the spinner. With no match it returns an empty string.
     */
    private String getPackageTypeDescription(String code){
        for(PackageTypeModel packageType : allPackageTypes){
            if(packageType.getPackageType().equals(model.getPackageTypeCode())){
                return packageType.getCustomType();
            }
        }

        return "";
    }

    //==============================================================================================
    // SCANNED ITEM
    //==============================================================================================
    public void scanIt(String barcode) {
        // Drops every character outside printable ASCII, space through tilde, such as a trailing
        // carriage return from a scanner, before checking and looking up the barcode.
        String cleanBarcode                         = barcode.replaceAll("[^\\x20-\\x7e]", "");
        boolean scanOnlySSCCType                    = mPrefs.getBoolean("ScanOnlySSCCType", false);

        // A barcode that is empty after cleaning only beeps; no lookup is made.
        if(TextUtils.isEmpty(cleanBarcode)){
            HubApplication.beepManager.playBeepSoundAndVibrate();
        } else {
            // ScanService may rewrite the barcode according to the SSCC-only preference; its
            // result, not the raw scan, is validated and looked up.
            cleanBarcode               = ScanService.validateHandlingUnitBarcode(mActivity, cleanBarcode, scanOnlySSCCType);

            // An invalid SSCC clears the input field for the next scan; a valid one starts the
            // lookup.
            if(ScanService.ValidateSSCC(mActivity, cleanBarcode) == false){
                txtSSCC.setText("");
            } else {
                searchforShipment(cleanBarcode);
            }
        }
    }

    //==============================================================================================
    // GET SHIPMENT
    //==============================================================================================
    private void searchforShipment(final String barcode) {
        // Reads the SSCC-only preference again, so the length rule below follows the current
        // setting.
        boolean scanOnlySSCCType                            = mPrefs.getBoolean("ScanOnlySSCCType", false);
        boolean scanWaves                                   = mPrefs.getBoolean("WaveByWave", false);

        // With SSCC-only scanning on, anything other than exactly 18 characters, the length of an
        // SSCC, is rejected locally before any request.
        if(scanOnlySSCCType && barcode.length() != 18){
            HubApplication.beepManager.playBeepSoundAndVibrate();
            Toast.makeText(mActivity, mActivity.getString(R.string.invalidBarcode), Toast.LENGTH_LONG).show();
        } else {
            // A client is built for each lookup from the current preferences, the same way as in
            // the constructor, so changed credentials or proxy settings apply from the next scan.
            RestClient restClient;

            if(!mAuthPrefs.getString("Proxy", "").equals("")){
                HashMap<String, String> proxyValues = new HashMap<String, String>() {{
                    put("Proxy", mAuthPrefs.getString("Proxy", ""));
                }};

                if(!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                    proxyValues.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
                }

                if(!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                    proxyValues.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
                }

                restClient              = new RestClient(proxyValues, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
            } else {
                restClient              = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
            }

            mActivity.showLoading();
            // Check for internet connection
            if(!GenericHelpers.isNetworkConnected(mActivity)) {
                mActivity.hideLoading();
            } else {
                restClient.getInterfaceConnector().getAssignLabelInfo(barcode, restClient, mContext, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int responseCode, Object response) {
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // The response is copied into a new model, and the SSCC is set from
                            // the scanned barcode rather than taken from the response. This model
                            // then gates product validation and Assign.
                            model              = new AssignProductDialogModel((AssignProductDialogModel) response);
                            model.setSSCC(barcode);

                            populateWithInfo(model);
                        } else {
                            HubApplication.beepManager.playBeepSoundAndVibrate();
                            // The barcode is appended to the message so the user sees which code
                            // failed.
                            Toast.makeText(mActivity, mActivity.getString(R.string.barcode_not_found) + " " + barcode, Toast.LENGTH_LONG).show();
                        }

                        mActivity.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Fills the screen from a looked-up unit: a green SSCC banner, package type, the four
     * dimensions, and one product line per product with its quantity as text. Earlier lines are
     * dropped first, so the list shows only this unit's products; a unit with no product list
     * leaves it empty.
     */
    private void populateWithInfo(AssignProductDialogModel model){
        SSCC_inserted.setText(model.getSSCC());
        SSCC_inserted.setBackgroundColor(mActivity.getResources().getColor(R.color.green_light));
        cbPackageType.setText(getPackageTypeDescription(model.getPackageTypeCode()));
        txtWeight.setText(model.getWeight().toString());
        txtDepth.setText(model.getDepth().toString());
        txtHeight.setText(model.getHeight().toString());
        txtWidth.setText(model.getWidth().toString());

        lstProductCodes.clear();

        if(model.getProducts() != null){
            for(ProductToAssignModel product : model.getProducts()){
                ProductCodeAdapterModel productModel     = new ProductCodeAdapterModel();
                productModel.setProductCode(product.getAdditionalTradeItemIdentification());
                productModel.setQuantity(product.getTradeItemQuantity().toString());
                productModel.setUOMCode(product.getSupplierSoldUOM());
                productModel.setAdditionalTradeItemIdentificationBuyer(product.getAdditionalTradeItemIdentificationBuyer());
                lstProductCodes.add(productModel);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keep on rotating backup for Assign Label Screen
     */
    public Bundle keepAllDataFromAssignLabel(Bundle bundle){
        // Writes the barcode text, both button visibilities, the four dimensions and the product
        // lines into the bundle under fixed keys, and returns the same bundle. The lines go in as
        // one Gson JSON string.
        bundle.putString("txtSSCC", txtSSCC.getText().toString());
        bundle.putInt("btBack", btBack.getVisibility());
        bundle.putInt("btAssign", btAssign.getVisibility());
        bundle.putString("txtWeight", txtWeight.getText().toString());
        bundle.putString("txtDepth", txtDepth.getText().toString());
        bundle.putString("txtHeight", txtHeight.getText().toString());
        bundle.putString("txtWidth", txtWidth.getText().toString());
        bundle.putString("lstProductCodes", new Gson().toJson(lstProductCodes));

        return bundle;
    }

    /**
     * Retrieve data Assign Label Screen
     */
    public void retrieveDataAssignLabel(Bundle bundle){
        // Restores what keepAllDataFromAssignLabel stored under the same keys. The TypeToken makes
        // Gson build ProductCodeAdapterModel items rather than generic maps. The list is cleared
        // and refilled in place, so the field keeps the object that was handed to the adapter.
        txtSSCC.setText(bundle.getString("txtSSCC"));
        txtWeight.setText(bundle.getString("txtWeight"));
        txtDepth.setText(bundle.getString("txtDepth"));
        txtHeight.setText(bundle.getString("txtHeight"));
        txtWidth.setText(bundle.getString("txtWidth"));
        btBack.setVisibility(bundle.getInt("btBack"));
        btAssign.setVisibility(bundle.getInt("btAssign"));

        Type type = new TypeToken<ArrayList<ProductCodeAdapterModel>>(){}.getType();
        ArrayList<ProductCodeAdapterModel> data = new Gson().fromJson(bundle.getString("lstProductCodes"), type);

        lstProductCodes.clear();
        lstProductCodes.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
