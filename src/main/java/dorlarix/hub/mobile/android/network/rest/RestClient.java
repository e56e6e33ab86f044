/*
 * Builds the OkHttp client and Retrofit instance that the app uses to reach its REST API, and
 * picks one of two wire formats from apiVersion. A value of 0 selects the old service, Basic auth
 * and a "/Date(...)/" date parser; any other value selects the new service, a "Card" auth header
 * and ISO-style dates. The constructor wires everything in order: an interceptor that adds auth
 * and incremental-sync headers to each request, optional proxy settings, logging and a custom
 * response interceptor, then Gson, Retrofit and the matching service plus InterfaceConnector.
 * Callers then take the service and the connector from the getters.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import dorlarix.hub.mobile.android.Helpers.GsonHelper;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.data.models.RefreshStatusModel;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Static, so a non-empty strApiURL passed to any constructor replaces it for every later
     * instance too; Retrofit requires the URL path to end with a slash.
     */
    public static String BASE_URL = "http://192.168.20.139/";
    public Context mContext;
    public String currentEntity;
    private OldApiService oldApiService;
    private NewApiService newApiService;
    private InterfaceConnector interfaceConnector;
    private OkHttpClient client;
    private Retrofit retrofit;
    private String userID;
    private String subscriptionID;
    private String pin;

    public RestClient(HashMap<String, String> proxyData, final String strUserID, final String strPin, String strSubscriptionId, final RefreshStatusModel refreshStatus, String strApiURL, final Integer apiVersion, Context context){

        // A null or empty URL keeps whatever base URL was set last.
        if (strApiURL != null && !strApiURL.isEmpty())
            BASE_URL = strApiURL;

        // Runs for each outgoing request and reads the userID field at call time, so it sees the
        // value assigned further down even though the field is still unset when this object is
        // created; while the user ID is null or empty, requests go out with no Authorization
        // header.
        Interceptor authenticationInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();

                if (userID != null && !userID.equals("")) {

                    // apiVersion is an Integer, so a null value throws NullPointerException when
                    // it is unboxed here and in the later version checks.
                    if (apiVersion == 0){
                        // Base64.DEFAULT wraps its output with newline characters, which are
                        // stripped because a header value must be a single line; for example "u:p"
                        // becomes "Basic dTpw".
                        String basicAuth = "Basic " + Base64.encodeToString((userID + ":" + strPin).getBytes("UTF-8"), Base64.DEFAULT).replace("\n", "");
                        builder.addHeader("Authorization", basicAuth);
                        if (refreshStatus != null && refreshStatus.getLastRefreshedOn() != null) {
                            // The last refresh time goes out in the device's default time zone, so
                            // the server receives local wall-clock time with millisecond precision
                            // rather than UTC.
                            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                            df.setTimeZone(TimeZone.getDefault());
                            builder.addHeader("If-Modified-Since-marlo", df.format(refreshStatus.getLastRefreshedOn()));
                        }
                    } else {
                        // Packs user ID, PIN and subscription ID, colon-separated, from the
                        // constructor arguments, so a later setSubscriptionID call does not change
                        // this header.
                        String basicAuth = "Card " + Base64.encodeToString((strUserID + ":" + strPin + ":" + strSubscriptionId).getBytes("UTF-8"), Base64.DEFAULT).replace("\n", "");
                        builder.addHeader("Authorization", basicAuth);
                        // A null refresh status or an empty row version leaves the incremental
                        // header off.
                        String lastRowVersion = refreshStatus != null ? refreshStatus.getLastRowVersion() : null;
                        if (lastRowVersion != null && !lastRowVersion.equals("")) {
                            builder.addHeader("If-Modified-Since-rowversion", lastRowVersion);
                        }
                    }
                }


                return chain.proceed(builder.build());
            }
        };

        // These assignments happen before the client is built, so the interceptor already sees
        // userID by the time the first request is made.
        this.userID = strUserID;
        this.pin = strPin;
        this.subscriptionID = strSubscriptionId;
        this.mContext = context;

        OkHttpClient.Builder httpClient;

        // A proxy is configured only when proxyData has entries, and the client takes its proxy
        // from HubApplication.proxy.
        if (proxyData != null && !proxyData.isEmpty()) {

            // A missing ProxyUser or ProxyPwd entry falls back to an empty string, which still
            // produces a Basic credential.
            String storedProxyUser = "";
            String storedProxyPwd = "";

            for (String key : proxyData.keySet()) {
                switch (key) {
                    case "Proxy":
                        // host:port
                        String host = proxyData.get(key);
                        if (proxyData.get(key).contains(":")) {
                            String[] split = proxyData.get(key).split(":");
                            host = split[0];
                            try {
                                Integer.parseInt(split[1]);
                            } catch (Exception ex) {

                            }
                        }
                        break;
                    case "ProxyUser":
                        storedProxyUser = proxyData.get(key);
                        break;
                    case "ProxyPwd":
                        storedProxyPwd = proxyData.get(key);
                        break;
                }
            }

            final String proxyUser = storedProxyUser;
            final String proxyPwd = storedProxyPwd;

            // OkHttp calls this when the proxy answers 407, and the request is retried with a
            // Proxy-Authorization header built from the stored user and password.
            Authenticator authenticator = new Authenticator() {

                @Override
                public Request authenticate(Route route, Response response) throws IOException {

                    String credential = Credentials.basic(proxyUser, proxyPwd);
                    return response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build();
                }
            };
            httpClient = new OkHttpClient.Builder().proxy(HubApplication.proxy).proxyAuthenticator(authenticator);

        } else {
            httpClient = new OkHttpClient.Builder();
        }

        // Sends OkHttp's log lines to Logcat at verbose level under the "OkHttp" tag.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.v("OkHttp", message);
                    }
                });

        // BASIC logs only the request and response lines, so headers such as Authorization and the
        // bodies are not written to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        CustomResponseInterceptor customResponseInterceptor = new CustomResponseInterceptor(context);

        // Application interceptors run in insertion order, so the logger sees the request after
        // the auth headers are added, and the custom response interceptor sits closest to the
        // network call.
        httpClient.interceptors().add(authenticationInterceptor);
        httpClient.interceptors().add(logging);
        httpClient.interceptors().add(customResponseInterceptor);

        // Both the connect and the read timeout are 60 seconds.
        client = httpClient.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

        Retrofit.Builder builder;
        if (apiVersion == 0){
            // The old API uses lenient parsing and turns values of the form "/Date(n)/" into Date
            // objects.
            Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(byte[].class, new GsonHelper.ByteArrayToBase64TypeAdapter(

            )).registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    // Strips the wrapper and treats n as epoch milliseconds; a non-numeric n makes
                    // parseLong throw NumberFormatException. For example, "/Date(1500)/" gives
                    // 1500, which is formatted as GMT text ending in "00:00:01.500".
                    long seconds = Long.parseLong(json.getAsString().replace("/Date(","").replace(")/",""));
                    String strDate = getSpecificGmtDate(seconds, 0);

                    // This formatter has no zone set, so the GMT text is read back in the device's
                    // default zone; on a UTC+2 device the resulting Date is two hours earlier than
                    // the instant n.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(strDate);
                    } catch (ParseException e) {
                        // A parse failure is only printed, so the deserializer returns null for
                        // that field.
                        e.printStackTrace();
                    }
                    return date;

                }
            }).setLenient().create();
            builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson)).client(client);

        } else {
            // The new API's dates carry no zone, so Gson reads them in the device's default zone.
            Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(byte[].class, new GsonHelper.ByteArrayToBase64TypeAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                    .create();
            builder = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson)).client(client);
        }

        retrofit = builder.build();

        // Only the service that matches apiVersion is created; the other getter returns null for
        // the life of this client.
        if (apiVersion == 0){
            interfaceConnector = new OldAPICalls();
            oldApiService = retrofit.create(OldApiService.class);
        } else {
            interfaceConnector = new NewAPICalls();
            newApiService = retrofit.create(NewApiService.class);
        }
    }

    /**
     * Cancels every queued and running call made through this client's dispatcher.
     */
    public void cancelAllCalls(){
        this.client.dispatcher().cancelAll();
    }

    public String getUserID() {
        return userID;
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    public void setSubscriptionID(String subscriptionID){
        this.subscriptionID = subscriptionID;
    }

    public OldApiService getOldApiService() {
        return oldApiService;
    }

    public NewApiService getNewApiService(){return newApiService;}

    public InterfaceConnector getInterfaceConnector() {
        return interfaceConnector;
    }

    /**
     * Adds gmt whole hours to the instant before formatting it in GMT; with gmt 0, as used here,
     * the text is the plain GMT time, while a gmt of 2 would add 7,200,000 ms.
     */
    private String getSpecificGmtDate(long milliseconds, int gmt) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(milliseconds + (1000 * 60 * 60 * gmt)));
    }

}
