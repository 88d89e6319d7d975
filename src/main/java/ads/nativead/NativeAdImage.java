package ads.nativead;

/**
 * An image asset of a native ad.
 */
@Deprecated
public abstract class NativeAdImage {
}
