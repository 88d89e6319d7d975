/*
 * Builds a fixed twelve-page pager of localized sign facts. The constructor reads per-page ids,
 * colors and angles from the bundle, and loadFacts fills the titles and descriptions for all
 * twelve positions once. For each page the pager requests, instantiateItem inflates the layout and
 * stores that page's views in shared fields, then runs showTitle, applyColors, setupRefresh,
 * setupShareLayout and setupShareButtons in that order, because each reads those fields. A refresh
 * tap fetches data, reloads every fact when a rotation animation ends and calls
 * notifyDataSetChanged so all pages are rebuilt. Share buttons log an analytics event and send the
 * page's text with a link.
 */
package app.fensavo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welnonex.BaseLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import config.AppFlags;
import app.dialogs.AppFonts;
import app.dialogs.EmojiProvider;
import app.dialogs.LanguageDialogs;
import app.sequence.FactsRepository;
import app.sequence.SignRepository;

import taurus.horoscope.daily.free.R;

public class FensaVoAdapter extends PagerAdapter {

    Context context;
    Bundle bundle;
    /**
     * Index of the page being built. buildCornerRadii, showTitle and applyColors read it, so
     * instantiateItem must set it before calling them.
     */
    int position;
    /**
     * Per-page arrays indexed 0 to 11. loadFacts reads ids[0] through ids[11], and colors and
     * angles are read at the current position, so each array needs at least twelve entries.
     */
    int[] ids, colors, angles;

    String[] titles, descriptions;
    String locale = "en";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    View pageView;
    /**
     * Shared by every page's refresh handler: while one rotation is running, further taps on any
     * page are ignored until onAnimationEnd clears it.
     */
    Boolean refreshing = false;

    TextView bodyText;
    GradientDrawable bodyBackground;
    /**
     * Title last shown by showTitle or by a refresh handler.
     */
    String currentTitle = "";
    LinearLayout shareLayout;
    ViewGroup contentWrapper;

    /**
     * The bundle must supply "ids", "colors", "angles" and "languagelocale". The locale stored
     * here is only passed to the fetch; loadFacts takes its language from preferences instead.
     */
    public FensaVoAdapter(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        position = 0;
        locale = bundle.getString("languagelocale");
        ids = bundle.getIntArray("ids");
        colors = bundle.getIntArray("colors");
        angles = bundle.getIntArray("angles");

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        // Runs after ids and prefs are assigned, because loadFacts reads both.
        loadFacts();

        // Fonts are created only when oswaldFont is still null; showTitle applies that font to
        // every page.
        if (AppFonts.oswaldFont == null) new AppFonts(context);
    }

    @Override
    public int getCount() {
        // Matches the twelve-entry title and description arrays built in loadFacts.
        return 12;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return object == view;
    }

    // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        Log.i(AppFlags.logTag, "public int getItemPosition(Object object) {");
        return POSITION_NONE;
    }

    /**
     * GradientDrawable takes eight radii as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. All start large, and angles[position] from 0 to 3 makes one corner small; for
     * example, 2 sets indices 4 and 5, so the bottom-right corner is small. Any other value leaves
     * all four corners large.
     */
    private float[] buildCornerRadii() {
        float[] cornerRadii = new float[8];
        float bigCornerRad = context.getResources().getDimensionPixelSize(R.dimen._80sdp);
        float smallCornerRad = context.getResources().getDimensionPixelSize(R.dimen._7sdp);
        for (int i = 0, il = 8; i < il; i++) cornerRadii[i] = bigCornerRad;
        switch(angles[position]) {
            case 0: cornerRadii[0] = smallCornerRad; cornerRadii[1] = smallCornerRad; break;
            case 1: cornerRadii[2] = smallCornerRad; cornerRadii[3] = smallCornerRad; break;
            case 2: cornerRadii[4] = smallCornerRad; cornerRadii[5] = smallCornerRad; break;
            case 3: cornerRadii[6] = smallCornerRad; cornerRadii[7] = smallCornerRad; break;
        }

        return cornerRadii;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Shared fields like position, pageView and bodyText describe the page built last, not
        // necessarily the visible one, so handlers keep their own page's values.
        this.position = position;
        refreshing = false;

        // Inflated without attaching, so the views can be set up before the page is added to the
        // collection.
        pageView = LayoutInflater.from(context).inflate(R.layout.frag_zodiacfactscontent, collection, false);

        contentWrapper = pageView.findViewById(R.id.llfragwrapper);
        View content = LayoutInflater.from(context).inflate(R.layout.inc_zodiacfactscontent, contentWrapper, false);
        contentWrapper.addView(content);

        bodyText = contentWrapper.findViewById(R.id.tvzodiacfactsbody);
        // The cast throws ClassCastException if the layout gives this view a background that is
        // not a GradientDrawable.
        bodyBackground = (GradientDrawable)bodyText.getBackground();

        showTitle();
        applyColors();
        setupRefresh();
        setupShareLayout();
        // The description is passed by value, so each page's share handlers keep that page's text
        // even after later pages overwrite the shared fields.
        setupShareButtons(descriptions[this.position]);

        // The page must be added here because destroyItem removes this same view when the pager
        // discards it.
        collection.addView(pageView);

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * Builds new title and description arrays on every call, so a refresh replaces all twelve
     * entries. Each sign's title is looked up with the no-connection title as the default, and any
     * exception from the lookup is rethrown unchecked.
     */
    private void loadFacts() {
        titles = new String[12];
        descriptions = new String[12];
        String title, description, lang;
        int id;
        // The language comes from preferences, defaulting to LanguageDialogs.getDefaultLanguage().
        // The tests use contains, so a value like "en_US" takes the English branch.
        lang = prefs.getString("languagelocale", LanguageDialogs.getDefaultLanguage());

        for (int i = 0; i < 12; i++) {
            id = ids[i];
            try {
                title = FactsRepository.lookupValue(7, id, context.getString(R.string.noconnectiontitle));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Character.toChars turns the sign's code point into one or two chars, so emoji
            // outside the Basic Multilingual Plane come out as a surrogate pair.
            String emoji = new String(Character.toChars(EmojiProvider.getEmojiCodePoint(i)));
            // "zsnm" marks where the sign name goes in a loaded fact
            if (title.contains("zsnm")) {
                // English and French replace the marker with a hashtagged sign name. For example,
                // "zsnm are loyal" with name N becomes "#N are loyal", and the description becomes
                // emoji, space, that title, then " #" plus the horoscope name.
                if (lang.contains("en")) { title = title.replaceAll("zsnm", "#" + (SignRepository.getLocalizedZodiacNames(context).get(i))); description = new StringBuilder().append(emoji).append(" ").append(title).append(" #").append(context.getResources().getString(R.string.HoroscopeName)).toString(); }
                else if (lang.contains("fr")) { title = title.replaceAll("zsnm", "#" + (SignRepository.getLocalizedZodiacNames(context).get(i))); description = new StringBuilder().append(emoji).append(" ").append(title).append(" #").append(context.getResources().getString(R.string.HoroscopeName)).toString(); }
                else if (lang.contains("de")) {
                    // Text before the first marker decides the German case. "Mit zsnm ..." gives
                    // the prefix "Mit ", which matches a preposition and selects the
                    // after-preposition form; otherwise the plain German name is used. The
                    // description ends with the localized sign name as a hashtag.
                    String sub = title.substring(0, title.indexOf("zsnm"));
                    title = title.replaceAll("zsnm", (sub.contains(" mit ") || sub.contains("Mit ") || sub.contains(" zu ") || sub.contains("Zu ") || sub.contains(" von ") || sub.contains("Von ") || sub.contains(" bei ") || sub.contains("Bei ") || sub.contains(" den ") || sub.contains("Den ") ? EmojiProvider.getGermanNameAfterPreposition(i) : EmojiProvider.getGermanName(i)));
                    description = new StringBuilder().append(emoji).append(" ").append(title).append(" #").append(String.valueOf(SignRepository.getLocalizedZodiacNames(context).get(i))).toString(); }
                else if (lang.contains("it")) {
                    // Italian uses bracketed markers. "<zsnm>" is tested first, and "<zsnmprep>"
                    // does not contain it, so the two cannot be confused. Any other text becomes
                    // an empty title.
                    if (title.contains("<zsnm>")) title = title.replaceAll("<zsnm>", EmojiProvider.getItalianName(i));
                    else if (title.contains("<zsnmprep>")) title = title.replaceAll("<zsnmprep>", EmojiProvider.getItalianNameWithPreposition(i));
                    else title = "";
                    // Upper-cases only the first character, since the inserted name may open the
                    // sentence.
                    title = title.substring(0, 1).toUpperCase() + title.substring(1);
                    description = new StringBuilder().append(emoji).append(" ").append(title).append(" #").append(context.getResources().getString(R.string.HoroscopeName)).toString(); }
                else if (lang.contains("es")) {
                    // Spanish inserts the plain Spanish name and capitalizes the first letter like
                    // the Italian branch. Its description ends with the localized sign name
                    // instead of the horoscope name.
                    title = title.replaceAll("zsnm", EmojiProvider.getSpanishName(i));
                    title = title.substring(0, 1).toUpperCase() + title.substring(1);
                    description = new StringBuilder().append(emoji).append(" ").append(title).append(" #").append(String.valueOf(SignRepository.getLocalizedZodiacNames(context).get(i))).toString(); }
                else { title = ""; description = ""; }
            } else {
                // With no marker, the page shows the no-connection title and the description holds
                // only the emoji and two hashtags. setupRefresh later checks for this title to
                // decide whether to keep its button visible.
                title = context.getString(R.string.noconnectiontitle);
                description = new StringBuilder().append(emoji).append(" #").append(context.getResources().getString(R.string.HoroscopeName)).append(" #").append(String.valueOf(SignRepository.getLocalizedZodiacNames(context).get(i))).toString();
            }
            titles[i] = title;
            descriptions[i] = description;
        }
    }

    private void showTitle() {
        // currentTitle is updated together with the text so refresh handlers compare against what
        // was shown last.
        currentTitle = titles[position];
        bodyText.setText(currentTitle);
        bodyText.setTypeface(AppFonts.oswaldFont);
    }

    private void applyColors() {
        // Element 0 of the pair colors the text and element 1 fills the background.
        int[] colorPair = EmojiProvider.getColorPair(colors[position]);
        bodyText.setTextColor(colorPair[0]);
        // A new drawable per page keeps corner and color changes from spreading to other pages'
        // views.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadii(buildCornerRadii());
        background.setColor(colorPair[1]);
        background.setStroke(context.getResources().getDimensionPixelSize(R.dimen._3sdp), Color.WHITE);
        bodyText.setBackground(background);
    }

    /**
     * The refresh control starts hidden and appears only when FactsRepository.getCachedSource(7)
     * returns null. The view, text and position are copied into finals so the click handler acts
     * on its own page, not on the page built last.
     */
    private void setupRefresh() {
        final LinearLayout refreshLayout = pageView.findViewById(R.id.llzodiacfactsrefresh);
        refreshLayout.setVisibility(View.GONE);
        final ImageView refreshIcon = pageView.findViewById(R.id.ivzodiacfactsrefresh);
        final TextView pageBody = bodyText;
        final int pagePosition = position;
        if (FactsRepository.getCachedSource(7) == null) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                if (!refreshing) {
                    refreshing = true;
                    FactsRepository.fetchMissing(locale);

                    // "..." stays on screen until the animation ends and the text is reloaded.
                    pageBody.setText("...");
                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            refreshing = false;
                            // Rebuilds all twelve titles and descriptions, not only this page's.
                            loadFacts();
                            if (currentTitle != null) {
                                currentTitle = titles[pagePosition];
                                pageBody.setText(currentTitle);
                                // The button is hidden only once the reloaded title no longer
                                // contains the no-connection text; otherwise it stays so the user
                                // can retry.
                                if (!currentTitle.contains(context.getResources().getString(R.string.noconnectiontitle))) {
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }
                            // Because getItemPosition returns POSITION_NONE, every page is
                            // rebuilt, and setupRefresh checks the cached source again for each
                            // one.
                            notifyDataSetChanged();
                        }
                    };

                    // The listener is attached before the animation starts, so onAnimationEnd is
                    // sure to run the reload.
                    Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotationrefresh); rotation.setAnimationListener(animationListener); refreshIcon.startAnimation(rotation);
                }
            }});
        }
    }

    private void setupShareLayout() {
        shareLayout = contentWrapper.findViewById(R.id.llsharebuttonswrapper);

        // Height is 9.5% of BaseLayout.screenHeight, truncated by the int cast; for example, 1920
        // × 0.095 = 182.4 gives 182 px.
        int shareLayoutHeight = (int)(BaseLayout.screenHeight * 0.095f);
        // The layout params are changed in place before the page is added to the collection, so
        // the new height is used at its first layout.
        shareLayout.getLayoutParams().height = shareLayoutHeight;
    }

    /**
     * Every button logs a "share" analytics event, then sends a text/plain ACTION_SEND. The
     * app-specific buttons pin the intent to an installed package whose name contains a keyword;
     * because the loop never breaks, the last match wins. If nothing matches, the intent stays
     * implicit.
     */
    private void setupShareButtons(final String description) {
        shareLayout.findViewById(R.id.rlfacebookbuttonwrapper).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle(); params.putString("content_type", "fensaVo"); params.putInt("item_id", 6); params.putString("method", "facebook"); params.putString("item_name", "share fensaVo facebook"); analytics.logEvent("share", params);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The Facebook button sends only the link, without the page description.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.ownDynaLink));
            intent.setType("text/plain");
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) if (info.activityInfo.packageName.toLowerCase().contains("facebook")) intent.setPackage(info.activityInfo.packageName);
            context.startActivity(intent);
        }});
        shareLayout.findViewById(R.id.rlmessengerbuttonwrapper).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            Bundle params = new Bundle(); params.putString("content_type", "fensaVo"); params.putInt("item_id", 4); params.putString("medium", "msngr"); params.putString("item_name", "share fensaVo msngr"); analytics.logEvent("share", params);
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + context.getString(R.string.ownDynaLink));
            intent.setType("text/plain");
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            // Matches the package substring "com.facebook.orca".
            for (ResolveInfo info : matches) if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.orca")) intent.setPackage(info.activityInfo.packageName);
            context.startActivity(intent);
        }});
        shareLayout.findViewById(R.id.rltwitterbuttonwrapper).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle(); params.putString("content_type", "fensaVo"); params.putInt("item_id", 7); params.putString("method", "twitter"); params.putString("item_name", "share fensaVo twitter"); analytics.logEvent("share", params);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + context.getString(R.string.ownDynaLink));
            intent.setType("text/plain");
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) if (info.activityInfo.packageName.toLowerCase().contains("twitter")) intent.setPackage(info.activityInfo.packageName);
            context.startActivity(intent);
        }});
        shareLayout.findViewById(R.id.rlwhatsappbuttonwrapper).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            Bundle params = new Bundle(); params.putString("content_type", "fensaVo"); params.putInt("item_id", 3); params.putString("medium", "whatsapp"); params.putString("item_name", "share fensaVo whatsapp"); analytics.logEvent("share", params);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + context.getString(R.string.ownDynaLink));
            intent.setType("text/plain");
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) if (info.activityInfo.packageName.toLowerCase().contains("whatsapp")) intent.setPackage(info.activityInfo.packageName);
            context.startActivity(intent);
        }});
        shareLayout.findViewById(R.id.rlsharebuttonwrapper).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle(); params.putString("content_type", "fensaVo"); params.putInt("item_id", 8); params.putString("method", "any"); params.putString("item_name", "share fensaVo any"); analytics.logEvent("share", params);
            // Builds one intent for each app that handles text/plain. Packages whose names contain
            // "facebook" get only the link; all others get the description followed by the link.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String packageName;
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            // If no app handles the intent, the tap does nothing after logging the event.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    packageName = info.activityInfo.packageName;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, packageName.contains("facebook") ? context.getString(R.string.ownDynaLink) : description + "\n" + context.getString(R.string.ownDynaLink));
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }

                // The last targeted intent is removed and becomes the chooser's main target, so it
                // is not also listed among the extra intents. The chooser title is empty.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "");
                // The remaining intents appear as extra chooser entries through
                // EXTRA_INITIAL_INTENTS.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                context.startActivity(chooserIntent);
            }
        }});
    }

}
