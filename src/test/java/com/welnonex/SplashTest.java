/*
 * Robolectric tests of the Splash screen. The first launch counts the session, turns both badges
 * on, loads no interstitial and opens HorosContent with Taurus selected. A launch in the second
 * session loads an interstitial. Once the splash delay has passed, clicking the loading text goes
 * on to HorosContent, whether the ad is dismissed or fails to show, and the ad reference is
 * cleared.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdError;
import config.AppFlags;
import interstitial.InterstitialAd;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent continueFrom(Splash splash) {
        // Only after the full splash delay does the loading text read "continue" and accept the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppFlags.splashDelayMs));
        assertEquals(splash.getString(R.string.splash_subtitlecontinue), splash.loadingText.getText().toString());
        splash.loadingText.performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchCountsTheSessionSetsBadgesAndOpensTheOwnSign() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals(1, prefs.getInt("numsessions", 0));
        assertTrue(prefs.getBoolean("showbadgehoros", false));
        assertTrue(prefs.getBoolean("showbadgezodiacfacts", false));
        // The first session gets no interstitial.
        assertNull(splash.interstitialAd);

        Intent next = continueFrom(splash);
        assertEquals(HorosContent.class.getName(), next.getComponent().getClassName());
        HorosContent horos = Robolectric.buildActivity(HorosContent.class, next).setup().get();
        // Position 1 of the spinner holds Taurus.
        assertEquals(1, horos.signSpinner.getSelectedItemPosition());
        assertEquals("Taurus", horos.signSpinner.getSelectedItem());
    }

    /** A splash of the second session, with its interstitial loaded. */
    private Splash secondSession() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("numsessions", 1).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Lets the ad's load result reach the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.interstitialAd);
        return splash;
    }

    @Test
    public void secondSessionShowsTheInterstitialAndOpensHorosContentWhenItIsDismissed() {
        Splash splash = secondSession();
        // The stand-in reports the ad shown and dismissed; the dismissal opens the main screen.
        assertEquals(HorosContent.class.getName(), continueFrom(splash).getComponent().getClassName());
        assertNull(splash.interstitialAd);
        // Splash finishes after starting HorosContent.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdThatFailsToShowStillOpensHorosContent() {
        Splash splash = secondSession();
        // The failure is static and is set before the click, so showing the ad reports it.
        InterstitialAd.showFailure = new AdError();
        try {
            assertEquals(HorosContent.class.getName(), continueFrom(splash).getComponent().getClassName());
        } finally {
            // Cleared in finally so later tests get an ad that shows normally, even if the
            // assertion fails.
            InterstitialAd.showFailure = null;
        }
        // The reference is also cleared on a failed show.
        assertNull(splash.interstitialAd);
    }
}
