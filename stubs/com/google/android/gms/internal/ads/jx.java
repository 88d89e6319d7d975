// Stand-in for an internal class of the Google Mobile Ads SDK (an ad service, not available here): turns a binder into a kx.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class jx implements kx {
    private final IBinder binder;

    private jx(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Null for a null binder; the local object when the binder lives in this process and is a
     * kx; otherwise a proxy over the binder.
     */
    public static kx d5(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof kx) {
            return (kx) local;
        }
        return new jx(binder);
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
