// Stand-in for an internal class of the Google Mobile Ads SDK (an ad service, not available here): turns a binder into an e50.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class d50 implements e50 {
    private final IBinder binder;

    private d50(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Null for a null binder; the local object when the binder lives in this process and is an
     * e50; otherwise a proxy over the binder.
     */
    public static e50 d5(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof e50) {
            return (e50) local;
        }
        return new d50(binder);
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
