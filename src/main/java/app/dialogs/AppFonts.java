/*
 * Loads three typefaces from the app's assets folder into static fields when constructed. Until an
 * instance is created the fields stay null, and each new instance reloads and replaces all three.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Typeface;

public class AppFonts {
    public static Typeface aileronThinFont;
    public static Typeface journalFont;
    public static Typeface oswaldFont;

    public AppFonts(Context context) {
        aileronThinFont = Typeface.createFromAsset(context.getAssets(), "fonts/Aileron-Thin.otf");
        journalFont = Typeface.createFromAsset(context.getAssets(), "fonts/journal.ttf");
        oswaldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf");
    }
}
