/*
 * Completes an AppInviteStartCall from the service's intent answer. When that intent holds a
 * referral and showAfterSave was requested, it also starts the intent from the activity, provided
 * the activity is still reachable.
 */
package app.invite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import app.invitation.AppInviteReferral;

final class IntentResultCallback extends UnsupportedInviteCallback {
    private final AppInviteStartCall startCall;

    IntentResultCallback(AppInviteStartCall startCall) {
        super();
        this.startCall = startCall;
    }

    public final void onIntentResult(Status status, Intent intent) {
        // The result is set before any activity is started, so the call completes even when
        // nothing is launched.
        this.startCall.setResult(new AppInviteResult(status, intent));
        if(AppInviteReferral.hasReferral(intent) && this.startCall.showAfterSave && this.startCall.activityRef != null) {
            Activity activity = this.startCall.activityRef.get();
            if(activity != null) {
                activity.startActivity(intent);
            }
        }

    }
}
