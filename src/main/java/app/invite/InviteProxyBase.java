/*
 * Shared base for Binder proxies. obtainRequestParcel starts a request with the interface token,
 * and transactAndRecycle sends the request synchronously and rethrows any exception the remote
 * side wrote into the reply.
 */
package app.invite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InviteProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InviteProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final void transactAndRecycle(int transactionId, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.binder.transact(transactionId, parcel, reply, 0);
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws. The request parcel must not be used after this call.
            parcel.recycle();
            reply.recycle();
        }
    }
}
