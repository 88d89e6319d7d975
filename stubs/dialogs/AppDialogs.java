// Stand-in for an unidentified third-party startup dialog (not available here): it shows nothing.
package dialogs;

import android.app.Activity;

public final class AppDialogs {
    private AppDialogs() {
    }

    public static void showStartupDialog(Activity activity) {
    }
}
