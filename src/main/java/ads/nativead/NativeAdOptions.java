/*
 * Immutable set of native-ad request settings, created through the nested Builder. Builder setters
 * store values without checking them. build copies all seven values into a new NativeAdOptions
 * through the package-private constructor, and the result exposes them through getters only.
 * Because the values are copied, changing the Builder after build does not alter options already
 * built.
 */
package ads.nativead;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import ads.VideoOptions;

@Deprecated
public final class NativeAdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final boolean returnUrls;
    private final boolean requestMultipleImages;
    private final boolean startMuted;
    private final int mediaAspectRatio;
    private final VideoOptions videoOptions;

    /**
     * Any setter left uncalled keeps its default: adChoicesPlacement -1, imageOrientation 1,
     * mediaAspectRatio 0, all three flags false and videoOptions null.
     */
    public static final class Builder {
        private boolean returnUrls = false;
        private int adChoicesPlacement = -1;
        private int mediaAspectRatio = 0;
        private VideoOptions videoOptions;
        private boolean requestMultipleImages = false;
        private int imageOrientation = 1;
        private boolean startMuted = false;

        /**
         * The outer constructor reads the builder through these static accessors, one per field,
         * each returning the field unchanged.
         */
        static int getImageOrientation(Builder builder) {
            return builder.imageOrientation;
        }

        static int getAdChoicesPlacement(Builder builder) {
            return builder.adChoicesPlacement;
        }

        static int getMediaAspectRatio(Builder builder) {
            return builder.mediaAspectRatio;
        }

        static VideoOptions getVideoOptions(Builder builder) {
            return builder.videoOptions;
        }

        static boolean getRequestMultipleImages(Builder builder) {
            return builder.requestMultipleImages;
        }

        static boolean getReturnUrls(Builder builder) {
            return builder.returnUrls;
        }

        static boolean getStartMuted(Builder builder) {
            return builder.startMuted;
        }

        /**
         * A Builder can be built more than once, and each call snapshots its current values into a
         * separate object.
         */
        @RecentlyNonNull
        public NativeAdOptions build() {
            return new NativeAdOptions(this, null);
        }

        @RecentlyNonNull
        public Builder setImageOrientation(int imageOrientation) {
            // Stored as given, with no range check on the int.
            this.imageOrientation = imageOrientation;
            return this;
        }

        @RecentlyNonNull
        @Deprecated
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        @RecentlyNonNull
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        @RecentlyNonNull
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        @RecentlyNonNull
        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        @RecentlyNonNull
        public Builder setReturnUrls(boolean returnUrls) {
            this.returnUrls = returnUrls;
            return this;
        }

        @RecentlyNonNull
        public Builder setVideoOptions(@RecentlyNonNull VideoOptions videoOptions) {
            // Without this call, getVideoOptions on the built object returns null.
            this.videoOptions = videoOptions;
            return this;
        }
    }

    NativeAdOptions(Builder builder, BuilderMarker builderMarker) {
        this.returnUrls = Builder.getReturnUrls(builder);
        this.adChoicesPlacement = Builder.getAdChoicesPlacement(builder);
        this.mediaAspectRatio = Builder.getMediaAspectRatio(builder);
        this.requestMultipleImages = Builder.getRequestMultipleImages(builder);
        this.imageOrientation = Builder.getImageOrientation(builder);
        this.videoOptions = Builder.getVideoOptions(builder);
        this.startMuted = Builder.getStartMuted(builder);
    }

    public int getImageOrientation() {
        return this.imageOrientation;
    }

    @Deprecated
    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    /**
     * Null unless setVideoOptions was called on the builder before build.
     */
    @RecentlyNullable
    public VideoOptions getVideoOptions() {
        return this.videoOptions;
    }

    public boolean getRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public boolean getReturnUrls() {
        return this.returnUrls;
    }

    public final boolean getStartMuted() {
        return this.startMuted;
    }
}
