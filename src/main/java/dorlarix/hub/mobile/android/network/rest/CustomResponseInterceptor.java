/*
 * Logs each HTTP response passing through the OkHttp chain and returns it unchanged; intercept
 * forwards the original request with chain.proceed and adds nothing else.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomResponseInterceptor implements Interceptor {
    private static final int NUMBEROFERRORS = 3;
    private Context mContext;
    private final String TAG = getClass().getSimpleName();
    private static String newToken;

    public CustomResponseInterceptor(Context context){
        this.mContext = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        // An IOException thrown by proceed propagates to the caller of the chain; nothing here
        // catches or retries it.
        response = chain.proceed(request);
        Log.d(TAG, "INTERCEPTED:$ " + response.toString());

        return response;
    }
}
