// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): the media of a native ad, only passed around.
package ads;

public interface MediaContent {
}
