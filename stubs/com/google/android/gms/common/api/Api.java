// Stand-in for the Google Play services client (it needs the Play services app, which can't run here): an API and how to build its client once the host service is bound.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.IBinder;

/**
 * O names the API's options; no API here has any.
 */
public final class Api<O> {
    /**
     * The client an API's calls run on.
     */
    public interface AnyClient {
    }

    /**
     * Builds the client from the binder of the host service that serves the API.
     */
    public abstract static class ClientBuilder<C extends AnyClient> {
        public abstract C buildClient(Context context, IBinder service);
    }

    private final String serviceAction;
    private final ClientBuilder<?> clientBuilder;

    /**
     * serviceAction is the action the host service of the Play services app is bound with.
     */
    public Api(String serviceAction, ClientBuilder<?> clientBuilder) {
        this.serviceAction = serviceAction;
        this.clientBuilder = clientBuilder;
    }

    AnyClient buildClient(Context context) {
        return this.clientBuilder.buildClient(context, PlayServicesHost.bind(this.serviceAction));
    }
}
