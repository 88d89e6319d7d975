// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): the video options of a native ad request, only passed around.
package ads;

public final class VideoOptions {
    public VideoOptions() {
    }
}
