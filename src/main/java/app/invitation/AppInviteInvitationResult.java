package app.invitation;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {
    /**
     * Check the result with AppInviteReferral.hasReferral, which also accepts null.
     */
    Intent getInvitationIntent();
}
