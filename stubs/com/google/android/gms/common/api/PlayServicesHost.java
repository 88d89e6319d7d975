// Stand-in for the Google Play services app (it can't run here): binding one of its services by action.
package com.google.android.gms.common.api;

import android.os.IBinder;

import com.google.android.gms.appinvite.AppInviteHostService;

final class PlayServicesHost {
    private PlayServicesHost() {
    }

    /**
     * The binder of the service that answers the action, or null when the host has none.
     */
    static IBinder bind(String action) {
        if (AppInviteHostService.ACTION.equals(action)) {
            return new AppInviteHostService();
        }
        return null;
    }
}
