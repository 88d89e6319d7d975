// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): the outcome of InterstitialAd.load.
package interstitial;

import ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /**
     * Both methods are abstract here. In the Mobile Ads SDK they have empty default bodies.
     */
    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
