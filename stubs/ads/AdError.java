// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): why an ad failed to show.
package ads;

/**
 * Carries no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
