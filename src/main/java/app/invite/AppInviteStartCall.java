/*
 * Call that fetches an invitation. If the activity's launch intent already carries a referral, the
 * result is set at once from that intent; otherwise an IntentResultCallback lets the service's
 * answer complete the call. The activity is held only weakly, while its intent is captured when
 * the call is built.
 */
package app.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import app.invitation.AppInviteReferral;

final class AppInviteStartCall extends AppInviteCall {
    final boolean showAfterSave;
    final WeakReference<Activity> activityRef;
    private final Intent intent;

    public AppInviteStartCall(AppInviteApiImpl api, GoogleApiClient client, Activity activity, boolean showAfterSave) {
        super(client);
        this.showAfterSave = showAfterSave;
        this.activityRef = new WeakReference(activity);
        // A null activity gives a null intent, which doExecute still passes to hasReferral.
        this.intent = activity != null?activity.getIntent():null;
    }

    protected final Result createFailedResult(Status status) {
        // A failed result carries an empty Intent rather than null.
        return new AppInviteResult(status, new Intent());
    }

    protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        AppInviteClient client = (AppInviteClient)anyClient;
        IntentResultCallback callback;
        if(AppInviteReferral.hasReferral(this.intent)) {
            // The result comes from the launch intent itself, so no callback is needed for this
            // path.
            this.setResult(new AppInviteResult(Status.RESULT_SUCCESS, this.intent));
            callback = null;
        } else {
            callback = new IntentResultCallback(this);
        }

        // The client is asked in both branches, with a null callback when the result is already
        // set.
        client.requestInvitation(callback);
    }
}
