/*
 * Binder interface through which the service reports either a bare status or a status with an
 * intent.
 */
package app.invite;

import android.content.Intent;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface AppInviteCallbacks extends IInterface {
    void onStatusResult(Status status);

    void onIntentResult(Status status, Intent intent);
}
