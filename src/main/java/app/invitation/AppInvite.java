package app.invitation;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.common.api.Api;

import app.invite.AppInviteApiImpl;
import app.invite.AppInviteClient;

/**
 * Entry point of the invitation API: add API to a GoogleApiClient, then ask AppInviteApi.
 */
public final class AppInvite {
    /**
     * Bound through the Play services action of the AppInvite service; its client talks to that
     * service's binder.
     */
    public static final Api<Void> API = new Api<Void>("com.google.android.gms.appinvite.service.START", new Api.ClientBuilder<AppInviteClient>() {
        // Play services builds the client once the service is bound and passes in that service's
        // binder.
        @Override
        public AppInviteClient buildClient(Context context, IBinder service) {
            return new AppInviteClient(service);
        }
    });

    /**
     * One shared instance serves every client.
     */
    public static final AppInviteApi AppInviteApi = new AppInviteApiImpl();

    /**
     * A holder of constants only; it is never instantiated.
     */
    private AppInvite() {
    }
}
