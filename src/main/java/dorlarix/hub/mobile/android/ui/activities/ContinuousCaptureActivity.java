/*
 * Runs a camera barcode scanner that hands one decoded code back to the activity that started it
 * and then closes. A decoding callback filters each result by barcode format and by mode, strips
 * known prefixes, and calls finishScan. finishScan puts the result in the returned intent, either
 * as the "scannedcodes" map in single QR mode or as the "codeScanned" string in the default mode.
 * The mode comes from the "continuousScan" intent extra read in onCreate, so the callback depends
 * on onCreate having run first. Torch state lives in flashOn and is kept in step by both the
 * button handler and the scanner's torch listener callbacks.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.HashMap;
import java.util.List;

import dorlarix.hub.mobile.android.Helpers.DeliveryContextWrapper;
import dorlarix.hub.mobile.android.R;

public class ContinuousCaptureActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    /**
     * Key written to infoScannedLogin in single QR mode: the QR text with its first five
     * characters removed.
     */
    private String lastText;

    private DecoratedBarcodeView barcodeScannerView;
    /**
     * Result of the default mode, returned under "codeScanned". It is still null if the finish
     * button is pressed before any CODE_128 code is decoded.
     */
    private String textScanned;
    private BeepManager beepManager;
    private Button switchFlashlightButton;
    /**
     * Holds the first decoded text and starts as "" from onCreate. It is assigned only while
     * empty, so every later decode is compared against that first text.
     */
    private String previousText;
    private HashMap<String, Boolean> infoScanned = new HashMap<>();
    private HashMap<String, String> infoScannedDate = new HashMap<>();
    /**
     * The only map that leaves the activity: finishScan returns it as "scannedcodes" in single
     * mode. It holds at most one entry, because the activity finishes right after the first put.
     */
    private HashMap<String, String> infoScannedLogin = new HashMap<>();
    private HashMap<String, Boolean> infoScannedTemp = new HashMap<>();
    private HashMap<String, String> infoScannedCreation = new HashMap<>();
    /**
     * Mirrors the torch. It is flipped by switchFlashlight and also by onTorchOn and onTorchOff,
     * so the icon stays right when the scanner view changes the torch itself.
     */
    private Boolean flashOn = false;
    /**
     * True unless the starting intent carries "continuousScan" set to false. Both modes finish
     * after one accepted code; this flag only picks which extra is returned and which formats are
     * accepted.
     */
    private Boolean continuousScan = true;
    private String userId;
    private ImageView imageView;
    private Boolean dismissOn = false;
    private int itemsLeftToScan = 0;
    private AlertDialog alertDialog;
    private int scannedItens = 0;
    private String globalNextToScan;
    private String tempResult;

    private Boolean firstTimeSignal = false;

    /**
     * Shows a one-button dialog; pressing OK dismisses it and clears dismissOn.
     */
    public void showErrorDialog(String exceptionMessage) {
        AlertDialog errorDialog = new AlertDialog.Builder(this).create();
        errorDialog.setTitle(getString(R.string.attention));
        errorDialog.setMessage(exceptionMessage);
        errorDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissOn = false;
            }
        });
        errorDialog.show();
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            String formattedBarcode;
            // Drops repeat reads: the first text is stored, and a later decode with the same text
            // returns at once. Example: "A1" then "A1" leaves the second read ignored.
            if (previousText.isEmpty()) {
                previousText = result.getText();
            } else {
                if (previousText.equals(result.getText())) {
                    return;
                }
            }

            // strip GS (group separator) characters from the scanned text
            if(result.toString().contains(Character.toString('\u001D')))
                formattedBarcode = result.toString().replaceAll("\\u001D", "");
            else
                formattedBarcode = result.toString();

            // Single mode: the QR text loses its first five characters and is mapped to the format
            // name, e.g. "ABCDE12345" -> "12345" with value "QR_CODE". Text shorter than five
            // characters is ignored and the camera keeps decoding.
            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && !continuousScan) {
                if (result.getText().length() < 5) {
                    return;
                }
                lastText = result.getText().substring(5);
                infoScannedLogin.put(lastText, result.getBarcodeFormat().toString());

                finishScan();
                return;
            } else {
                // Every other case lands here. QR codes in the default mode and all formats other
                // than CODE_128 are ignored, so the camera keeps decoding. A CODE_128 read in
                // single mode also finishes, but finishScan then returns the still-empty
                // infoScannedLogin map.
                if (result.getBarcodeFormat() == BarcodeFormat.CODE_128) {
                    // The longer prefix must be tested first, because "]C100..." also starts with
                    // "]C1". Example: "]C100123" gives "123", "]C1456" gives "456", and "789"
                    // stays "789".
                    if(formattedBarcode.startsWith("]C100")) {
                        String startsWithC100 = formattedBarcode.substring(5);
                        textScanned = startsWithC100;

                        finishScan();
                    }
                    else if(formattedBarcode.startsWith("]C1")){
                        String startsWithC1 = formattedBarcode.substring(3);
                        textScanned = startsWithC1;

                        finishScan();
                    }else{
                        textScanned = formattedBarcode;
                        finishScan();
                    }
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_continuous_capture);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be set before decodeContinuous starts delivering results, because the callback
        // calls isEmpty on it.
        previousText = "";

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.decodeContinuous(callback);
        barcodeScannerView.setTorchListener(this);

        switchFlashlightButton = findViewById(R.id.switch_flashlight);

        beepManager = new BeepManager(this);

        findViewById(R.id.finishScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishScan();
            }
        });

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            switchFlashlightButton.setVisibility(View.GONE);
        }

        // When the extra is present, the manual finish button and the last-code view are hidden in
        // both modes, and the code counter is hidden only in single mode. Without the extra, the
        // defaults stay: default mode with a visible finish button.
        if (getIntent().hasExtra("continuousScan")) {
            continuousScan = getIntent().getBooleanExtra("continuousScan", true);

            if (!continuousScan) {
                findViewById(R.id.totalCodes).setVisibility(View.GONE);
            }

            findViewById(R.id.finishScan).setVisibility(View.GONE);
            findViewById(R.id.lastScannedCode).setVisibility(View.GONE);
        }

        // Reads the user id from the shared OAuth preferences; it is "" when none is stored.
        SharedPreferences settings = getBaseContext().getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);

        userId = settings.getString("UserID", "");

        imageView = (ImageView) findViewById(R.id.barcodePreview);

        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
        finish();
    }

    private void finishScan() {

        Intent data = new Intent();

        if (!continuousScan) {
            data.putExtra("scannedcodes", infoScannedLogin);
            setResult(RESULT_OK, data);
            finish();
        } else {
            data.putExtra("codeScanned", textScanned);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera decodes only while the activity is resumed; onPause stops it through pause.
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume fall through to the
        // default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Takes a View so it can serve as a click handler, and toggles the torch and its icon together
     * according to flashOn.
     */
    public void switchFlashlight(View view) {

        if (!flashOn) {
            switchFlashlightButton.setBackgroundResource(R.drawable.ic_flash_on);
            barcodeScannerView.setTorchOn();
            flashOn = true;
        } else {
            switchFlashlightButton.setBackgroundResource(R.drawable.ic_flash_off);
            barcodeScannerView.setTorchOff();
            flashOn = false;
        }
    }

    @Override
    public void onTorchOn() {
        switchFlashlightButton.setBackgroundResource(R.drawable.ic_flash_on);
        flashOn = true;
    }

    @Override
    public void onTorchOff() {
        switchFlashlightButton.setBackgroundResource(R.drawable.ic_flash_off);
        flashOn = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied before super.attachBaseContext, so every resource lookup in this
        // activity uses the stored language, which defaults to "ENG".
        SharedPreferences preferences = base.getSharedPreferences("LocaleSettings", Context.MODE_PRIVATE);
        String language = preferences.getString("language", "ENG");

        Context context = DeliveryContextWrapper.wrap(base, language);
        super.attachBaseContext(context);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }
}
