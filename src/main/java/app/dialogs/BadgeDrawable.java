/*
 * Draws the drawer-toggle arrow with a circular badge in its top-right area, optionally labelled
 * with text. Paints are set up once in the constructor. draw renders the arrow first and the badge
 * on top, and both setters trigger a redraw through invalidateSelf.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class BadgeDrawable extends DrawerArrowDrawable {
    private Paint backgroundPaint;
    private String badgeText;
    private boolean badgeVisible = true;
    private Paint borderPaint;
    private Paint textPaint;

    public BadgeDrawable(Context context) {
        super(context);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.RED);
        this.backgroundPaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.BLACK);
        this.borderPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is fixed here from the intrinsic height and is not recomputed when the bounds
        // change.
        this.textPaint.setTextSize(getIntrinsicHeight() * 0.264f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!this.badgeVisible) {
            return;
        }
        Rect bounds = getBounds();
        // For 100×100 bounds the badge centre is (73.6, 26.4), the black circle has radius 28.8
        // and the red one 24, leaving a 4.8-pixel black ring.
        float centerX = bounds.width() * 0.736f;
        float centerY = bounds.height() * 0.264f;
        canvas.drawCircle(centerX, centerY, bounds.width() * 0.28800002f, this.borderPaint);
        canvas.drawCircle(centerX, centerY, bounds.width() * 0.24f, this.backgroundPaint);
        // With null or empty text the badge still shows as a blank circle.
        if (this.badgeText == null || this.badgeText.length() == 0) {
            return;
        }
        Rect rect = new Rect();
        this.textPaint.getTextBounds(this.badgeText, 0, this.badgeText.length(), rect);
        // The CENTER alignment centres the text horizontally, and adding half the glyph height, by
        // integer division, to centerY puts the baseline low enough for the text to sit roughly
        // centred vertically.
        canvas.drawText(this.badgeText, centerX, (rect.height() / 2) + centerY, this.textPaint);
    }

    public void setBadgeVisible(boolean visible) {
        // Redraws only on an actual change, whereas setBadgeText always invalidates.
        if (this.badgeVisible != visible) {
            this.badgeVisible = visible;
            invalidateSelf();
        }
    }

    public void setBadgeText(String text) {
        this.badgeText = text;
        invalidateSelf();
    }
}
