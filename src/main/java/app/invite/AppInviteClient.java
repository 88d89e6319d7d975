package app.invite;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

/**
 * The client AppInvite calls run on: it holds the binder of the host's AppInvite service.
 */
public final class AppInviteClient implements Api.AnyClient {
    /**
     * The client keeps this binder for its whole life, and each request wraps it in a new proxy.
     */
    private final IBinder service;

    public AppInviteClient(IBinder service) {
        this.service = service;
    }

    /**
     * The service answers through the callbacks; null callbacks ask for no answer.
     */
    public void requestInvitation(AppInviteCallbacks callbacks) throws RemoteException {
        // Throws RemoteException when the remote call fails, for example when the service process
        // has died.
        new AppInviteServiceProxy(this.service).registerCallbacks(callbacks);
    }
}
