/*
 * Fragment for a daily horoscope. onCreateView captures the application context and builds a
 * SeedGenerator for today. onViewCreated then attaches a HoroscopePagerAdapter, opens at today,
 * rebuilds the model whenever another day is selected, and wires the share bar. Each of the five
 * share buttons logs a "share" analytics event and sends a plain-text ACTION_SEND; most of them
 * carry text from buildShareText, which looks up horoscope text through FactsRepository using the
 * current model. The fields context, shareLayout and horoscopeModel are shared between lifecycle
 * steps and click handlers, so they must be set before any button is pressed.
 */
package app.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.welnonex.BaseLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.views.slidingTab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.dialogs.EmojiProvider;
import app.dialogs.GradientBackgrounds;
import app.sequence.FactsRepository;
import app.sequence.SeedGenerator;
import app.fensavo.HoroscopePagerAdapter;

import taurus.horoscope.daily.free.R;

/**
 * Horoscope pager for BaseLayout.packageHash with pages 0, 1 and 2 as yesterday, today and
 * tomorrow; horoscopeModel follows the selected page and feeds the share text.
 */
public class HorosFragment extends Fragment {
    /**
     * Day of year, from 1 to 366, behind the current model. It is rewritten in onCreateView and on
     * each page selection.
     */
    int dayOfYear;
    /**
     * Scratch Calendar that each dayOfYear helper replaces with a fresh instance, so it carries
     * nothing between calls.
     */
    Calendar calendar;
    SeedGenerator horoscopeModel;

    private int dayOfYearToday() {
         calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adding one DATE rolls across month and year ends. On 31 December of a non-leap year, today
     * is 365 and tomorrow is 1, not 366.
     */
    private int dayOfYearTomorrow() {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * On 1 January the result is the previous year's last day, 365 or 366, not 0.
     */
    private int dayOfYearYesterday() {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stores the share bar in shareLayout, which setupShareButtons reads, so this must run first.
     * It also sets the bar's height to 7.5% of BaseLayout.screenHeight.
     */
    private void sizeShareLayout(View v) {
        shareLayout = v.findViewById(R.id.llsharebuttonswrapper);
        // The view's own LayoutParams object is changed in place, so the new height is used when
        // the view is next measured.
        ViewGroup.LayoutParams params = shareLayout.getLayoutParams();
        // The cast truncates toward zero: a screenHeight of 1920 gives 144 px, and 1337 gives 100
        // rather than 100.275.
        params.height = (int) (BaseLayout.screenHeight * 0.075f);
    }

    LinearLayout shareLayout;
    /**
     * Application context set in onCreateView; the click handlers and buildShareText read strings
     * and the package manager through it.
     */
    Context context;

    /**
     * Each button logs CONTENT_TYPE "horosContent" with its own ITEM_ID and MEDIUM: 0 "facebook",
     * 1 "any", 2 "twitter", 3 "whatsapp", 4 "msngr". The four targeted buttons then query every
     * activity that accepts a text/plain ACTION_SEND and pin the intent to a package whose
     * lowercased name contains their match string.
     */
    private void setupShareButtons() {
        RelativeLayout facebookButton = shareLayout.findViewById(R.id.rlfacebookbuttonwrapper);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "horosContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 0);
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, "facebook");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share horosContent facebook");
                analytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // This button shares only the ownDynaLink string, without the horoscope text that
                // the other buttons add.
                shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.ownDynaLink));
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                // The loop does not stop at a match, so the last matching package in query order
                // wins, and "facebook" also matches packages such as "com.facebook.orca". With no
                // match the intent keeps no package and is resolved by the system; startActivity
                // throws ActivityNotFoundException if nothing handles it.
                for (ResolveInfo resolveInfo : resInfo) {
                    String targetPackage = resolveInfo.activityInfo.packageName;
                    if (targetPackage.toLowerCase().contains("facebook")) {
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });


        RelativeLayout messengerButton = shareLayout.findViewById(R.id.rlmessengerbuttonwrapper);
        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "horosContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 4);
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, "msngr");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share horosContent msngr");
                analytics.logEvent("share", bundle);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is buildShareText, then a newline, then the ownDynaLink string;
                // the same form is used by the twitter and whatsapp buttons.
                shareIntent.putExtra(Intent.EXTRA_TEXT,buildShareText() + "\n" + context.getString(R.string.ownDynaLink));
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (ResolveInfo resolveInfo : resInfo) {
                    String targetPackage = resolveInfo.activityInfo.packageName;
                    // Only packages whose name contains "com.facebook.orca" are targeted here.
                    if (targetPackage.toLowerCase().contains("com.facebook.orca")) {
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });
        RelativeLayout twitterButton = shareLayout.findViewById(R.id.rltwitterbuttonwrapper);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "horosContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, "twitter");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share horosContent twitter");
                analytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,buildShareText() + "\n" + context.getString(R.string.ownDynaLink));
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (ResolveInfo resolveInfo : resInfo) {
                    String targetPackage = resolveInfo.activityInfo.packageName;
                    if (targetPackage.toLowerCase().contains("twitter")) {
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });

        RelativeLayout whatsAppButton = shareLayout.findViewById(R.id.rlwhatsappbuttonwrapper);
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "horosContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 3);
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, "whatsapp");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share horosContent whatsapp");
                analytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,buildShareText() + "\n" + context.getString(R.string.ownDynaLink));
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (ResolveInfo resolveInfo : resInfo) {
                    String targetPackage = resolveInfo.activityInfo.packageName;
                    if (targetPackage.toLowerCase().contains("whatsapp")) {
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });

        RelativeLayout shareButton = shareLayout.findViewById(R.id.rlsharebuttonwrapper);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "horosContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, "any");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share horosContent any");
                analytics.logEvent("share", bundle);
                // One explicit intent is built for each handler found, each with its package set,
                // so the chooser lists exactly those apps.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
                // With no handler found, nothing is started, although the analytics event has
                // already been logged.
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        String packageName = info.activityInfo.packageName;
                        Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                        targetedShare.setType("text/plain");
                        // This check is case-sensitive, unlike the lowercased checks of the other
                        // buttons. Matching packages get only the link; all others get the
                        // horoscope text plus the link, with buildShareText called again for each
                        // package.
                        targetedShare.putExtra(Intent.EXTRA_TEXT, (packageName.contains("facebook"))?getString(R.string.ownDynaLink):(buildShareText() + "\n" + getString(R.string.ownDynaLink)));
                        targetedShare.setPackage(packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                    // The last target becomes the chooser's main intent, the rest are offered as extra choices
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "");
                    // Example: handlers A, B and C give a chooser whose main intent targets C,
                    // with A and B passed as EXTRA_INITIAL_INTENTS.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                    startActivity(chooserIntent);
                }
            }
        });
    }

    /**
     * Replaces the model as a whole; the previous SeedGenerator is dropped and nothing carries
     * over.
     */
    private void createHoroscopeModel(int zodiacSign, int dayOfYear) {
        horoscopeModel = new SeedGenerator(zodiacSign, dayOfYear);
    }

    /**
     * Passes the id, the value and the noconnectiontitle string to FactsRepository.lookupValue.
     * Any exception is rethrown wrapped in a RuntimeException, so a failed lookup surfaces
     * unchecked in the click handler that asked for the text.
     */
    String fetchHoroscopeText(int id, int value) {

        try {
            return FactsRepository.lookupValue(id,value,context.getString(R.string.noconnectiontitle));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds "<emoji> <text> #<sign> #<HoroscopeName>" from the text for id 2 and the model's
     * secondary value, with the text passed through EmojiProvider.truncate with a limit of 180. If
     * the looked-up text contains the noconnectiontitle string, the text part is left out and only
     * the emoji and both hashtags remain. It needs horoscopeModel and context, which onCreateView
     * sets.
     */
    String buildShareText() {
        String wholeText = fetchHoroscopeText(2, horoscopeModel.getSecondaryValue());
        // Character.toChars yields two chars for a code point above U+FFFF, so the emoji string
        // may hold a surrogate pair rather than a single char.
        char[] emoji = Character.toChars(EmojiProvider.getEmojiCodePoint(BaseLayout.packageHash));
        // The sign's name is found by a resource name built at run time; for example, packageHash
        // 5 gives "zodiacsign5". getIdentifier returns 0 when no such string exists in
        // BaseLayout.packageName, and getString then throws.
        int stringId = context.getResources().getIdentifier("zodiacsign"+ BaseLayout.packageHash, "string", BaseLayout.packageName);
        String emojiText = new String(emoji);
        String zodiacSign = context.getString(stringId);

        return (wholeText.contains(context.getString(R.string.noconnectiontitle)))? emojiText + " #" + zodiacSign + " #" + context.getString(R.string.HoroscopeName) :emojiText + " " + EmojiProvider.truncate(wholeText, 180) + " #" + zodiacSign + " #" + context.getString(R.string.HoroscopeName);
    }

    public HorosFragment() {
    }

    /**
     * Sets context and the first model here, before onViewCreated wires the buttons. The model
     * starts at today to match page 1, which is opened below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sliding, container, false);
        // This local pager only receives the background; onViewCreated stores the same view in the
        // field.
        ViewPager pager = view.findViewById(R.id.viewpager);
        GradientBackgrounds.applyGradientBackground(getResources(), pager);
        context = getActivity().getApplicationContext();
        dayOfYear = dayOfYearToday();
        createHoroscopeModel(BaseLayout.packageHash, dayOfYear);
        return view;
    }

    ViewPager pager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.viewpager);
        pager.setAdapter(new HoroscopePagerAdapter(getActivity(), getArguments()));
        // The listener is added after this call, so the opening page does not trigger
        // onPageSelected; the model built in onCreateView already matches it.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        dayOfYear = dayOfYearYesterday();
                        break;
                    case 1:
                        dayOfYear = dayOfYearToday();
                        break;
                    case 2:
                        dayOfYear = dayOfYearTomorrow();
                        break;
                    // Any other index keeps the previous dayOfYear, and the model is still rebuilt
                    // with it below.
                    default:
                        break;
                }
                // The model is rebuilt on every selection, even when dayOfYear did not change.
                createHoroscopeModel(BaseLayout.packageHash, dayOfYear);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        SlidingTabLayout slidingTabs = view.findViewById(R.id.sliding_tabs);
        slidingTabs.setSmoothScrollingEnabled(true);
        slidingTabs.setViewPagerWithTitlePrefix(pager,getActivity().getApplicationContext(),"horostabtitle");
        // A transparent indicator and white dividers.
        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getIndicatorColor(int position) {
                return Color.TRANSPARENT;
            }

            public int getDividerColor(int position) {
                return Color.WHITE;
            }
        });
        // sizeShareLayout sets shareLayout, which setupShareButtons reads, so these two calls must
        // stay in this order.
        sizeShareLayout(view);
        setupShareButtons();
    }
}
