/*
 * Tests the navigation drawer shared by BaseLayout screens, with Featured as the host. Drawer
 * items either start activities or show dialogs. An interstitial ad is shown based on the session
 * count, the time since the session timer started and flags in the default preferences. Badge dots
 * and the drawer toggle's count clear as screens open. open builds a screen and idles, tap returns
 * the started class name or null, and toggleBadge draws the toggle into a recording canvas to read
 * its count. Splash creation is used to start new sessions and days.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import ads.AdError;
import interstitial.InterstitialAd;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Idling after setup runs posted work, such as ad loading, before the test reads fields.
     */
    private static Featured open() {
        Featured featured = Robolectric.buildActivity(Featured.class).setup().get();
        idle();
        return featured;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent from the shadow's queue and returns null when the item
     * started nothing, as for dialog items.
     */
    private static String tap(BaseLayout screen, int item) {
        screen.navigationView.getMenu().performIdentifierAction(item, 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The count the drawer toggle draws, or null when it draws no badge. */
    private static String toggleBadge(BaseLayout screen) {
        // A drawn circle means a badge is showing, and the first text drawn on the canvas is its
        // count.
        Canvas canvas = new Canvas();
        screen.drawerToggle.getDrawerArrowDrawable().draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.hasDrawnCircle() ? drawn.getDrawnTextEvent(0).text : null;
    }

    /**
     * The timer start is stored in epoch seconds, so 61 means a session that began 61 s ago.
     */
    private void sessionTwoStartedSecondsAgo(long seconds) {
        prefs.edit().putInt("numsessions", 2).putLong("timersessionstart", System.currentTimeMillis() / 1000 - seconds).commit();
    }

    @Test
    public void itemsOpenScreensOrDialogsAndToolbarShares() {
        // Frames run only as the clock moves, so the shimmer (cut short by Robolectric) still runs.
        ShadowChoreographer.setPaused(true);
        Featured featured = Robolectric.buildActivity(Featured.class).setup().get();
        // Advancing 100 ms lets the shimmer start, while the paused frames keep it from finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Items and expected screens are paired by index; the featured item reopens Featured
        // itself.
        int[] items = {R.id.itemhoroscope, R.id.itemluckynumbers, R.id.itemcompatibility, R.id.itemzodiacfacts, R.id.itemtraits, R.id.itemfeatured};
        Class<?>[] screens = {HorosContent.class, LuckyNumbers.class, Compatibility.class, FensaVo.class, Traits.class, Featured.class};
        for (int i = 0; i < items.length; i++) assertEquals(screens[i].getName(), tap(featured, items[i]));
        int[] dialogItems = {R.id.itemchangesign, R.id.itemlanguage, R.id.itemrate, R.id.itemnotification};
        int[] dialogRoots = {R.id.llothersigns, R.id.lllanguages, R.id.lldialograte, R.id.llnotifwrapper};
        for (int i = 0; i < dialogItems.length; i++) {
            // Dialog items start no activity; instead each shows a dialog whose layout holds the
            // matching root view.
            assertNull(tap(featured, dialogItems[i]));
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(dialogRoots[i]));
        }
        // The featured item carries an action view whose label shimmers.
        ShimmerTextView shimmer = featured.navigationView.getMenu().findItem(R.id.itemfeatured).getActionView().findViewById(R.id.shimmer_tv);
        assertEquals("Featured", shimmer.getText().toString());
        assertTrue(shimmer.isShimmering());

        // The toolbar share sends a SEND intent whose text is just the app link.
        featured.findViewById(R.id.toolbarshare).performClick();
        Intent share = shadowOf(featured).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://link.example/taurus", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTapShowsADueAdAndOpensTheScreenOnDismissal() {
        // Session 2, 61 s in: past the delay, so opening the screen loads an ad.
        sessionTwoStartedSecondsAgo(61);
        Featured featured = open();
        assertNotNull(featured.interstitialAd);
        // LuckyNumbers is still started, once the ad shown by the tap is dismissed.
        assertEquals(LuckyNumbers.class.getName(), tap(featured, R.id.itemluckynumbers));
        // Only the dismissal marks the next screen as opened from an ad and restarts the timer.
        assertTrue(prefs.getBoolean("createdfromad", false));
        // The timer was reset within the last five seconds, and the used ad was released.
        assertTrue(System.currentTimeMillis() / 1000 - prefs.getLong("timersessionstart", 0) < 5);
        assertNull(featured.interstitialAd);
    }

    @Test
    public void aTapOpensTheScreenWhenTheAdFailsToShow() {
        sessionTwoStartedSecondsAgo(61);
        Featured featured = open();
        // showFailure is static, so the stub ad fails to show until it is reset in finally,
        // keeping later tests unaffected.
        InterstitialAd.showFailure = new AdError();
        try {
            assertEquals(LuckyNumbers.class.getName(), tap(featured, R.id.itemluckynumbers));
        } finally {
            InterstitialAd.showFailure = null;
        }
        // A failed ad is dropped as well, and the screen still opens.
        assertNull(featured.interstitialAd);
    }

    @Test
    public void adDueOnlyOnLaterSessionsWithoutIspPastTheDelayWithNoneHeld() {
        // 59 s, or 60 s once a second passes while the screen opens: not past the delay yet.
        sessionTwoStartedSecondsAgo(59);
        // Each open below changes one condition from the due case of session 2 at 61 s, and none
        // loads an ad.
        assertNull(open().interstitialAd);
        sessionTwoStartedSecondsAgo(61);
        // The first session gets no ad even past the delay.
        prefs.edit().putInt("numsessions", 1).commit();
        assertNull(open().interstitialAd);
        sessionTwoStartedSecondsAgo(61);
        // With isp set there is no ad.
        prefs.edit().putBoolean("isp", true).commit();
        assertNull(open().interstitialAd);
        prefs.edit().putBoolean("isp", false).putBoolean("createdfromad", true).commit();
        // A screen opened from an ad starts without one.
        Featured afterAd = open();
        assertNull(afterAd.interstitialAd);
        // Opening the drawer loads one, but not while one is held.
        View toggle = null;
        // The drawer toggle is the toolbar's ImageButton child.
        for (int i = 0; i < afterAd.toolbar.getChildCount(); i++)
            if (afterAd.toolbar.getChildAt(i) instanceof ImageButton) toggle = afterAd.toolbar.getChildAt(i);
        // The first tap opens the drawer and loads an ad.
        toggle.performClick();
        idle();
        Object held = afterAd.interstitialAd;
        assertNotNull(held);
        // Closing and reopening must not replace the ad already held, hence assertSame.
        toggle.performClick();
        toggle.performClick();
        idle();
        assertSame(held, afterAd.interstitialAd);
    }

    @Test
    public void badgesClearAsScreensOpenAndReturnOnANewDay() {
        // Creating Splash starts the session that sets the badges and posts the daily
        // notification.
        Robolectric.buildActivity(Splash.class).create();
        ActivityController<Featured> controller = Robolectric.buildActivity(Featured.class).setup();
        Featured featured = controller.get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(View.VISIBLE, featured.horosBadge.getVisibility());
        // Clearing the horoscope badge drops the count to 4, and clearing the other four flags
        // removes it, so 5 is one per screen with a badge.
        assertEquals("5", toggleBadge(featured));
        Notification notification = notifications.getNotification(BaseLayout.notificationId);
        assertEquals("Your daily horoscope", notification.extras.getString(Notification.EXTRA_TITLE));

        // Tapping starts the horoscope intent. Creating HorosContent from it clears its badge, and
        // pause/resume makes Featured refresh.
        featured.navigationView.getMenu().performIdentifierAction(R.id.itemhoroscope, 0);
        Robolectric.buildActivity(HorosContent.class, shadowOf(featured).getNextStartedActivity()).create();
        controller.pause().resume();
        assertEquals(View.INVISIBLE, featured.horosBadge.getVisibility());
        assertEquals("4", toggleBadge(featured));

        // With the other four badges cleared, no count is drawn and the notification is cancelled.
        prefs.edit().putBoolean("showbadgeluckynumbers", false).putBoolean("showbadgecompatibility", false)
                .putBoolean("showbadgezodiacfacts", false).putBoolean("showbadgetraits", false).commit();
        controller.pause().resume();
        assertNull(toggleBadge(featured));
        assertNull(notifications.getNotification(BaseLayout.notificationId));

        // Storing yesterday's day of year makes the next Splash see a new day. On January 1 this
        // stores 0, which still differs from today's 1.
        prefs.edit().putInt("dayofyearoflastconsulting", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1).commit();
        Robolectric.buildActivity(Splash.class).create();
        controller.pause().resume();
        assertEquals(View.VISIBLE, featured.horosBadge.getVisibility());
        assertEquals("4", toggleBadge(featured));
    }

    @Test
    public void badgesStayClearedOnTheSameDay() {
        prefs.edit().putInt("numsessions", 3).commit();
        // Today's date is stored as the last visit, so the new session leaves the horoscope badge
        // off.
        prefs.edit().putInt("dayofyearoflastconsulting", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
        Robolectric.buildActivity(Splash.class).create();
        assertFalse(prefs.getBoolean("showbadgehoros", false));
    }

    @Test
    public void featuredCardAsksBeforeOpeningItsLink() {
        Featured featured = open();
        // The pager adds the current page, the first, before its neighbour.
        View page = ((ViewGroup) featured.findViewById(R.id.viewpager)).getChildAt(0);
        // The pager's first child is page 0, titled "Astrology Guide".
        assertEquals("Astrology Guide", ((TextView) page.findViewById(R.id.tvfeaturedtitle)).getText().toString());
        // The card asks for confirmation first; its first option opens the card's link with a VIEW
        // intent.
        page.findViewById(R.id.cardfeatured).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Open Astrology Guide now?", ((TextView) dialog.findViewById(R.id.tvdialogcrtitle)).getText().toString());
        dialog.findViewById(R.id.lldialogcr1).performClick();
        Intent link = shadowOf(featured).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://link.example/astroguide", link.getDataString());
    }
}
