// Stand-in for a third-party SDK initializer (not available here): there is nothing to set up.
package v4;

import android.content.Context;

public final class Initializer {
    public static void initialize(Context context) {
    }
}
