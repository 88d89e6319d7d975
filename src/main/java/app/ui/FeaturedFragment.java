/*
 * Fragment with a tabbed pager of featured pages. It inflates the shared sliding layout with a
 * plain gradient behind the pager, fills the pager from a FeaturedPagerAdapter built from the
 * activity and the fragment arguments, and opens at the first page. The tabs are linked with
 * titles from the "featuredtabtitle" prefix, and the layout's share bar is hidden.
 */
package app.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.views.slidingTab.SlidingTabLayout;

import app.dialogs.GradientBackgrounds;
import app.fensavo.FeaturedPagerAdapter;

import taurus.horoscope.daily.free.R;

public class FeaturedFragment extends Fragment {
    ViewPager pager;

    public FeaturedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sliding, container, false);

        // This local pager only receives the background; onViewCreated looks up the same view
        // again and stores it in the field.
        ViewPager pager = view.findViewById(R.id.viewpager);
        GradientBackgrounds.applyPlainGradientBackground(getResources(), pager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.viewpager);
        pager.setAdapter(new FeaturedPagerAdapter(getActivity(), getArguments()));
        pager.setCurrentItem(0);

        SlidingTabLayout slidingTabs = view.findViewById(R.id.sliding_tabs);
        slidingTabs.setSmoothScrollingEnabled(true);
        slidingTabs.setViewPagerWithTitlePrefix(pager,getActivity().getApplicationContext(),"featuredtabtitle");
        // A transparent indicator and white dividers.
        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getIndicatorColor(int position) {
                return Color.TRANSPARENT;
            }

            public int getDividerColor(int position) {
                return Color.WHITE;
            }
        });
        LinearLayout shareLayout = view.findViewById(R.id.llsharewrapper);
        // GONE removes the bar from layout so it takes no space, unlike INVISIBLE.
        shareLayout.setVisibility(View.GONE);
    }
}
