// Stand-in for a third-party SDK initializer (not available here): it does nothing but record that it ran.
package v4;

import android.content.Context;

public final class Initializer {
    private static volatile boolean initialized;

    private Initializer() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
