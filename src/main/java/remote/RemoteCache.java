package remote;

import android.content.Intent;

/**
 * Keeps the last invitation intent the app received, for the rest of the process.
 */
public final class RemoteCache {
    /**
     * Volatile so that an intent stored on one thread is seen by readers on other threads.
     */
    private static volatile Intent invitationIntent;

    private RemoteCache() {
    }

    /**
     * Replaces any earlier intent. Storing null clears it.
     */
    public static void store(Intent intent) {
        invitationIntent = intent;
    }

    /**
     * Null until an invitation was stored.
     */
    public static Intent getInvitationIntent() {
        return invitationIntent;
    }
}
