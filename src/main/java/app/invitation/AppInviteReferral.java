package app.invitation;

import android.content.Intent;

public final class AppInviteReferral {
    /**
     * Package-private, so callers test for a referral only through hasReferral.
     */
    static final String EXTRA_REFERRAL_BUNDLE = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";

    /**
     * A holder of a static check only; it is never instantiated.
     */
    private AppInviteReferral() {
    }

    /**
     * The one rule: an intent carries a referral when it is not null and holds a Bundle extra
     * under EXTRA_REFERRAL_BUNDLE (an empty bundle counts; an extra of another type does not).
     */
    public static boolean hasReferral(Intent intent) {
        return intent != null && intent.getBundleExtra(EXTRA_REFERRAL_BUNDLE) != null;
    }
}
