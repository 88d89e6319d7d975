package com.views.slidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of text tabs bound to a ViewPager. Tapping a tab selects its page, paging
 * moves the selection, and the strip draws an indicator under the selected tab and dividers
 * between tabs in the colours of the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Both colours are asked for on every draw, so a colorizer must be set before the strip first
     * draws.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    /**
     * White at 0x99 alpha, about 60% opaque.
     */
    private static final int UNSELECTED_TEXT_COLOR = 0x99FFFFFF;

    private final TabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Swiping pages keeps the highlighted tab and the scroll position in step with the pager.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            scrollToTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Few tabs are stretched to the full width; many tabs scroll.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /**
     * Titles are the string resources prefix0 .. prefix(n-1), n being the adapter's page count.
     */
    public void setViewPagerWithTitlePrefix(ViewPager pager, Context context, String prefix) {
        List<String> titles = new ArrayList<String>();
        // The pager's adapter must be set first. A missing string gives id 0, and getString then
        // throws.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(context.getString(context.getResources().getIdentifier(prefix + i, "string", context.getPackageName())));
        }
        setViewPagerWithTitles(pager, context, titles);
    }

    public void setViewPagerWithTitles(ViewPager pager, Context context, List<String> titles) {
        viewPager = pager;
        // The listener and the tabs are added on each call, so call this only once per layout.
        pager.addOnPageChangeListener(pageListener);

        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = createTab(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A weight of 1 shares the spare width, so a few tabs fill the row under fillViewport.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // The starting highlight matches the page the pager already shows.
        selectTab(pager.getCurrentItem());
    }

    private TextView createTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setAllCaps(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int horizontal = dp(16);
        int vertical = dp(12);
        tab.setPadding(horizontal, vertical, horizontal, vertical);
        return tab;
    }

    // The selected tab is white and bold, the others translucent and plain.
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
            tab.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The strip keeps the position for the indicator, and invalidate redraws it there.
        tabStrip.position = position;
        tabStrip.invalidate();
    }

    // Centres the tab at position.
    private void scrollToTab(int position) {
        View tab = tabStrip.getChildAt(position);
        // For example, with a width of 1080 and a tab at 800 that is 200 wide, the scroll is 800 -
        // 440 = 360. max(0, …) stops the scroll before the start.
        scrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are only known after layout, so the first placement happens here.
        if (changed && viewPager != null) scrollToTab(viewPager.getCurrentItem());
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel. For example, 16 dp at density 2.625 gives 42.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The row holding the tabs; draws the dividers and the indicator under the selected tab.
     */
    private static class TabStrip extends LinearLayout {
        TabColorizer colorizer;
        int position;
        private final Paint paint = new Paint();
        private final float density;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; without this line, no dividers or indicator
            // are drawn.
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            // Dividers: a thin line after every tab but the last, over the middle half of the height.
            paint.setStrokeWidth(density);
            for (int i = 0; i < getChildCount() - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawLine(tab.getRight(), height * 0.25f, tab.getRight(), height * 0.75f, paint);
            }
            // Needs at least one tab and a position within range, or getChildAt returns null.
            View selected = getChildAt(position);
            paint.setColor(colorizer.getIndicatorColor(position));
            // The indicator is a bar 3 dp tall along the bottom edge of the selected tab.
            canvas.drawRect(selected.getLeft(), height - 3 * density, selected.getRight(), height, paint);
        }
    }
}
