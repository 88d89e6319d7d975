/*
 * Callbacks base that accepts only intent results. A status-only callback throws
 * UnsupportedOperationException, which leaves onIntentResult for subclasses.
 */
package app.invite;

import com.google.android.gms.common.api.Status;

abstract class UnsupportedInviteCallback extends AppInviteCallbacksStub {
    public UnsupportedInviteCallback() {
    }

    public void onStatusResult(Status result) {
        throw new UnsupportedOperationException();
    }
}
