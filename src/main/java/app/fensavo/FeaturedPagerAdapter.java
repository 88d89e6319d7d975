package app.fensavo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.dialogs.AppFonts;
import app.dialogs.DialogHelper;

import taurus.horoscope.daily.free.R;

/**
 * One page per featured key, each a card whose tap opens the featured dialog for that key.
 */
public class FeaturedPagerAdapter extends PagerAdapter {

    // Page order matches the tab titles featuredtabtitle0, featuredtabtitle1.
    private static final String[] KEYS = {"astroguide", "cmh"};

    Context context;
    Bundle bundle;

    public FeaturedPagerAdapter(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        // Loads the shared static typefaces only once; later adapters reuse them.
        if (AppFonts.oswaldFont == null) new AppFonts(context);
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by name, so every page needs a featuredtabtitleN string. A missing
        // name gives id 0, and getString then throws.
        return context.getString(resourceId("featuredtabtitle" + position, "string"));
    }

    private int resourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        final String key = KEYS[position];
        View page = LayoutInflater.from(context).inflate(R.layout.page_featured, collection, false);

        TextView title = page.findViewById(R.id.tvfeaturedtitle);
        title.setTypeface(AppFonts.oswaldFont);
        // Page N uses featuredcardtitleN0, for example featuredcardtitle10 for page 1.
        title.setText(resourceId("featuredcardtitle" + position + "0", "string"));

        ImageView icon = page.findViewById(R.id.ivfeaturedicon);
        // The drawable is named "icon" plus the key, for example iconcmh.
        icon.setImageResource(resourceId("icon" + key, "drawable"));

        page.findViewById(R.id.cardfeatured).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showFeaturedDialog(context, key);
            }
        });

        // The page has to be added here and returned, because isViewFromObject compares the view
        // with this object.
        collection.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        // Removes the view that instantiateItem added.
        collection.removeView((View) object);
    }
}
