/*
 * Shows a generated damage QR bitmap in the damaged-LU panel of whichever of three host activities
 * created it. The constructor picks the host by its runtime type, caches the image view inside
 * that host's hub_damaged_generated_qrcode panel and sets the bitmap when it is not null, after
 * first disabling the camera for the BuildPallet and Damage hosts. A second type check then
 * updates the breadcrumb and switches the panels. The bitmap is kept in a field so it can be saved
 * and restored through a Bundle.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.DamageActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;

public class DamageQRCode {

    private Context mContext;
    private Activity mActivity;
    private ImageView QRCodeImage;
    private Bitmap QRCode;

    private ScanSSCCActivity scanSSCCActivity;
    private BuildPalletActivity buildPalletActivity;
    private DamageActivity damageActivity;

    public DamageQRCode(Context context, Activity activity, Bitmap bitmap) {
        mContext = context;
        mActivity = activity;
        this.QRCode = bitmap;

        // Each branch casts once and keeps the typed reference, because the second dispatch below
        // needs host-specific fields such as siteMap.
        if (mActivity instanceof ScanSSCCActivity) {
            scanSSCCActivity = (ScanSSCCActivity) activity;
            ImageView viewById = scanSSCCActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);
            QRCodeImage = viewById;
            if (bitmap != null) {
                QRCodeImage.setImageBitmap(bitmap);
            }
        } else if (mActivity instanceof BuildPalletActivity) {
            buildPalletActivity = (BuildPalletActivity) activity;
            // The camera is turned off before the QR panel is shown on hosts that have one;
            // ScanSSCCActivity's branch makes no such call.
            buildPalletActivity.disableCamera();
            ImageView viewById = buildPalletActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);
            QRCodeImage = viewById;
            if (bitmap != null) {
                QRCodeImage.setImageBitmap(bitmap);
            }
        } else if (mActivity instanceof DamageActivity) {
            damageActivity = (DamageActivity) activity;
            damageActivity.disableCamera();
            ImageView viewById = damageActivity.hub_damaged_generated_qrcode.findViewById(R.id.damageLU_imageTest);
            QRCodeImage = viewById;
            if (bitmap != null) {
                QRCodeImage.setImageBitmap(bitmap);
            }
        }

        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_damageQRCode));

        // ScanSSCC and BuildPallet hosts hide the damaged-LU input panel and show the QR panel,
        // while DamageActivity only shows the QR panel and leaves its other views as they are.
        if (mActivity instanceof ScanSSCCActivity) {
            scanSSCCActivity.siteMap.setText(scanSSCCActivity.getSiteMap(mContext.getString(R.string.damage_lu)));
            scanSSCCActivity.hub_damaged_lu.setVisibility(View.GONE);
            scanSSCCActivity.hub_damaged_generated_qrcode.setVisibility(View.VISIBLE);

        } else if (mActivity instanceof BuildPalletActivity) {
            buildPalletActivity.siteMap.setText(buildPalletActivity.getSiteMap(mContext.getString(R.string.damage_lu)));
            buildPalletActivity.hub_damaged_lu.setVisibility(View.GONE);
            buildPalletActivity.hub_damaged_generated_qrcode.setVisibility(View.VISIBLE);

        } else if (mActivity instanceof DamageActivity) {
            damageActivity.siteMap.setText(damageActivity.getSiteMap(mContext.getString(R.string.damage_lu)));
            damageActivity.hub_damaged_generated_qrcode.setVisibility(View.VISIBLE);
        }
    }

    public Bundle keepDataFromDamageQRCode(Bundle outState) {
        // Bitmap implements Parcelable, so the image itself goes into the bundle under
        // "BitmapImage".
        outState.putParcelable("BitmapImage",QRCode);
        return outState;
    }

    /**
     * Relies on QRCodeImage having been set by the constructor, so the constructor must run first.
     */
    public void retrieveDataFromDamageQRCode(Bundle savedInstanceState) {
        QRCode = savedInstanceState.getParcelable("BitmapImage");
        QRCodeImage.setImageBitmap(QRCode);
    }
}
