/*
 * Shows four compatibility cards for the user's sign, each with a zodiac sign, an animated
 * circular percentage and a click-through sign dialog, plus a row of share buttons. onCreate asks
 * a SeedGenerator, built from BaseLayout.packageHash and BaseLayout.dayOfYear, for four sign
 * indexes and four percentages. It then allocates the per-card view arrays and calls setupCards,
 * resizeShareLayout and setupShareButtons in that order. setupCards binds views by composed
 * resource names and schedules staggered animations that read the shared signIndexes and
 * percentages arrays. Each share button logs a Firebase "share" event and sends text built by
 * buildShareText plus the app link, aimed at one app package when one matches.
 */
package com.welnonex;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppFonts;
import app.dialogs.DialogHelper;
import app.dialogs.EmojiProvider;
import app.dialogs.GradientBackgrounds;
import app.dialogs.LanguageDialogs;
import taurus.horoscope.daily.free.R;
import app.sequence.FactsRepository;
import app.sequence.SeedGenerator;
import app.sequence.SignRepository;

public class Compatibility extends BaseLayout {

    /**
     * Every per-card loop and array size comes from this count; the layout ids, compattitleN
     * strings and getColorPair cases are numbered 0 to 3, so raising it needs matching resources
     * and color cases.
     */
    int cardCount = 4;

    /**
     * Parallel arrays indexed by card number; onCreate allocates each with cardCount slots before
     * setupCards fills them.
     */
    CardView[] cards;
    TextView[] titleViews;
    ImageView[] signImages;
    TextView[] signNameViews;
    CircularProgressBar[] progressBars;
    TextView[] percentViews;

    // Share buttons
    LinearLayout shareLayout;

    // Data from compatibility calculator
    SeedGenerator compatibilityCalculator;
    /**
     * Per-card sign index, used both to pick an icon from SignRepository.getZodiacIconIds() and to
     * build a zodiacsignN string name, so each value must be a valid index for both.
     */
    int[] signIndexes;
    /**
     * Per-card percentage, the target of both the progress ring and the counting text.
     */
    int[] percentages;

    /**
     * Returns a new two-element array of background and progress colors; for a cardId outside 0 to
     * 3 no case matches and both entries stay 0, which Android treats as fully transparent.
     */
    private int[] getColorPair(int cardId) {
        int[] colors = new int[2]; // [background, progress]
        switch (cardId) {
            case 0: // Card 1: Pink theme
                colors[0] = Color.parseColor("#ffcadf");
                colors[1] = Color.parseColor("#ff2b7f");
                break;
            case 1: // Card 2: Blue theme
                colors[0] = Color.parseColor("#c1d9f7");
                colors[1] = Color.parseColor("#0b64a1");
                break;
            case 2: // Card 3: Brown theme
                colors[0] = Color.parseColor("#CC9966");
                colors[1] = Color.parseColor("#4A2C2A");
                break;
            case 3: // Card 4: Green theme
                colors[0] = Color.parseColor("#c8f6cd");
                colors[1] = Color.parseColor("#39b547");
                break;
        }
        return colors;
    }

    /**
     * Binds each card's views by building resource names from the card index, e.g. card 2 looks up
     * cardcompatibility2, tvcompatibilitycardtitle2, ivcompatibilitysign2 and so on; getIdentifier
     * yields 0 when a name has no resource, so the layout must define all of them. signIndexes,
     * percentages and the view arrays must already be set.
     */
    private void setupCards() {
        // Icon and ring sizes are read once from dimension resources and reused for every card.
        int signSize = getResources().getDimensionPixelSize(R.dimen._45sdp);
        int circleSize = getResources().getDimensionPixelSize(R.dimen._60sdp);

        for (int i = 0; i < cardCount; i++) {
            // Card reference
            cards[i] = findViewById(getResources().getIdentifier("cardcompatibility" + i, "id", BaseLayout.packageName));

            // Title
            titleViews[i] = findViewById(getResources().getIdentifier("tvcompatibilitycardtitle" + i, "id", BaseLayout.packageName));
            titleViews[i].setText(getString(getResources().getIdentifier("compattitle" + i, "string", BaseLayout.packageName)));
            titleViews[i].setTextColor(getResources().getColor(R.color.darkdarkgrey));
            titleViews[i].setTypeface(AppFonts.aileronThinFont);

            // Zodiac sign image
            signImages[i] = findViewById(getResources().getIdentifier("ivcompatibilitysign" + i, "id", BaseLayout.packageName));
            signImages[i].getLayoutParams().width = signSize;
            signImages[i].getLayoutParams().height = signSize;
            signImages[i].setBackground(getResources().getDrawable(SignRepository.getZodiacIconIds().get(signIndexes[i])));

            // Zodiac sign name
            signNameViews[i] = findViewById(getResources().getIdentifier("tvcompatibilitysignname" + i, "id", BaseLayout.packageName));
            // A sign index n resolves to the zodiacsignn string, so card names follow the same
            // indexes as the icons.
            signNameViews[i].setText(getString(getResources().getIdentifier("zodiacsign" + signIndexes[i], "string", BaseLayout.packageName)));
            signNameViews[i].setTextColor(getResources().getColor(R.color.darkdarkgrey));
            signNameViews[i].setTypeface(AppFonts.journalFont);

            // Progress bar
            progressBars[i] = findViewById(getResources().getIdentifier("pbcompatibilityprogressbar" + i, "id", BaseLayout.packageName));
            progressBars[i].getLayoutParams().width = circleSize;
            progressBars[i].getLayoutParams().height = circleSize;
            // The ring's track and fill take this card's color pair.
            int[] cardColors = getColorPair(i);
            progressBars[i].setBackgroundColor(cardColors[0]);
            progressBars[i].setProgressBarColor(cardColors[1]);

            // Percentage text
            percentViews[i] = findViewById(getResources().getIdentifier("tvpercent" + i, "id", BaseLayout.packageName));

            // Click to view zodiac sign dialog
            final int cardIndex = i;
            // The listener reads signIndexes through the final cardIndex copy when clicked, so it
            // shows the dialog for whatever sign that slot holds at that moment.
            cards[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogHelper.showZodiacDialog(Compatibility.this, signIndexes[cardIndex], preferences);
                }
            });

            // Progress bar: starts at 0 and animates to percentage after delay
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Delays are 400 + i * 700 ms, i.e. 400, 1100, 1800 and 2500 ms for cards 0 to
                    // 3, so the cards fill one after another; the ring and the counting text both
                    // run 1200 ms and end together.
                    progressBars[cardIndex].setProgressWithAnimation(percentages[cardIndex], 1200L);
                    animatePercent(percentViews[cardIndex], 0, percentages[cardIndex]);
                }
            }, 400 + i * 700);
        }
    }

    /**
     * Sets the share row to 7.5 percent of screenHeight, truncated to int, e.g. 1920 px gives 144
     * px.
     */
    private void resizeShareLayout() {
        shareLayout = findViewById(R.id.llsharebuttonswrapper);
        int height = (int) (screenHeight * 0.075f);
        shareLayout.getLayoutParams().height = height;
    }

    /**
     * Wires five share buttons, each starting an ACTION_SEND text intent. For the single-app
     * buttons the loop pins the intent to the last handler whose package name contains the given
     * word; when none matches the intent stays unpinned and the system resolves it among all
     * handlers.
     */
    private void setupShareButtons() {
        shareLayout.findViewById(R.id.rlfacebookbuttonwrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Compatibility.this);
                Bundle params = new Bundle();
                params.putString("content_type", "Compatibility");
                // item_id values tell the five buttons apart in analytics: Facebook 0, any app 1,
                // Twitter 2, WhatsApp 3, Messenger 4.
                params.putInt("item_id", 0);
                params.putString("medium", "facebook");
                params.putString("item_name", "share Compatibility facebook");
                firebaseAnalytics.logEvent("share", params);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The Facebook button sends only the link, without the hashtag text the other
                // buttons add.
                String shareBody = getString(R.string.ownDynaLink);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("facebook")) {
                            shareIntent.setPackage(info.activityInfo.packageName);
                        }
                    }
                }
                startActivity(shareIntent);
            }
        });

        shareLayout.findViewById(R.id.rlmessengerbuttonwrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                params.putString("content_type", "Compatibility");
                params.putInt("item_id", 4);
                params.putString("medium", "msngr");
                params.putString("item_name", "share Compatibility msngr");
                firebaseAnalytics.logEvent("share", params);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String shareBody = buildShareText();
                shareBody += "\n" + getString(R.string.ownDynaLink);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/plain");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        // Matched on a full package name here, where the other buttons match a
                        // short word.
                        if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.orca")) {
                            intent.setPackage(info.activityInfo.packageName);
                        }
                    }
                }
                startActivity(intent);
            }
        });

        shareLayout.findViewById(R.id.rltwitterbuttonwrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Compatibility.this);
                Bundle params = new Bundle();
                params.putString("content_type", "Compatibility");
                params.putInt("item_id", 2);
                params.putString("medium", "twitter");
                params.putString("item_name", "share Compatibility twitter");
                firebaseAnalytics.logEvent("share", params);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = buildShareText();
                shareBody += "\n" + getString(R.string.ownDynaLink);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("twitter")) {
                            shareIntent.setPackage(info.activityInfo.packageName);
                        }
                    }
                }
                startActivity(shareIntent);
            }
        });

        shareLayout.findViewById(R.id.rlwhatsappbuttonwrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                params.putString("content_type", "Compatibility");
                params.putInt("item_id", 3);
                params.putString("medium", "whatsapp");
                params.putString("item_name", "share Compatibility whatsapp");
                firebaseAnalytics.logEvent("share", params);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = buildShareText();
                shareBody += "\n" + getString(R.string.ownDynaLink);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("whatsapp")) {
                            shareIntent.setPackage(info.activityInfo.packageName);
                        }
                    }
                }
                startActivity(shareIntent);
            }
        });

        shareLayout.findViewById(R.id.rlsharebuttonwrapper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Compatibility.this);
                Bundle params = new Bundle();
                params.putString("content_type", "Compatibility");
                params.putInt("item_id", 1);
                params.putString("medium", "any");
                params.putString("item_name", "share Compatibility any");
                firebaseAnalytics.logEvent("share", params);

                // Builds one targeted intent per text handler, giving Facebook packages the bare
                // link and all others the hashtag text plus link.
                List<Intent> intents = new ArrayList<>();
                Intent templateIntent = new Intent(android.content.Intent.ACTION_SEND);
                templateIntent.setType("text/plain");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(templateIntent, 0);
                // Stops when nothing can handle text, since remove(size - 1) below would throw on
                // an empty list.
                if (resInfo.isEmpty()) return;
                for (ResolveInfo info : resInfo) {
                    String packageName = info.activityInfo.packageName;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    if (packageName.contains("facebook")) {
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ownDynaLink));
                    } else {
                        String shareBody = buildShareText();
                        shareBody += "\n" + getString(R.string.ownDynaLink);
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    }
                    intent.setPackage(packageName);
                    intents.add(intent);
                }
                // The last intent becomes the chooser's main intent and the remaining ones its
                // initial extras, so each handler appears once.
                Intent chooserIntent = Intent.createChooser(intents.remove(intents.size() - 1), "");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        });
    }

    /**
     * Counts the text from from to to over 1200 ms, writing each integer frame as e.g. "73 %"; the
     * duration matches the ring animation started in setupCards.
     */
    private void animatePercent(final TextView target, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setText(animation.getAnimatedValue().toString() + " %");
            }
        });
        animator.start();
    }

    /**
     * Builds the share caption: one emoji, then the user's sign, the screen title and the four
     * card titles, each prefixed by # and separated by spaces.
     */
    String buildShareText() {
        String hashtags = "#" + getString(R.string.compattitle0)
                + " #" + getString(R.string.compattitle1)
                + " #" + getString(R.string.compattitle2)
                + " #" + getString(R.string.compattitle3);
        // Character.toChars yields two chars for a code point above U+FFFF, so emoji outside the
        // basic plane convert correctly.
        final String[] sparkles = {
                new String(Character.toChars(EmojiProvider.getEmojiCodePoint()))
        };
        final String separator = " ";
        // BaseLayout.packageHash serves as the user's own sign index when selecting the
        // zodiacsignN string.
        String myZodiac = getString(getResources().getIdentifier("zodiacsign" + BaseLayout.packageHash, "string", BaseLayout.packageName));
        String title = getString(R.string.menutitlecompatibility);
        String shareBody = sparkles[0]
                + separator + "#" + myZodiac
                + separator + "#" + title
                + separator + hashtags;
        return shareBody;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated into the base activity's contentContainer instead of
        // replacing the whole content view.
        getLayoutInflater().inflate(R.layout.act_compatibility, contentContainer);

        LinearLayout compatWrapper = findViewById(R.id.llcompatwrapper);
        GradientBackgrounds.applyGradientBackground(getResources(), compatWrapper);

        final ActionBar toolBar = getSupportActionBar();
        toolBar.setTitle(R.string.menutitlecompatibility);

        // setupCards applies AppFonts.aileronThinFont and AppFonts.journalFont, so this check has
        // to run before it.
        if (AppFonts.aileronThinFont == null) {
            new AppFonts(this);
        }

        // Reset badge so it doesn't show again
        preferencesEditor.putBoolean("showbadgecompatibility", false);
        // commit writes synchronously, so the badge flag is stored before the screen continues.
        preferencesEditor.commit();

        // Calculate today's compatibility from the sign index and the day value
        compatibilityCalculator = new SeedGenerator(BaseLayout.packageHash, BaseLayout.dayOfYear);
        signIndexes = compatibilityCalculator.pickFourDistinct();
        percentages = compatibilityCalculator.pickFourWithBonus();

        // Initialize card arrays
        cards = new CardView[cardCount];
        titleViews = new TextView[cardCount];
        signImages = new ImageView[cardCount];
        signNameViews = new TextView[cardCount];
        progressBars = new CircularProgressBar[cardCount];
        percentViews = new TextView[cardCount];

        // Order matters: resizeShareLayout assigns shareLayout, which setupShareButtons
        // dereferences.
        setupCards();
        resizeShareLayout();
        setupShareButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches facts for the stored language locale, falling back to
        // LanguageDialogs.getDefaultLanguage(), then checks this screen's navigation item.
        FactsRepository.fetchAll(preferences.getString("languagelocale", LanguageDialogs.getDefaultLanguage()));
        navigationView.getMenu().findItem(R.id.itemcompatibility).setChecked(true);
    }
}
