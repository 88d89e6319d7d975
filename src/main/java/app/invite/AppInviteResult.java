/*
 * Immutable pair of a Status and the invitation intent, returned by an invitation call. Both
 * values are stored as given, so either may be null.
 */
package app.invite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

import app.invitation.AppInviteInvitationResult;

@Deprecated
public final class AppInviteResult implements AppInviteInvitationResult {
    private final Status status;
    private final Intent resultIntent;

    public AppInviteResult(Status status, Intent resultIntent) {
        this.status = status;
        this.resultIntent = resultIntent;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final Intent getInvitationIntent() {
        return this.resultIntent;
    }
}
