/*
 * Binder interface for the invitation service, which accepts a callbacks object to answer through.
 */
package app.invite;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppInviteService extends IInterface {
    void registerCallbacks(AppInviteCallbacks callbacks) throws RemoteException;
}
