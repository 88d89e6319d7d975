package com.welnonex;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

import config.AppFlags;
import dialogs.AppDialogs;
import app.dialogs.AppFonts;
import app.dialogs.LanguageDialogs;
import app.dialogs.NotificationDialog;
import app.dialogs.RatePrompt;
import app.dialogs.SessionTimer;
import app.sequence.FactsRepository;

import app.invitation.AppInvite;
import app.invitation.AppInviteInvitationResult;
import remote.RemoteCache;

import v4.Initializer;

import taurus.horoscope.daily.free.R;

/**
 * Entry screen. It counts sessions, may preload an interstitial, and shows a continue button after
 * a delay before opening HorosContent.
 */
public class Splash extends AppCompatActivity {

    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;
    TextView loadingText;
    InterstitialAd interstitialAd;
    int retryCount = 0;
    private boolean canContinue = true;
    private boolean adLoaded = false;
    private FirebaseAnalytics analytics;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    GoogleApiClient apiClient;

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_splash);

        // get the shared preferences for starting the app and increase sessions count
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // The count rises before shouldShowAd and updateBadges read it, so the first launch reads
        // 1.
        prefsEditor.putInt("numsessions", prefs.getInt("numsessions", 0) + 1);
        prefsEditor.commit();

        // animate the logo
        animateLogo();

        // load the fonts
        new AppFonts(this);

        // start text animations
        loadingText = findViewById(R.id.tvsplashloading);
        startTextAnimation();

        // load ads interstitial
        if(shouldShowAd()) {
            loadInterstitial();
        }

        // show the startup dialog
        AppDialogs.showStartupDialog(this);

        // set the badges
        updateBadges();

        // reset the rate shown flag
        RatePrompt.setRateShown(Boolean.FALSE, prefsEditor);
        Initializer.initialize(this);

        // enable crashlytics when not debugging
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!AppFlags.isDebug);
        // enable FireBase Analytics when not debugging
        analytics = FirebaseAnalytics.getInstance(Splash.this);
        analytics.setAnalyticsCollectionEnabled(!AppFlags.isDebug);

        // build the api client and send the request
        requestInvitation();
        // refresh the reminder
        NotificationDialog.refreshReminder(this, prefs);

        // wait for timer expiry to proceed
        waitAndProceed();

        // cancel all shown notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String language = prefs.getString("languagelocale", LanguageDialogs.getDefaultLanguage());
        FactsRepository.fetchAll(language);
    }

    // do not go back from here
    @Override
    public void onBackPressed() {

    }

    // this slowly increases the opacity of the logo
    private void animateLogo() {
        ImageView logo = findViewById(R.id.iviconglow);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        logo.startAnimation(alphaAnimation);
    }

    // this slowly changes the opacity of the 'loading' text in a loop
    private void startTextAnimation() {
        loadingText.setTypeface(AppFonts.aileronThinFont);

        // each animation starts the other one when it ends

        // fade-in opacity
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(600);
        fadeIn.setStartOffset(100);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // canContinue breaks the endless fade loop once the continue button replaces the
                // loading text.
                if (canContinue)
                    loadingText.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // fade-out opacity
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(600);
        fadeOut.setStartOffset(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (canContinue)
                    loadingText.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // finally start it all
        loadingText.startAnimation(fadeIn);
    }


    // show ads from the second session on, unless ads are disabled or "isp" is set
    private Boolean shouldShowAd() {
        if (!AppFlags.adsDisabled) {
            // The first session never shows an ad, because the count is already 1 at this point.
            if (prefs.getInt("numsessions", 0) > 1) {
                if(!prefs.getBoolean("isp", false))
                    return true;
            }
        }
        return false;
    }

    // build the api client and store the data of a successful result
    private void requestInvitation() {
        apiClient = new GoogleApiClient.Builder(this).addApi(AppInvite.API).build();

        AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
            @Override
            public void onResult(AppInviteInvitationResult invitationResult) {
                if (invitationResult.getStatus().isSuccess()) {
                    RemoteCache.store(invitationResult.getInvitationIntent());
                }
            }
        });
    }

    // open up the main Horos screen; start the timer
    private void openHorosScreen() {
        new SessionTimer(prefs).markSessionStart();
        Intent intent = new Intent(Splash.this, HorosContent.class);
        // clear the back stack , so that the previous activities cannot be reached again using back key
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // set the badges (on the first run of the day or on first run at all)
    private void updateBadges() {
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Badges return on the first session or when a new day of the year has passed. The check
        // uses the current day as its default, so it stays false if no day is stored. Any other
        // stored day counts, so a year change brings them back too.
        if(prefs.getInt("numsessions", 0) == 1 ||
        prefs.getInt("dayofyearoflastconsulting", dayOfYear) != dayOfYear) {
            prefsEditor.putBoolean("showbadgehoros", true);
            prefsEditor.putBoolean("showbadgeluckynumbers", true);
            prefsEditor.putBoolean("showbadgecompatibility", true);
            prefsEditor.putBoolean("showbadgezodiacfacts", true);
            prefsEditor.commit();
        }

    }

    // load the interstitial ad
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial1id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adLoaded = false;
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adLoaded = true;
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        // The main screen opens when the ad is dismissed, or below when it fails
                        // to show.
                        openHorosScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        openHorosScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    // add the click listener to continue
    private void setContinueClick(View button) {
        if (button != null) {
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are disabled on the first tap so that the ad or main screen cannot be
                    // started twice.
                    v.setClickable(false);
                    // isp is read again here because it may have changed after the ad was loaded.
                    if (adLoaded && !prefs.getBoolean("isp", false)) {
                        interstitialAd.show(Splash.this);
                    } else {
                        openHorosScreen();
                    }
                }
            });
        }
    }

    // show the button to continue
    private void showContinueButton() {
        loadingText.setText(R.string.splash_subtitlecontinue);
        loadingText.setBackgroundResource(R.drawable.shape_bcontinue);
        loadingText.setTextColor(getResources().getColor(R.color.verylightblue));
        canContinue = false;
        // The flag is cleared before clearAnimation so that no end callback can start a new fade
        // over the button.
        loadingText.clearAnimation();
        setContinueClick(loadingText);
    }

    // wait for the ad to be loaded, then retry or continue
    private void waitAndProceed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldShowAd()) {
                    if (interstitialAd == null || !adLoaded) {
                        // The delay is retried up to 3 more times while an ad is wanted but not
                        // ready. That makes at most 4 × splashDelayMs before the button appears
                        // anyway.
                        if (retryCount < 3) {
                            waitAndProceed();
                            retryCount++;
                            return;
                        }
                        interstitialAd = null;
                    }
                } else {
                    interstitialAd = null;
                }
                showContinueButton();
            }
        }, AppFlags.splashDelayMs);
    }

    @Override
    public void onStart() {
        // The client is built in onCreate, so it is always present by the time onStart runs.
        super.onStart();
        if (apiClient != null)
            apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

}
