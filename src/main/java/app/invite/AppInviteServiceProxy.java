/*
 * Client-side proxy for the service. registerCallbacks writes the callbacks binder after the
 * interface token and sends it as transaction 3, waiting for the reply; the base class recycles
 * both parcels.
 */
package app.invite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppInviteServiceProxy extends InviteProxyBase implements AppInviteService {
    AppInviteServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.appinvite.internal.IAppInviteService");
    }

    public final void registerCallbacks(AppInviteCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.obtainRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        this.transactAndRecycle(3, parcel);
    }
}
