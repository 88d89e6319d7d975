/*
 * Builds a sign-traits screen for the sign chosen by packageHash (0 to 11). onCreate inflates the
 * layout and fills nine cards, whose bodies come from string resources named by a prefix plus
 * packageHash, except the element and planet cards, which are picked by switch. A row of five
 * share buttons each logs a Firebase "share" event and then sends plain text, either the link
 * alone or a strength blurb plus the link. resizeShareButtons must run before setupShareButtons,
 * because it assigns the wrapper field that the buttons are looked up in. onResume refreshes
 * FactsRepository for the stored language.
 */
package com.welnonex;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppFonts;
import app.dialogs.EmojiProvider;
import app.dialogs.GradientBackgrounds;
import app.dialogs.LanguageDialogs;
import app.sequence.FactsRepository;
import app.sequence.SignRepository;
import taurus.horoscope.daily.free.R;

public class Traits extends BaseLayout {

    /**
     * Assigned in resizeShareButtons and null until then.
     */
    LinearLayout shareButtonsWrapper;

    private String elementForSign(){

        // Elements repeat fire, earth, air, water every four values, so the result follows
        // packageHash % 4; for example 5 gives earth. Values outside 0 to 11 give an empty string.
        switch (packageHash){
            case 0: return getString(R.string.elementfire);
            case 1: return getString(R.string.elementearth);
            case 2: return getString(R.string.elementair);
            case 3: return getString(R.string.elementwater);
            case 4: return getString(R.string.elementfire);
            case 5: return getString(R.string.elementearth);
            case 6: return getString(R.string.elementair);
            case 7: return getString(R.string.elementwater);
            case 8: return getString(R.string.elementfire);
            case 9: return getString(R.string.elementearth);
            case 10: return getString(R.string.elementair);
            case 11: return getString(R.string.elementwater);
            default: return "";
        }
    }
    private String planetForSign(){

        // No cycle here: each value has its own entry, with mercury for both 2 and 5 and venus for
        // both 1 and 6. Values outside 0 to 11 give an empty string.
        switch (packageHash){
            case 0: return getString(R.string.planet_mars);
            case 1: return getString(R.string.planet_venus);
            case 2: return getString(R.string.planet_mercury);
            case 3: return getString(R.string.planet_moon);
            case 4: return getString(R.string.planet_sun);
            case 5: return getString(R.string.planet_mercury);
            case 6: return getString(R.string.planet_venus);
            case 7: return getString(R.string.planet_pluto);
            case 8: return getString(R.string.planet_jupiter);
            case 9: return getString(R.string.planet_saturn);
            case 10: return getString(R.string.planet_uranus);
            case 11: return getString(R.string.planet_neptune);
            default: return "";
        }
    }
    private String shareText(){

        // The text is the sign emoji, a hashtag of the sign name, the card-4 title and this sign's
        // strength text. For packageHash 5 it reads traitstitle4, strength5 and zodiacsign5, and
        // the strength text goes through EmojiProvider.truncate with a limit of 180.
        String emoji = new String(Character.toChars(EmojiProvider.getEmojiCodePoint(packageHash)));
        String intro = getString(getResources().getIdentifier("traitstitle4", "string", packageName));
        String description = getString(getResources().getIdentifier(resourceKeyPrefix(4)+packageHash, "string", packageName));
        String sign = getString(getResources().getIdentifier("zodiacsign"+packageHash, "string", packageName));

        return emoji+" #"+sign+" "+intro+": "+EmojiProvider.truncate(description, 180);
    }
    private String resourceKeyPrefix(int keyIndex){
        String prefix;

        // cards 2 and 3 (element, planet) are not looked up by key
        switch (keyIndex){
            case 0:
                prefix = "zodiacperiod";
                break;
            case 1:
                prefix = "mantra";
                break;
            case 4:
                prefix = "strength";
                break;
            case 5:
                prefix = "weakness";
                break;
            case 6:
                prefix = "bodypart";
                break;
            case 7:
                prefix = "signcolor";
                break;
            case 8:
                prefix = "celebrities";
                break;
            default:
                prefix = "";
        }

        return prefix;
    }
    private void updateSignImage() {

        ImageView ivTraitsTitleSign = findViewById(R.id.ivtraitstitlesign);
        // The icon list is indexed by packageHash, so it needs an entry for every value in use.
        ivTraitsTitleSign.setBackgroundResource(SignRepository.getZodiacIconIds().get(packageHash));
    }
    private void resizeShareButtons(){

        shareButtonsWrapper = findViewById(R.id.llsharebuttonswrapper);

        // Height is 7.5 percent of screenHeight, truncated; a 1920-pixel screen gives 144.
        shareButtonsWrapper.getLayoutParams().height = (int) (screenHeight * 0.075F);
    }
    private void setupShareButtons(){

        // Each of the five listeners logs a share event with its own item_id (0 facebook, 1 any, 2
        // twitter, 3 whatsapp, 4 messenger) before starting an ACTION_SEND intent.
        RelativeLayout facebookButton = shareButtonsWrapper.findViewById(R.id.rlfacebookbuttonwrapper);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Traits.this);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Traits");
                bundle.putInt("item_id", 0);
                bundle.putString("medium", "facebook");
                bundle.putString("item_name", "share Traits facebook");
                analytics.logEvent("share", bundle);

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The facebook intent carries only the link, without shareText.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ownDynaLink));
                intent.setType("text/plain");

                List<ResolveInfo> matches = Traits.this.getPackageManager().queryIntentActivities(intent, 0);
                // Each handler whose package name matches overwrites the target, so the last match
                // wins; with no match the intent stays untargeted and the system resolves it. The
                // loops below work the same way.
                for (ResolveInfo info : matches)
                    if (info.activityInfo.packageName.toLowerCase().contains("facebook"))
                        intent.setPackage(info.activityInfo.packageName);
                Traits.this.startActivity(intent);
            }
        });

        RelativeLayout messengerButton = shareButtonsWrapper.findViewById(R.id.rlmessengerbuttonwrapper);
        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Traits.this.getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Traits");
                bundle.putInt("item_id", 4);
                bundle.putString("medium", "msngr");
                bundle.putString("item_name", "share Traits msngr");
                analytics.logEvent("share", bundle);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText() +"\n"+ getString(R.string.ownDynaLink));
                sendIntent.setType("text/plain");
                List<ResolveInfo> matches = Traits.this.getPackageManager().queryIntentActivities(sendIntent, 0);
                for (ResolveInfo info : matches)
                    if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.orca"))
                        sendIntent.setPackage(info.activityInfo.packageName);
                Traits.this.startActivity(sendIntent);
            }
        });

        RelativeLayout twitterButton = shareButtonsWrapper.findViewById(R.id.rltwitterbuttonwrapper);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Traits.this);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Traits");
                bundle.putInt("item_id", 2);
                bundle.putString("medium", "twitter");
                bundle.putString("item_name", "share Traits twitter");
                analytics.logEvent("share", bundle);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText() +"\n"+ getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                List<ResolveInfo> matches = Traits.this.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches)
                    if (info.activityInfo.packageName.toLowerCase().contains("twitter"))
                        intent.setPackage(info.activityInfo.packageName);
                Traits.this.startActivity(intent);
            }
        });

        RelativeLayout whatsAppButton = shareButtonsWrapper.findViewById(R.id.rlwhatsappbuttonwrapper);
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Traits.this.getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Traits");
                bundle.putInt("item_id", 3);
                bundle.putString("medium", "whatsapp");
                bundle.putString("item_name", "share Traits whatsapp");
                analytics.logEvent("share", bundle);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText() +"\n"+ getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                List<ResolveInfo> matches = Traits.this.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches)
                    if (info.activityInfo.packageName.toLowerCase().contains("whatsapp"))
                        intent.setPackage(info.activityInfo.packageName);
                Traits.this.startActivity(intent);
            }
        });

        RelativeLayout shareButton = shareButtonsWrapper.findViewById(R.id.rlsharebuttonwrapper);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Traits.this);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", "Traits");
                bundle.putInt("item_id", 1);
                bundle.putString("medium", "any");
                bundle.putString("item_name", "share Traits any");
                analytics.logEvent("share", bundle);

                // Builds one copy of the text/plain intent per installed handler, each pinned to
                // that handler's package.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                List< ResolveInfo > resInfo = Traits.this.getPackageManager().queryIntentActivities(share, 0);

                // When no handler exists, nothing starts, though the event has already been
                // logged.
                if (!resInfo.isEmpty()){
                    for (ResolveInfo info : resInfo) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // This local hides the activity field of the same name only inside the
                        // loop; shareText still reads the field for its resource lookups.
                        String packageName = info.activityInfo.packageName;
                        // Facebook handlers get just the link, matching the facebook button; every
                        // other handler gets the blurb plus the link.
                        String text = packageName.contains("facebook")
                                ?getString(R.string.ownDynaLink)
                                :shareText()+"\n"+getString(R.string.ownDynaLink);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.setPackage(packageName);
                        targetedShareIntents.add(shareIntent);
                    }
                    // The last intent becomes the chooser's main target, and the rest are offered
                    // as initial intents; with handlers A, B and C, C is the target and A and B
                    // are extra entries.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size()-1), "");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    Traits.this.startActivity(chooserIntent);
                }
            }
        });
    }
    private void populateTraitCards(){

        // Titles come from traitstitle0 through traitstitle8, so nine matching string resources
        // are needed.
        int numberOfTraits = 9;

        LinearLayout cardsWrapper = findViewById(R.id.lltraitscardswrapper);
        for (int i = 0; i < numberOfTraits; i++){

            // Passing cardsWrapper as the parent with attachToRoot false gives the card layout
            // params from the wrapper, which the next line changes; the card is added explicitly
            // at the end of the loop.
            View inflated = LayoutInflater.from(Traits.this).inflate(R.layout.inc_traitscard, cardsWrapper, false);
            // Width is 95 percent of screenWidth; 1080 pixels gives 1026.
            inflated.getLayoutParams().width = (int) (screenWidth * 0.95F);

            TextView cardTitle = inflated.findViewById(R.id.tvcardtraitstitle);
            cardTitle.setText(getString(getResources().getIdentifier("traitstitle"+i, "string", packageName)));
            cardTitle.setTypeface(cardTitle.getTypeface(), Typeface.BOLD);
            cardTitle.setTextColor(getResources().getColor(R.color.darkgrey));

            TextView cardBody = inflated.findViewById(R.id.tvcardtraitsbody);
            cardBody.setTypeface(AppFonts.aileronThinFont);
            cardBody.setTextColor(getResources().getColor(R.color.darkgrey));

            String bodyString;

            if (i==2)
                bodyString = elementForSign();
            else if (i==3)
                bodyString = planetForSign();
            else
                bodyString = getString(getResources().getIdentifier(resourceKeyPrefix(i)
                        + packageHash, "string", packageName));

            cardBody.setText(bodyString);

            // Card 1 holds the mantra, shown in quotes and italics; the quotes are added after
            // setText, so they wrap the text already set.
            if (i==1){
                cardBody.setText("\""+cardBody.getText()+"\"");
                cardBody.setTypeface(cardBody.getTypeface(), Typeface.ITALIC);
            }
            cardsWrapper.addView(inflated);
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated into contentContainer before the findViewById calls below,
        // which all look up views from act_traits.
        getLayoutInflater().inflate(R.layout.act_traits, contentContainer);

        LinearLayout llBackground = findViewById(R.id.lllnwrapper);
        GradientBackgrounds.applyPlainGradientBackground(getResources(), llBackground);

        getSupportActionBar().setTitle(R.string.menutitletraits);

        // Runs before populateTraitCards, which applies AppFonts.aileronThinFont to each card
        // body.
        if (AppFonts.aileronThinFont == null)
            new AppFonts(Traits.this);

        // Clears the traits badge flag on every creation; commit writes it synchronously before
        // the screen is filled.
        preferencesEditor.putBoolean("showbadgetraits", false);
        preferencesEditor.commit();

        updateSignImage();
        populateTraitCards();
        // Must come before setupShareButtons, which reads the shareButtonsWrapper set here.
        resizeShareButtons();
        setupShareButtons();
    }
	
    @Override
    public void onResume() {
        super.onResume();

        // Fetches facts on every resume for the stored language locale, or for the default
        // language when none is stored.
        FactsRepository.fetchAll(preferences.getString("languagelocale", LanguageDialogs.getDefaultLanguage()));

        navigationView.getMenu().findItem(R.id.itemtraits).setChecked(true);
    }
}
