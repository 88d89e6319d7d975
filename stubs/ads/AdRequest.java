// Stand-in for the Google Mobile Ads SDK (an ad service, not available here): an ad request with no targeting.
package ads;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Takes no keywords or extras, unlike the SDK's builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
