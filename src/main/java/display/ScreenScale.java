package display;

/**
 * The share of the screen width that a dialog takes on a device.
 */
public class ScreenScale {
    /**
     * Every model gets 0.7, null included, because the model is not read.
     */
    public static float dialogWidthRatio(String model) {
        // No device needs its own ratio yet, so every model gets the width the other dialogs use.
        return 0.7f;
    }
}
