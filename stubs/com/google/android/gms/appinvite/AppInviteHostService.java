// Stand-in for the AppInvite service of the Google Play services app (it can't run here): answers registerCallbacks with the invitation the run gave it, or with "no invitation".
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class AppInviteHostService extends Binder {
    public static final String ACTION = "com.google.android.gms.appinvite.service.START";
    static final String DESCRIPTOR = "com.google.android.gms.appinvite.internal.IAppInviteService";
    static final String CALLBACKS_DESCRIPTOR = "com.google.android.gms.appinvite.internal.IAppInviteCallbacks";
    static final int TRANSACTION_REGISTER_CALLBACKS = 3;
    static final int TRANSACTION_ON_INTENT_RESULT = 2;

    private static volatile Intent invitation;

    public AppInviteHostService() {
    }

    /**
     * The invitation every later registerCallbacks answers with, until changed; null means no
     * invitation (the default).
     */
    public static void setInvitation(Intent intent) {
        invitation = intent;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_REGISTER_CALLBACKS) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // Null when the app already had its referral and registered no callbacks.
        IBinder callbacks = data.readStrongBinder();
        if (callbacks != null) {
            sendIntentResult(callbacks);
        }
        reply.writeNoException();
        return true;
    }

    /**
     * Transaction 2 of the callbacks: a success status with the invitation, or a canceled status
     * with no intent.
     */
    private static void sendIntentResult(IBinder callbacks) throws RemoteException {
        Intent current = invitation;
        Status status = current != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.CANCELED, "No invitation");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACKS_DESCRIPTOR);
            writeParcelable(data, status);
            writeParcelable(data, current);
            // Binder.transact rewinds both parcels (position 0), as the binder driver does.
            callbacks.transact(TRANSACTION_ON_INTENT_RESULT, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * The format the callbacks read: int 0 for null, else int 1 followed by the object.
     */
    private static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
