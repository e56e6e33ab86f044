package dorlarix.hub.mobile.android.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers shared by the screens, the services and the REST layer: network state, soft
 * keyboard, the app log file and its upload, UTC dates, dialog styling and the update prompt.
 */
public class GenericHelpers {

    // Same file BaseActivity.create_update_log writes the daily header to.
    private static final String LOG_FILE_NAME = "apiLogs.txt";
    // Log lines come from the main thread, from services and from REST callbacks.
    private static final Object LOG_LOCK = new Object();

    /**
     * True when the device reports an active network that is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows the soft keyboard for the view that has the focus.
     */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard, whichever view has the focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Appends the text to the app's log file (files directory, apiLogs.txt). When the user
     * preferences are given, the log is then sent to the server with those credentials, as the
     * "Send logs" button and the login under PDASendLog expect. Most callers pass null and only
     * write.
     */
    public static void writeToLog(Context context, String text, SharedPreferences userPrefs) {
        File log = new File(context.getFilesDir(), LOG_FILE_NAME);
        String line = text.endsWith("\n") ? text : text + "\n";

        synchronized (LOG_LOCK) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(log, true);
                fos.write(line.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (userPrefs != null) {
            sendLogToServer(context, userPrefs, false);
        }
    }

    /**
     * Uploads the log file as one multipart part to UploadFile/UploadPdaFileLog. With clearLog,
     * the uploaded part is removed from the file once the server answers 200; lines written while
     * the upload was running stay. Nothing is sent when there is no log file.
     */
    public static void sendLogToServer(final Context context, SharedPreferences userInfo, final boolean clearLog) {
        final File log = new File(context.getFilesDir(), LOG_FILE_NAME);
        final byte[] content;

        synchronized (LOG_LOCK) {
            if (!log.exists()) {
                return;
            }
            try {
                content = readFile(log);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        RestClient restClient;
        if (!userInfo.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyValues = new HashMap<String, String>();
            proxyValues.put("Proxy", userInfo.getString("Proxy", ""));

            if (!userInfo.getString("ProxyUser", "").equals("")) {
                proxyValues.put("ProxyUser", userInfo.getString("ProxyUser", ""));
            }

            if (!userInfo.getString("ProxyPwd", "").equals("")) {
                proxyValues.put("ProxyPwd", userInfo.getString("ProxyPwd", ""));
            }

            restClient = new RestClient(proxyValues, userInfo.getString("UserID", ""), userInfo.getString("Password", ""), userInfo.getString("SubscriptionId", ""), null, userInfo.getString("ApiUrl", ""), userInfo.getInt("ApiVersion", 0), context);
        } else {
            restClient = new RestClient(null, userInfo.getString("UserID", ""), userInfo.getString("Password", ""), userInfo.getString("SubscriptionId", ""), null, userInfo.getString("ApiUrl", ""), userInfo.getInt("ApiVersion", 0), context);
        }

        String fileName = userInfo.getString("UserID", "") + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + LOG_FILE_NAME;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), content);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

        restClient.getInterfaceConnector().postSendLogs(part, restClient, context, new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object response) {
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.w("GenericHelpers", "Log upload failed");
                    return;
                }
                if (clearLog) {
                    synchronized (LOG_LOCK) {
                        try {
                            byte[] current = readFile(log);
                            byte[] rest = current.length > content.length ? Arrays.copyOfRange(current, content.length, current.length) : new byte[0];
                            FileOutputStream fos = new FileOutputStream(log, false);
                            try {
                                fos.write(rest);
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = fis.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return read == bytes.length ? bytes : Arrays.copyOf(bytes, read);
        } finally {
            fis.close();
        }
    }

    /**
     * Same as BaseActivity.getUTCdatetimeAsDate(): the UTC wall clock, to the second, read back
     * as a Date in the device's zone. Null only if the parse fails.
     */
    public static Date getUTCdatetimeAsDate() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(new Date());

        Date dateToReturn = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateToReturn = dateFormat.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

    /**
     * Gives the dialog's buttons the app's accent colour in bold. Callers call this before show(),
     * so the styling is applied when the dialog is shown. Click listeners are left alone.
     */
    public static void personalizeDialogs(final Context context, final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int color = context.getResources().getColor(R.color.colorAccent);
                int[] buttons = new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
                for (int which : buttons) {
                    Button button = dialog.getButton(which);
                    if (button != null) {
                        button.setTextColor(color);
                        button.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }
        });
    }

    /**
     * Tells the user that a newer version is published and offers to open its store listing.
     */
    public static void appVersionDialog(final BaseActivity activity, String currentVersion, String onlineVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.generic_helpers_update_title));
        builder.setMessage(activity.getString(R.string.generic_helpers_update_message, onlineVersion, currentVersion));

        builder.setPositiveButton(R.string.general_action_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String packageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        builder.setNegativeButton(R.string.general_action_refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        personalizeDialogs(activity, alert);
        alert.show();
    }

    /**
     * Trailers stored from the server may lack Wave, OutboundConsignmentId or ContainerId. They
     * are set to 0, the value that means "no restriction" in the lane/wave checks, so the trailer
     * can be compared and parcelled. The same object is returned.
     */
    public static OutboundTrailerModel _fixTruck(OutboundTrailerModel truck) {
        if (truck.getWave() == null) {
            truck.setWave(0);
        }
        if (truck.getOutboundConsignmentId() == null) {
            truck.setOutboundConsignmentId(0);
        }
        if (truck.getContainerId() == null) {
            truck.setContainerId(0);
        }
        return truck;
    }
}
