/*
 * Exports the app's default Realm database to the public Downloads folder under a fixed file name,
 * and shows a toast when the export is done. The Realm instance opens when the object is built, on
 * the building thread, and backup closes it in every case, so each instance supports one backup
 * call from that thread. Without write permission, backup asks for it and exports nothing, so the
 * user has to start the backup again after granting it.
 */
package dorlarix.hub.mobile.android.services;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import io.realm.Realm;

import java.io.File;

import dorlarix.hub.mobile.android.R;

public class RealmBackupRestore {

    private static final String TAG = RealmBackupRestore.class.getName();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write permissions are requested together, although only write is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Activity activity;
    private File EXPORT_REALM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private String EXPORT_REALM_FILE_NAME = "HubRealmDB.realm";
    private Realm realm = Realm.getDefaultInstance();


    public RealmBackupRestore(Activity activity) {
        this.activity = activity;
    }

    public void backup() {

        if (checkStoragePermissions(activity)) {
            Log.d(TAG, "Realm DB Path = " + realm.getPath());
            EXPORT_REALM_PATH.mkdirs();
            File dstFile = new File(EXPORT_REALM_PATH, EXPORT_REALM_FILE_NAME);
            // writeCopyTo refuses an existing destination, so any earlier export is deleted first.
            dstFile.delete();
            realm.writeCopyTo(dstFile);
            String message = activity.getApplicationContext().getString(R.string.file_exported_successfully_downloads);
            Toast.makeText(activity.getApplicationContext(), message,Toast.LENGTH_LONG).show();
            Log.d(TAG, message);
        }
        // The Realm is closed even when permission was missing and nothing was exported.
        realm.close();

    }

    /**
     * Returns false right after asking, because the permission dialog answers later through the
     * activity's onRequestPermissionsResult with request code 1.
     */
    private boolean checkStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        }
        return true;

    }

    private String dbPath() {
        return realm.getPath();
    }
}
