// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): the error of a failed ad load.
package ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
