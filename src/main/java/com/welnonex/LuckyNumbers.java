/*
 * Shows six lottery balls for the day and lets the user share their numbers. onCreate draws six
 * numbers from a SeedGenerator built on packageHash and dayOfYear, places the ball views on a
 * hexagon around the screen centre, reorders them clockwise from the upper right and pops them in
 * one after another. It then wires five share buttons. Every share handler but Facebook reads the
 * luckyNumbers array, filled once during setup, through getShareText, so the shared text lists the
 * numbers in the order the balls appear.
 */
package com.welnonex;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import config.AppFlags;
import app.dialogs.AppFonts;
import app.dialogs.EmojiProvider;
import app.dialogs.GradientBackgrounds;
import app.dialogs.LanguageDialogs;
import app.sequence.FactsRepository;
import app.sequence.SeedGenerator;

import taurus.horoscope.daily.free.R;

public class LuckyNumbers extends BaseLayout {

    /**
     * The arrays are sized from this count, but computeBallPositions and reorderBalls fill exactly
     * six fixed indices, so changing it means rewriting both.
     */
    int ballCount = 6;                      // 6 lottery balls
    LinearLayout shareButtonsWrapper;
    /**
     * Filled by initNumbers. initBallViews adds one to each value to pick the ball drawable.
     */
    int[] numbers;                          // 0-based random numbers from the seed
    /**
     * Stays all zeros until reorderBalls fills it, so getShareText is only meaningful after setup.
     */
    int[] luckyNumbers;                     // 1-based display numbers
    int ballSize;
    /**
     * One row per ball holding left, top, right and bottom margins in pixels, in setMargins order.
     * Right and bottom are always zero.
     */
    int[][] ballMargins;
    ImageView[] numberViews;                // original positions (index 0-5)
    ImageView[] sortedViews;                // display order for the animation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the contentContainer that BaseLayout supplies, so the ball
        // and share views can be found only after this call.
        getLayoutInflater().inflate(R.layout.act_luckynumbers, contentContainer);

        // apply gradient background
        LinearLayout llBackground = findViewById(R.id.lllnwrapper);
        GradientBackgrounds.applyPlainGradientBackground(getResources(), llBackground);

        getSupportActionBar().setTitle(R.string.menutitleluckynumbers);

        // load the fonts if not loaded yet
        if(AppFonts.aileronThinFont == null) {
            // This runs only while aileronThinFont is still unset, so returning to the screen does
            // not rebuild the fonts.
            new AppFonts(this);
        }
        // reset the new badge
        preferencesEditor.putBoolean("showbadgeluckynumbers", false);
        // commit writes synchronously, so the badge flag is cleared before anything else reads the
        // preferences.
        preferencesEditor.commit();

        // Every position in computeBallPositions scales with this size, so the hexagon grows or
        // shrinks with the dimension resource.
        ballSize = getResources().getDimensionPixelSize(R.dimen._60sdp);

        // The order matters. Numbers must exist before the views pick their drawables, margins
        // before the views are laid out, numberViews before reordering, and sortedViews before
        // animating. resizeShareWrapper assigns shareButtonsWrapper, which setShareClickListeners
        // dereferences.
        initNumbers();
        computeBallPositions();
        initBallViews();
        reorderBalls();
        animateBalls();
        resizeShareWrapper();
        setShareClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        String language = preferences.getString("languagelocale", LanguageDialogs.getDefaultLanguage());
        // Facts are fetched on every resume with the stored locale, falling back to the default
        // language when none is saved.
        FactsRepository.fetchAll(language);
        // Checks this screen's entry so the navigation drawer highlights it after returning from
        // another screen.
        navigationView.getMenu().findItem(R.id.itemluckynumbers).setChecked(true);
    }

    // -------------------------------------------------------------------------
    // Animation: scale up each ball one after another with a pause
    // -------------------------------------------------------------------------
    private void animateBalls() {
        // Hiding each ball first keeps it from showing at full size before its turn. Delays are
        // 300 + i*300 ms, so the balls start at 300, 600, up to 1800 ms, and each 800 ms animation
        // overlaps the next.
        for (int i = 0; i < ballCount; i++) {
            final int ballIndex = i;
            sortedViews[i].setVisibility(View.INVISIBLE);
            // The no-argument Handler binds to the looper of the calling thread, here the main
            // thread, so the animations start on the UI thread after onCreate returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateOneBall(sortedViews[ballIndex]);
                }
            }, 300 + ballIndex * 300);
        }
    }

    private void animateOneBall(ImageView numView) {
        try {
            // The scale is set to zero before the view becomes visible, so no full-size frame
            // flashes before the animation begins.
            numView.setScaleX(0f);
            numView.setScaleY(0f);
            numView.setVisibility(View.VISIBLE);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1f);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(numView, sx, sy);
            // With tension 2.5 the ball grows past full size and settles back to 1, giving a
            // bounce.
            objectAnimator.setInterpolator(new OvershootInterpolator(2.5f));
            objectAnimator.setDuration(800).start();
        }
        catch(ArrayIndexOutOfBoundsException e) {
            Log.i(AppFlags.logTag, "Exception: animateOneBall : " + e.toString());
        }
    }

    // -------------------------------------------------------------------------
    // Reorder the balls for the animation and the share text
    // -------------------------------------------------------------------------
    private void reorderBalls() {
        // The order 3, 2, 1, 0, 5, 4 matches the position labels in computeBallPositions: upper
        // right, right, lower right, lower left, left, upper left. That is clockwise starting at
        // the upper right.
        sortedViews = new ImageView[ballCount];
        sortedViews[0] = numberViews[3];
        sortedViews[1] = numberViews[2];
        sortedViews[2] = numberViews[1];
        sortedViews[3] = numberViews[0];
        sortedViews[4] = numberViews[5];
        sortedViews[5] = numberViews[4];
        // the displayed numbers are 1-based
        luckyNumbers[0] = numbers[3] + 1;
        luckyNumbers[1] = numbers[2] + 1;
        luckyNumbers[2] = numbers[1] + 1;
        luckyNumbers[3] = numbers[0] + 1;
        luckyNumbers[4] = numbers[5] + 1;
        luckyNumbers[5] = numbers[4] + 1;
    }

    // -------------------------------------------------------------------------
    // Ball position setup
    // -------------------------------------------------------------------------
    private void initBallViews() {
        numberViews = new ImageView[ballCount];
        for (int i = 0; i < ballCount; i++) {
            // Views are found by the resource names ivln0 to ivln5, so the layout must define all
            // six ids.
            int ballViewId = getResources().getIdentifier("ivln"+i, "id", packageName);
            numberViews[i] = findViewById(ballViewId);
            // Fresh RelativeLayout params replace the inflated ones, so the margins position each
            // ball from the parent's left and top edges.
            RelativeLayout.LayoutParams ballParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ballParams.setMargins(ballMargins[i][0], ballMargins[i][1], ballMargins[i][2], ballMargins[i][3]);
            numberViews[i].setLayoutParams(ballParams);
            numberViews[i].getLayoutParams().width = ballSize;
            numberViews[i].getLayoutParams().height = ballSize;
            int ballImageIndex = numbers[i] + 1;
            // A 0-based value of 0 maps to lottoball1, so drawables are expected to be named from
            // 1 upward.
            int ballImageId = getResources().getIdentifier("lottoball" + ballImageIndex, "drawable", packageName);
            numberViews[i].setBackgroundResource(ballImageId);
        }
    }

    private void initNumbers() {
        // The draw depends only on these two inherited inputs.
        SeedGenerator seedGenerator = new SeedGenerator(packageHash, dayOfYear);
        numbers = seedGenerator.pickSixDistinct();
        luckyNumbers = new int[ballCount];
    }

    private void computeBallPositions() {
        // The screen centre in pixels. For a 1080x1920 screen, w = 540 and h = 960.
        int w = (int)screenWidth / 2;
        int h = (int)screenHeight / 2;
        // sw is the distance from the centre to each ball centre. The balls sit at 0, 60, 120,
        // 180, 240 and 300 degrees, so the x offsets are sw or sw/2 and the y offsets are 0 or
        // sw*sqrt(3)/2.
        int sw = (int)(1.5f*ballSize);
        ballMargins = new int[ballCount][4];

        // Subtracting ballSize/2 centres the ball horizontally, while the top margins subtract the
        // full ballSize. With ballSize 120: sw = 180, so ball 0 gets left 540-90-60 = 390 and top
        // 960+155-120 = 995, and ball 2 gets left 540+180-60 = 660 and top 960-120 = 840.
        ballMargins[0][0] = w - sw/2 - ballSize/2;                          // lower left ball
        ballMargins[0][1] = h + (int)(sw*Math.sqrt(3)/2) - ballSize;
        ballMargins[0][2] = 0;
        ballMargins[0][3] = 0;
        ballMargins[1][0] = w + sw/2 - ballSize/2;                          // lower right ball
        ballMargins[1][1] = h + (int)(sw*Math.sqrt(3)/2) - ballSize;
        ballMargins[1][2] = 0;
        ballMargins[1][3] = 0;
        ballMargins[2][0] = w + sw - ballSize/2;                            // right ball
        ballMargins[2][1] = h - ballSize;
        ballMargins[2][2] = 0;
        ballMargins[2][3] = 0;
        ballMargins[3][0] = w + sw/2 - ballSize/2;                          // upper right ball
        ballMargins[3][1] = h - (int)(sw*Math.sqrt(3)/2) - ballSize;
        ballMargins[3][2] = 0;
        ballMargins[3][3] = 0;
        ballMargins[4][0] = w - sw/2 - ballSize/2;                          // upper left ball
        ballMargins[4][1] = h - (int)(sw*Math.sqrt(3)/2) - ballSize;
        ballMargins[4][2] = 0;
        ballMargins[4][3] = 0;
        ballMargins[5][0] = w - sw - ballSize/2;                            // left ball
        ballMargins[5][1] = h - ballSize;
        ballMargins[5][2] = 0;
        ballMargins[5][3] = 0;
    }

    private void resizeShareWrapper() {
        shareButtonsWrapper = findViewById(R.id.llsharebuttonswrapper);
        // The height is 7.5% of the screen height, so 1920 gives 144 px. It is set during onCreate
        // before the first layout pass, so the change applies without a layout request.
        int height = (int)(screenHeight * 0.075f);						// set new height
        shareButtonsWrapper.getLayoutParams().height = height;
    }

    // this sets an onClickListener for every icon to directly start the respective social media app
    private void setShareClickListeners() {
        // share via facebook
        RelativeLayout shareButtonWrapper = shareButtonsWrapper.findViewById(R.id.rlfacebookbuttonwrapper);
        // Each share handler logs a "share" analytics event with its own ITEM_ID (0 to 4) and
        // MEDIUM before building the intent.
        shareButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // analytics
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(LuckyNumbers.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LuckyNumbers");
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 0);
                params.putString(FirebaseAnalytics.Param.MEDIUM, "facebook");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share LuckyNumbers facebook");
                firebaseAnalytics.logEvent("share", params);

                Intent intent = new Intent(Intent.ACTION_SEND);
                // Only the link is sent to Facebook. The other targets also get the numbers from
                // getShareText.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                // See if official Facebook app is found
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                // When several packages match, the last one wins. When none match, the intent
                // stays implicit and the system picks a handler.
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains("facebook"))
                        intent.setPackage(info.activityInfo.packageName);
                }
                startActivity(intent);
            }
        });

        // share via facebook messenger
        shareButtonWrapper = shareButtonsWrapper.findViewById(R.id.rlmessengerbuttonwrapper);
        shareButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // analytics
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LuckyNumbers");
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 4);
                params.putString(FirebaseAnalytics.Param.MEDIUM, "msngr");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share LuckyNumbers msngr");
                firebaseAnalytics.logEvent("share", params);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                // See if official messenger app is found
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    // The match is on the package substring com.facebook.orca, so other Facebook
                    // packages are not chosen here.
                    if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.orca"))
                        intent.setPackage(info.activityInfo.packageName);
                }
                startActivity(intent);
            }
        });

        // share via twitter
        shareButtonWrapper = shareButtonsWrapper.findViewById(R.id.rltwitterbuttonwrapper);
        shareButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // analytics
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(LuckyNumbers.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LuckyNumbers");
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
                params.putString(FirebaseAnalytics.Param.MEDIUM, "twitter");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share LuckyNumbers twitter");
                firebaseAnalytics.logEvent("share", params);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                // See if official twitter app is found
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains("twitter"))
                        intent.setPackage(info.activityInfo.packageName);
                }
                startActivity(intent);
            }
        });

        // share via whatsapp
        shareButtonWrapper = shareButtonsWrapper.findViewById(R.id.rlwhatsappbuttonwrapper);
        shareButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // analytics
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LuckyNumbers");
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 3);
                params.putString(FirebaseAnalytics.Param.MEDIUM, "whatsapp");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share LuckyNumbers whatsapp");
                firebaseAnalytics.logEvent("share", params);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + getString(R.string.ownDynaLink));
                intent.setType("text/plain");
                // See if official whatsapp app is found
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains("whatsapp"))
                        intent.setPackage(info.activityInfo.packageName);
                }
                startActivity(intent);
            }
        });

        // share via unspecified app
        shareButtonWrapper = shareButtonsWrapper.findViewById(R.id.rlsharebuttonwrapper);
        shareButtonWrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // analytics
                FirebaseAnalytics firebaseAnalytics =  FirebaseAnalytics.getInstance(LuckyNumbers.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LuckyNumbers");
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
                params.putString(FirebaseAnalytics.Param.MEDIUM, "any");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share LuckyNumbers any");
                firebaseAnalytics.logEvent("share", params);

                // One targeted intent is built per app that accepts text/plain sends, each with
                // text suited to that app.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent sendIntent= new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The query intent carries no text. It is used only to list the handlers.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sendIntent, 0);
                // With no handlers nothing opens, although the analytics event above has already
                // been logged.
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo resolveInfo : resInfo) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        targetedShareIntent.setType("text/plain");
                        String intentText;
                        // Any package whose name contains "facebook" gets only the link, matching
                        // the Facebook button above.
                        if(packageName.contains("facebook"))    {
                            intentText = getString(R.string.ownDynaLink);
                        }
                        else {
                            intentText = getShareText() + "\n" + getString(R.string.ownDynaLink);
                        }
                        targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, intentText);
                        targetedShareIntent.setPackage(packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                    // The last targeted intent becomes the chooser's main intent and the rest
                    // become extra initial choices. With handlers A, B and C, C is the main intent
                    // and A and B are initial intents. The chooser title is empty.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
            }
        });
    }

    // compose the text for sharing: an emoji, the truncated lucky numbers and the sign and title hashtags
    String getShareText() {
        // the text
        String shareText = String.valueOf(luckyNumbers[0]) + ", "
                + String.valueOf(luckyNumbers[1]) + ", "
                + String.valueOf(luckyNumbers[2]) + ", "
                + String.valueOf(luckyNumbers[3]) + ", "
                + String.valueOf(luckyNumbers[4]) + ", "
                + String.valueOf(luckyNumbers[5]);
        // the emoji
        int emojiCodePoint = EmojiProvider.getEmojiCodePoint();
        // Character.toChars converts code points above the 16-bit range into a surrogate pair, so
        // the emoji survives as one character in the string.
        String emoji = new String(Character.toChars(emojiCodePoint));
        // the sign hashtag
        final String signString = "zodiacsign" + packageHash;
        // The sign name is looked up from a string resource named zodiacsign followed by
        // packageHash.
        int signResource = getResources().getIdentifier(signString, "string", packageName);
        String signName = getString(signResource);
        // the title hashtag text
        final String titleHashtag = getString(R.string.menutitleluckynumbers).replace(" ","").replace("°","");
        final String truncatedNumbers = EmojiProvider.truncate(shareText, 180);

        // For example, the result reads as the emoji, the six numbers such as "17, 4, 23, 8, 31,
        // 2", then #sign and #title, with the numbers passed through EmojiProvider.truncate at a
        // limit of 180.
        return emoji + " " + truncatedNumbers + " #" + signName + " #" + titleHashtag;
    }
}
