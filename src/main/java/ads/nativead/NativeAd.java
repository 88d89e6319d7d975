/*
 * Abstract contract for a loaded native ad, where each getter exposes one asset such as headline,
 * body, icon, images, star rating or video controller, and every return is annotated non-null.
 * OnNativeAdLoadedListener is the callback type that receives such an ad.
 */
package ads.nativead;

import androidx.annotation.RecentlyNonNull;

import ads.VideoController;

import java.util.List;

@Deprecated
public abstract class NativeAd {

    @Deprecated
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@RecentlyNonNull NativeAd nativeAd);
    }

    @RecentlyNonNull
    public abstract String getAdvertiser();

    @RecentlyNonNull
    public abstract String getBody();

    @RecentlyNonNull
    public abstract String getCallToAction();

    @RecentlyNonNull
    public abstract Object getExtras();

    @RecentlyNonNull
    public abstract String getHeadline();

    @RecentlyNonNull
    public abstract NativeAdImage getIcon();

    @RecentlyNonNull
    public abstract List<NativeAdImage> getImages();

    @RecentlyNonNull
    public abstract String getPrice();

    @RecentlyNonNull
    public abstract Double getStarRating();

    @RecentlyNonNull
    public abstract String getStore();

    @RecentlyNonNull
    @Deprecated
    public abstract VideoController getVideoController();
}
