// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): the video controller of a native ad, only passed around.
package ads;

/**
 * No play, pause or mute here, unlike the SDK's controller.
 */
public final class VideoController {
    public VideoController() {
    }
}
