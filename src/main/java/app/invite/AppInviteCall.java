/*
 * Base for invitation calls that binds each call to AppInvite.API on the given client, so it runs
 * against an AppInviteClient and yields a result of type R.
 */
package app.invite;

import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import app.invitation.AppInvite;

abstract class AppInviteCall<R extends Result> extends BaseImplementation.ApiMethodImpl<R, AppInviteClient> {
    public AppInviteCall(GoogleApiClient client) {
        super(AppInvite.API, client);
    }
}
