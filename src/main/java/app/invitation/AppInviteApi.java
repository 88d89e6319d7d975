package app.invitation;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Calls go through AppInvite.AppInviteApi, on a client that has AppInvite.API added.
 */
public interface AppInviteApi {
    /**
     * The invitation the app was installed or opened with; showAfterSave reopens its intent.
     */
    PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean showAfterSave);
}
