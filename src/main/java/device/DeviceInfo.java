package device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * The device's model name and screen size in pixels.
 */
public class DeviceInfo {
    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Uses the system resources, so this is the whole display in pixels, not a window's size.
     */
    public static float getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
