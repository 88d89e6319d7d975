// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): events of a full screen ad, all ignored by default.
package ads;

/**
 * No onAdClicked or onAdImpression here, unlike the SDK's class.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
