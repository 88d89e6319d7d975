// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): why an ad failed to load.
package ads;

public class LoadAdError extends AdError {
}
