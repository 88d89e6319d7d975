package config;

/**
 * Build-time switches of the app.
 */
public class AppFlags {
    /**
     * Primitive and String constants are compiled into the code that uses them, so a change needs
     * a full rebuild.
     */
    public static final boolean isDebug = false;
    public static final boolean adsDisabled = false;
    /**
     * This is a Boolean object, not a primitive, so it is unboxed or compared with equals.
     */
    public static final Boolean adsRemoved = Boolean.FALSE;
    public static final boolean ratePromptDisabled = false;
    // How long the splash waits before it offers to continue, in ms.
    public static final long splashDelayMs = 2000;
    // The time a session must last before the menu shows an interstitial, in ms.
    public static final long interstitialDelayMillis = 60000;
    public static final String logTag = "horoscope";
}
