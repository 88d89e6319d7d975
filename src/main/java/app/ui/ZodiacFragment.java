/*
 * Fragment that pages through the twelve zodiac signs. It inflates the shared sliding layout with
 * a plain gradient behind the pager, fills the pager from a FensaVoAdapter built from the activity
 * and the arguments, and opens at the page given by BaseLayout.packageHash. The tabs are titled
 * from the zodiacsign0 to zodiacsign11 strings, and the share bar is hidden.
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

import com.welnonex.BaseLayout;
import com.views.slidingTab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.GradientBackgrounds;
import app.fensavo.FensaVoAdapter;

import taurus.horoscope.daily.free.R;

public class ZodiacFragment extends Fragment {
    public ZodiacFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sliding, container, false);
        // This local pager only receives the background; onViewCreated stores the same view in the
        // field.
        ViewPager pager = view.findViewById(R.id.viewpager);
        GradientBackgrounds.applyPlainGradientBackground(getResources(), pager);
        return view;
    }

    ViewPager pager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.viewpager);
        pager.setAdapter(new FensaVoAdapter(getActivity(), getArguments()));
        // packageHash is used directly as the page index, so it must be 0 to 11 and follow the
        // adapter's order.
        pager.setCurrentItem(BaseLayout.packageHash);
        SlidingTabLayout slidingTabs = view.findViewById(R.id.sliding_tabs);
        slidingTabs.setSmoothScrollingEnabled(true);
        List<String> tabNamesList = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            // Example: i = 3 looks up the string named "zodiacsign3" in package
            // BaseLayout.packageName. A missing name yields identifier 0, on which getString
            // throws Resources.NotFoundException.
            int stringId = getResources().getIdentifier("zodiacsign"+i, "string", BaseLayout.packageName);
            // Index i always equals the list's current size here, so tab i lines up with page i.
            tabNamesList.add(i, getString(stringId));
        }
        slidingTabs.setViewPagerWithTitles(pager,getActivity().getApplicationContext(),tabNamesList);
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
        // GONE removes the bar from layout so it takes no space.
        shareLayout.setVisibility(View.GONE);
    }
}
