package dorlarix.hub.mobile.android;

import android.app.Application;
import android.media.ToneGenerator;
import android.util.Pair;

import com.google.zxing.client.android.BeepManager;

import io.realm.Realm;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.AvailableApiModels;

/**
 * Application class named in the manifest. It starts Realm and holds the state that the screens,
 * services and helpers share through static fields.
 */
public class HubApplication extends Application {

    // Debug logging switch read by BaseActivity and DownloadImageTask.
    public static boolean UNDER_DEVELOPMENT = false;

    // Wave the device works on. 0 means no wave is active.
    public static int ActiveWave = 0;

    // Scan mode id chosen on the scan screen (Enums.ScanMode). 0 means auto.
    public static int PresortScanLocked = 0;

    public static boolean camaraOpen = false;
    public static boolean isReconParcelStarted = false;

    // New pallet SSCCs are this 8-digit prefix plus a 9-digit counter and the check digit.
    // Pallets made with the older 9-digit prefix still count as created on this device.
    public static String BarcodePrefix = "04000000";
    public static String oldPrefix = "049000000";

    // Set by the dashboard once a screen exists; null until then.
    public static BeepManager beepManager;
    // Created on demand by the screens that play a tone and released after it.
    public static ToneGenerator toneGenerator;

    // Built at start from the stored Proxy setting, and again when the proxy is saved on the login
    // configuration panel.
    public static Proxy proxy;

    // Screen names that make up the site map shown on each screen.
    public static ArrayList<String> activitiesHistory = new ArrayList<>();

    // Servers offered on the login configuration panel. The "Local" entry lets the user type the
    // URL and the API version. Each URL ends in "/" and each background colour is the name of a
    // colour resource.
    public static List<AvailableApiModels> availableAPIS = new ArrayList<>();

    // Language codes offered on the configurations screen.
    public static ArrayList<String> availableLanguages = new ArrayList<>();

    // Damage label and its execution event id. The first two are the extra types, shown only when
    // PDAExtraDamageTypes is on.
    public static ArrayList<Pair<String, Integer>> damageTypes = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);

        availableAPIS = new ArrayList<>();
        availableAPIS.add(new AvailableApiModels("http://127.0.0.1:8080/", 0, "Local", "colorPrimary", "Local"));

        availableLanguages = new ArrayList<>();
        availableLanguages.add("EN");

        damageTypes = new ArrayList<>();
        damageTypes.add(new Pair<>("Incomplete wrapping", Enums.ExecutionEventType.DamageIncompleteWrapping.id()));
        damageTypes.add(new Pair<>("Unsuitable pallet", Enums.ExecutionEventType.DamageUnsuitablePallet.id()));
        damageTypes.add(new Pair<>("Damage in transport", Enums.ExecutionEventType.DamageInTransportForward.id()));
        damageTypes.add(new Pair<>("Damage in hub", Enums.ExecutionEventType.DamageInHubForward.id()));
        damageTypes.add(new Pair<>("Scrap", Enums.ExecutionEventType.DamageScrap.id()));
        damageTypes.add(new Pair<>("International shipment damage", Enums.ExecutionEventType.DamageInternationalShipment.id()));

        activitiesHistory = new ArrayList<>();

        // The stored proxy, "host" or "host:port" (port 80 when none is given). The host is
        // resolved by OkHttp when it connects, not here on the main thread.
        String storedProxy = getSharedPreferences("OAuthData", MODE_MULTI_PROCESS).getString("Proxy", "");
        if (!storedProxy.isEmpty()) {
            String[] parts = storedProxy.split(":");
            int port = 80;
            try {
                port = Integer.parseInt(parts[1]);
            } catch (Exception ignored) {
            }
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(parts[0], port));
        }

        // The active wave is kept in Realm, so it survives a restart of the process.
        ActiveWave = new ContainerRealm().getActiveWave();
    }
}
