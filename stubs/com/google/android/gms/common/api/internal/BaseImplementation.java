// Stand-in for the Google Play services client (it needs the Play services app, which can't run here): the base of an API call and its pending result.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class BaseImplementation {
    private BaseImplementation() {
    }

    /**
     * A call on one API. Its result is delivered once, on the thread that sets it or sets the
     * callback, whichever comes last.
     */
    public abstract static class ApiMethodImpl<R extends Result, A extends Api.AnyClient> extends PendingResult<R> {
        private final Api<?> api;
        private R result;
        private ResultCallback<? super R> callback;

        /**
         * The client argument is ignored here. In Play services it must not be null and gives the
         * looper that results are posted on.
         */
        protected ApiMethodImpl(Api<?> api, GoogleApiClient client) {
            this.api = api;
        }

        public final Api<?> getApi() {
            return this.api;
        }

        @Override
        public final void setResultCallback(ResultCallback<? super R> callback) {
            this.callback = callback;
            if (this.result != null) {
                callback.onResult(this.result);
            }
        }

        public final void setResult(R result) {
            this.result = result;
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        }

        protected abstract R createFailedResult(Status status);

        protected abstract void doExecute(A client) throws RemoteException;

        /**
         * Called by GoogleApiClient with the API's client. A RemoteException becomes a failed
         * result.
         */
        public final void run(A client) {
            try {
                this.doExecute(client);
            } catch (RemoteException e) {
                this.setResult(this.createFailedResult(new Status(CommonStatusCodes.REMOTE_EXCEPTION, e.getMessage())));
            }
        }
    }
}
