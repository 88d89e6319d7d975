// Stand-in for the Google Play services client (it needs the Play services app, which can't run here): connects at once, on the calling thread, and runs the calls on each API's client.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.BaseImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final List<Api<?>> apis;
    private final Map<Api<?>, Api.AnyClient> clients = new HashMap<Api<?>, Api.AnyClient>();
    private final List<BaseImplementation.ApiMethodImpl<?, ?>> queuedCalls = new ArrayList<BaseImplementation.ApiMethodImpl<?, ?>>();
    private boolean connected;

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<Api<?>>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            this.apis.add(api);
            return this;
        }

        /**
         * Building with no API added works here. Play services instead throws
         * IllegalArgumentException from build when addApi was never called.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this.context, new ArrayList<Api<?>>(this.apis));
        }
    }

    GoogleApiClient(Context context, List<Api<?>> apis) {
        this.context = context;
        this.apis = apis;
    }

    /**
     * Builds one client per added API, then runs the calls queued while disconnected, in order.
     */
    public void connect() {
        if (this.connected) {
            return;
        }
        for (Api<?> api : this.apis) {
            this.clients.put(api, api.buildClient(this.context));
        }
        this.connected = true;
        List<BaseImplementation.ApiMethodImpl<?, ?>> calls = new ArrayList<BaseImplementation.ApiMethodImpl<?, ?>>(this.queuedCalls);
        this.queuedCalls.clear();
        for (BaseImplementation.ApiMethodImpl<?, ?> call : calls) {
            this.execute(call);
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Drops the clients; calls still queued stay queued for the next connect.
     */
    public void disconnect() {
        this.connected = false;
        this.clients.clear();
    }

    /**
     * Runs the call at once when connected, otherwise on connect.
     */
    public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
        if (this.connected) {
            this.execute(call);
        } else {
            this.queuedCalls.add(call);
        }
        return call;
    }

    @SuppressWarnings("unchecked")
    private <A extends Api.AnyClient> void execute(BaseImplementation.ApiMethodImpl<?, A> call) {
        // The client was built by the call's own API, so it is the type the call expects.
        call.run((A) this.clients.get(call.getApi()));
    }
}
