// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): every load succeeds on the main looper, and show reports shown, then dismissed, or the failure a run sets.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;

public final class InterstitialAd {
    /** Set by a run to have show report this failure instead. */
    public static AdError showFailure;

    private FullScreenContentCallback callback;

    InterstitialAd() {
    }

    /**
     * Nothing is fetched: a new ad is handed to the callback once the main looper runs.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is drawn: the ad counts as shown and at once as closed by the user.
     */
    public void show(Activity activity) {
        // With no callback set, this throws a NullPointerException. The Mobile Ads SDK lets the
        // callback stay unset.
        if (showFailure != null) {
            callback.onAdFailedToShowFullScreenContent(showFailure);
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
