/*
 * Groups the callback interfaces through which REST results are delivered; each one passes an int
 * code with the response object, and the container variant returns a model to its caller.
 */
package dorlarix.hub.mobile.android.services;

import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;

public class RestServices {

    public interface RestServiceResponse {
        void onResponse(int codeRetrunTo, Object response);
    }

    public interface RestServiceResponseBoolean {
        void onResponseBoolean(int codeRetrunTo, Object response, Boolean useSelected);
    }

    public interface RestServiceResponseContainer {
        ContainerOutboundTrailerModel onResponse(int codeRetrunTo, Object response);
    }
}
