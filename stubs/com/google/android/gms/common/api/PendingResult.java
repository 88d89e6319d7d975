// Stand-in for the Google Play services client (it needs the Play services app, which can't run here): a result that arrives later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /**
     * The callback gets the result once: at once when it is already there, otherwise when it
     * arrives.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
