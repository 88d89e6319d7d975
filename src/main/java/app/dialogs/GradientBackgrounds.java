/*
 * Builds rectangular gradient backgrounds from a per-sign pair of colours chosen by
 * BaseLayout.packageHash and sets them on a given view. getGradientColors maps sign numbers 0 to
 * 11 to two fixed colours. The two array builders arrange that pair with white stops, and each
 * apply method wraps its array in a new GradientDrawable.
 */
package app.dialogs;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.welnonex.BaseLayout;

import taurus.horoscope.daily.free.R;

public class GradientBackgrounds {
    /**
     * The four stops are colors[1], colors[0], white and white, spaced evenly, so the last third
     * of the gradient is plain white. For sign 9 the stops are #59c7cb, #c3e1c0, white, white.
     */
    private static int[] buildGradientColors(Resources res) {
        return new int[]{getGradientColors(BaseLayout.packageHash)[1], getGradientColors(BaseLayout.packageHash)[0], res.getColor(R.color.white), res.getColor(R.color.white)};
    }

    /**
     * Returns a new two-element array on each call. Any sign outside 0 to 11, negatives included,
     * gets the same pair as sign 0.
     */
    public static int[] getGradientColors(int sign) {
        int[] colors = new int[2];
        switch (sign) {
            case 0:
                colors[0] = Color.parseColor("#ddd28e");
                colors[1] = Color.parseColor("#c99e63");
                break;
            case 1:
                colors[0] = Color.parseColor("#9c8081");
                colors[1] = Color.parseColor("#854a4c");
                break;
            case 2:
                colors[0] = Color.parseColor("#ffc3bd");
                colors[1] = Color.parseColor("#d59696");
                break;
            case 3:
                colors[0] = Color.parseColor("#f7d2c4");
                colors[1] = Color.parseColor("#f3a284");
                break;
            case 4:
                colors[0] = Color.parseColor("#f8d189");
                colors[1] = Color.parseColor("#e49a6a");
                break;
            case 5:
                colors[0] = Color.parseColor("#ffcadf");
                colors[1] = Color.parseColor("#f5c875");
                break;
            case 6:
                colors[0] = Color.parseColor("#faccb1");
                colors[1] = Color.parseColor("#ffce6f");
                break;
            case 7:
                colors[0] = Color.parseColor("#d6c1e4");
                colors[1] = Color.parseColor("#9e95b8");
                break;
            case 8:
                colors[0] = Color.parseColor("#d4a867");
                colors[1] = Color.parseColor("#a1746d");
                break;
            case 9:
                colors[0] = Color.parseColor("#c3e1c0");
                colors[1] = Color.parseColor("#59c7cb");
                break;
            case 10:
                colors[0] = Color.parseColor("#bae4dd");
                colors[1] = Color.parseColor("#83cda2");
                break;
            case 11:
                colors[0] = Color.parseColor("#afe6be");
                colors[1] = Color.parseColor("#75b0d1");
                break;
            default:
                colors[0] = Color.parseColor("#ddd28e");
                colors[1] = Color.parseColor("#c99e63");
                break;
        }
        return colors;
    }

    private static int[] buildPlainGradientColors(Resources res) {
        // Three evenly spaced stops, colors[0] and then white twice, make the second half of the
        // gradient plain white; colors[1] plays no part here.
        return new int[]{getGradientColors(BaseLayout.packageHash)[0], res.getColor(R.color.white), res.getColor(R.color.white)};
    }

    public static void applyGradientBackground(Resources res, View background) {
        int[] colors = buildGradientColors(res);
        // Runs from bottom-left to top-right.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        background.setBackground(gd);
    }

    /**
     * A new GradientDrawable is created per call, so separate views never share one drawable
     * instance.
     */
    public static void applyPlainGradientBackground(Resources res, View background) {
        int[] colors = buildPlainGradientColors(res);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        background.setBackground(gd);
    }
}
