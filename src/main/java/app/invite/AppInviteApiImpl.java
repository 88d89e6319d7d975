/*
 * Entry point of the invitation API. getInvitation wraps the client, activity and showAfterSave
 * flag in an AppInviteStartCall, enqueues it on the GoogleApiClient, and returns the pending
 * result that the call later completes.
 */
package app.invite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import app.invitation.AppInviteApi;
import app.invitation.AppInviteInvitationResult;

@Deprecated
public final class AppInviteApiImpl implements AppInviteApi {
    public AppInviteApiImpl() {
    }

    public final PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean showAfterSave) {
        return client.enqueue(new AppInviteStartCall(this, client, activity, showAfterSave));
    }
}
