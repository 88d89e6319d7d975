package ads.nativead;

/**
 * Marks the NativeAdOptions constructor that copies a Builder.
 */
final class BuilderMarker {
}
