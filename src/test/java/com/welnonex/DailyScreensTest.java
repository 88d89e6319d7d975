/*
 * Opens the LuckyNumbers, Compatibility and Traits screens under Robolectric and checks what they
 * show. The expected values are recomputed from SeedGenerator for sign 1 and BaseLayout.dayOfYear,
 * or come from string and drawable resources looked up by name. Each test reads views and
 * background drawables, then taps the share button and checks the EXTRA_TEXT handed to the next
 * started activity. The helpers resolve ids by name so that loops can build names such as "ivln" +
 * i.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sequence.SeedGenerator;
import app.sequence.SignRepository;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class DailyScreensTest {
    /**
     * Leading symbol of the lucky-numbers and compatibility share texts, built from its code
     * point.
     */
    private static final String SPARKLES = new String(Character.toChars(0x2728));
    /**
     * Every share text ends with this suffix, after a newline.
     */
    private static final String LINK = "\nhttps://link.example/taurus";

    /** Opens a screen as the drawer does and lets its delayed animations finish. */
    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives create, start and resume. Idling the main looper for five seconds of fake
        // time then runs the delayed animations the screen posts, so views are checked in their
        // end state.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String string(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Uses the Robolectric shadow to get the drawable resource id the background was created from,
     * so backgrounds compare as ints.
     */
    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks the share wrapper and reads the text extra of the intent the screen then started.
     */
    private static String shareWhatsApp(Activity activity) {
        activity.findViewById(R.id.rlwhatsappbuttonwrapper).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void luckyNumbersShowsTheDaysSixBallsAndSharesThemClockwise() {
        LuckyNumbers lucky = open(LuckyNumbers.class);
        // Picks are 0-based, so ball i must show drawable lottoball(n[i] + 1).
        int[] n = new SeedGenerator(1, BaseLayout.dayOfYear).pickSixDistinct();
        for (int i = 0; i < 6; i++) {
            View ball = view(lucky, "ivln" + i);
            assertEquals(lucky.getResources().getIdentifier("lottoball" + (n[i] + 1), "drawable", lucky.getPackageName()), backgroundRes(ball));
            assertEquals(View.VISIBLE, ball.getVisibility());
            // A scale of 1 shows the ball's pop-in animation finished during the idle in open.
            assertEquals(1f, ball.getScaleX(), 0.001f);
        }
        // upper right, right, lower right, lower left, upper left, left
        String numbers = (n[3] + 1) + ", " + (n[2] + 1) + ", " + (n[1] + 1) + ", " + (n[0] + 1) + ", " + (n[5] + 1) + ", " + (n[4] + 1);
        // The shared list follows the ball layout rather than pick order. For example, picks
        // {0,1,2,3,4,5} are shared as "4, 3, 2, 1, 6, 5".
        assertEquals(SPARKLES + " " + numbers + " #Taurus #LuckyNumbers" + LINK, shareWhatsApp(lucky));
    }

    @Test
    public void compatibilityShowsTheDaysSignsAndPercentagesAndACardOpensItsSign() {
        Compatibility compat = open(Compatibility.class);
        assertEquals(compat.getString(R.string.menutitlecompatibility), compat.getSupportActionBar().getTitle().toString());
        // A fresh generator with the screen's own sign and day reproduces the screen's signs and
        // percentages.
        SeedGenerator seeds = new SeedGenerator(1, BaseLayout.dayOfYear);
        int[] signs = seeds.pickFourDistinct(), percentages = seeds.pickFourWithBonus();
        for (int i = 0; i < 4; i++) {
            assertEquals(string(compat, "zodiacsign" + signs[i]), text(view(compat, "tvcompatibilitysignname" + i)));
            assertEquals(string(compat, "compattitle" + i), text(view(compat, "tvcompatibilitycardtitle" + i)));
            assertEquals(percentages[i] + " %", text(view(compat, "tvpercent" + i)));
            // The progress bar's value equals the percentage, compared with a float tolerance.
            assertEquals(percentages[i], compat.progressBars[i].getProgress(), 0.01f);
            // The icon list is indexed by sign number; the cast unboxes it so the int overload of
            // assertEquals is used.
            assertEquals((int) SignRepository.getZodiacIconIds().get(signs[i]), backgroundRes(view(compat, "ivcompatibilitysign" + i)));
        }
        // Tapping the third card shows a confirm dialog whose title names that card's sign.
        view(compat, "cardcompatibility2").performClick();
        assertEquals("Open " + string(compat, "zodiacsign" + signs[2]) + " Horoscope now?", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvdialogcrtitle)));
        assertEquals(SPARKLES + " #Taurus #Compatibility #Love #Friendship #Work #Family" + LINK, shareWhatsApp(compat));
    }

    @Test
    public void traitsShowsTheOwnSignsNineCardsAndSharesItsStrength() {
        Traits traits = open(Traits.class);
        // Traits shows the app's own sign, so every expected resource carries the suffix 1.
        assertEquals(R.drawable.sign_taurus, backgroundRes(traits.findViewById(R.id.ivtraitstitlesign)));
        // The expected bodies are in card order: the mantra is wrapped in quotes, and the element
        // and planet are plain literals.
        String[] bodies = {traits.getString(R.string.zodiacperiod1), "\"" + traits.getString(R.string.mantra1) + "\"",
                "Earth", "Venus", traits.getString(R.string.strength1), traits.getString(R.string.weakness1),
                traits.getString(R.string.bodypart1), traits.getString(R.string.signcolor1), traits.getString(R.string.celebrities1)};
        ViewGroup cards = traits.findViewById(R.id.lltraitscardswrapper);
        // There must be exactly nine cards, titled traitstitle0 to traitstitle8.
        assertEquals(9, cards.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(string(traits, "traitstitle" + i),
                    text(cards.getChildAt(i).findViewById(R.id.tvcardtraitstitle)));
            assertEquals(bodies[i], text(cards.getChildAt(i).findViewById(R.id.tvcardtraitsbody)));
        }
        // The Traits share text starts with the sign's symbol instead of the sparkles and quotes
        // the strength string.
        assertEquals(new String(Character.toChars(0x2649)) + " #Taurus Strength: " + traits.getString(R.string.strength1) + LINK, shareWhatsApp(traits));
    }
}
