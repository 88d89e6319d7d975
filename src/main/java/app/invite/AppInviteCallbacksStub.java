/*
 * Receiving side of the callbacks interface. Transaction 1 is unmarshalled into a Status and
 * passed to onStatusResult. Transaction 2 is read as a Status followed by an Intent and passed to
 * onIntentResult.
 */
package app.invite;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppInviteCallbacksStub extends InviteStub implements AppInviteCallbacks {
    public AppInviteCallbacksStub() {
        super("com.google.android.gms.appinvite.internal.IAppInviteCallbacks");
    }

    @Override
    protected final boolean onTransactSpecific(int transactionId, Parcel parcel, Parcel reply, int flags) {
        switch(transactionId) {
            case 1:
                this.onStatusResult(ParcelHelper.createParcelable(parcel, Status.CREATOR));
                break;
            case 2:
                this.onIntentResult(ParcelHelper.createParcelable(parcel, Status.CREATOR), ParcelHelper.createParcelable(parcel, Intent.CREATOR));
                break;
            // Unknown codes return false without writing a reply, so the transaction is reported
            // as unhandled.
            default:
                return false;
        }

        // Only the two known codes reach this point and write a no-exception header into the
        // reply.
        reply.writeNoException();
        return true;
    }
}
