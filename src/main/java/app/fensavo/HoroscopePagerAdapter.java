package app.fensavo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welnonex.BaseLayout;

import java.util.Calendar;

import app.dialogs.AppFonts;
import app.sequence.FactsRepository;
import app.sequence.SeedGenerator;

import taurus.horoscope.daily.free.R;

/**
 * Three pages of the sign's horoscope: 0 yesterday, 1 today, 2 tomorrow.
 */
public class HoroscopePagerAdapter extends PagerAdapter {

    /**
     * Both the page count and the page titles come from this array, indexed by position.
     */
    private static final int[] TITLES = {R.string.horostabtitle0, R.string.horostabtitle1, R.string.horostabtitle2};

    Context context;
    Bundle bundle;

    public HoroscopePagerAdapter(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        if (AppFonts.aileronThinFont == null) new AppFonts(context);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }

    // Day of year for the page, with the calendar rolling over year ends like HorosFragment.
    static int dayOfYearForPage(int position) {
        Calendar calendar = Calendar.getInstance();
        // Position minus one makes page 0 yesterday and page 2 tomorrow. On 1 January, page 0
        // gives 365 or 366.
        calendar.add(Calendar.DATE, position - 1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    String horoscopeText(int position) {
        String missing = context.getString(R.string.noconnectiontitle);
        // The same packageHash and day give the same index in 0..39 all day.
        int index = new SeedGenerator(BaseLayout.packageHash, dayOfYearForPage(position)).getSecondaryValue();
        // The missing text serves as the default, and it is also used after the null check below.
        String text = FactsRepository.lookupValue(2, index, missing);
        // The source may lack this index, which gives null.
        return text == null ? missing : text;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.page_horoscope, collection, false);
        TextView textView = page.findViewById(R.id.tvhoroscopetext);
        textView.setTypeface(AppFonts.aileronThinFont);
        // The text is fixed when the page is created, not each time it is shown.
        textView.setText(horoscopeText(position));
        collection.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        collection.removeView((View) object);
    }
}
