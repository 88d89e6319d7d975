/*
 * Robolectric tests of the HorosContent screen. open() builds each activity and drains the main
 * looper. The tests then check four things: the pager's visible page shows the content-data entry
 * chosen by a SeedGenerator of 1 and the day of year; the WhatsApp and Facebook shares; the
 * redirect dialog that picking another sign in the spinner opens; and how back presses depend on
 * the stored "numsessions" count.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.EmojiProvider;
import app.sequence.SeedGenerator;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class HorosContentTest {
    /**
     * The code point is below 0x10000, so Character.toChars yields a single char; every expected
     * WhatsApp text starts with it and a space.
     */
    private static final String TAURUS = new String(Character.toChars(0x2649));

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then runs
     * tasks those steps posted, so the pager and texts are filled before any assertion.
     */
    private HorosContent open() {
        HorosContent horos = Robolectric.buildActivity(HorosContent.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return horos;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the share started
     * by this click only.
     */
    private String shareWhatsApp(HorosContent horos) {
        horos.findViewById(R.id.rlwhatsappbuttonwrapper).performClick();
        return shadowOf(horos).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The day of year offset days from now. It wraps at the year's end: on Dec 31 of a 365-day
     * year, day(0) is 365 and day(1) is 1.
     */
    private static int day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void todayShowsTheServersTextForTheOwnSignAndSharesTheChosenDay() throws Exception {
        // Polls until cached sources 2 and 7 are filled, for at most 200 × 50 ms = 10 s.
        TestContent.load("en");
        HorosContent horos = open();
        // The message field of the source_en_1.txt entry whose index is the seed's secondary value
        // for today.
        String today = TestContent.text("source_en_1.txt", new SeedGenerator(1, day(0)).getSecondaryValue(), "message");
        ViewPager pager = horos.findViewById(R.id.viewpager);
        // Page 1 is today; page 2 is tomorrow.
        assertEquals(1, pager.getCurrentItem());
        boolean shown = false;
        // The pager keeps off-screen pages as children too; only the child whose left edge equals
        // the scroll offset is the one on screen, so only its text sets shown.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                shown = today.equals(((TextView) pager.getChildAt(i).findViewById(R.id.tvhoroscopetext)).getText().toString());
        assertTrue(shown);

        // Paging to tomorrow rebuilds the model, so the share text follows the page.
        pager.setCurrentItem(2);
        String tomorrow = TestContent.text("source_en_1.txt", new SeedGenerator(1, day(1)).getSecondaryValue(), "message");
        // Expected form: symbol, space, text cut by EmojiProvider.truncate to 180, the hashtags, a
        // newline and the link.
        assertEquals(TAURUS + " " + EmojiProvider.truncate(tomorrow, 180) + " #Taurus #Horoscope\nhttps://link.example/taurus", shareWhatsApp(horos));
        horos.findViewById(R.id.rlfacebookbuttonwrapper).performClick();
        // The Facebook share carries only the link, with no text or hashtags.
        assertEquals("https://link.example/taurus", shadowOf(horos).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutConnectionOnlyTheHashtagsAreShared() {
        // With every cached source null there is no text, so the symbol is followed directly by
        // the hashtags.
        TestContent.clear();
        assertEquals(TAURUS + " #Taurus #Horoscope\nhttps://link.example/taurus", shareWhatsApp(open()));
    }

    @Test
    public void choosingAnotherSignOpensItsRedirectDialog() {
        HorosContent horos = open();
        horos.signSpinner.setSelection(3);
        // Advances the main looper clock by 100 ms, so tasks posted with a delay of up to that
        // long run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Open Cancer Horoscope now?", ((TextView) dialog.findViewById(R.id.tvdialogcrtitle)).getText().toString());
        // This option starts a VIEW intent for the link instead of switching the screen's sign.
        dialog.findViewById(R.id.lldialogcr1).performClick();
        Intent link = shadowOf(horos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://link.example/12h3", link.getDataString());
    }

    @Test
    public void backNeedsTwoQuickPressesToLeave() {
        // An odd session count keeps the rate prompt away.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("numsessions", 3).commit();
        HorosContent horos = open();
        // The first press only warns with a toast and leaves the activity running; the immediate
        // second press finishes it.
        horos.onBackPressed();
        assertFalse(horos.isFinishing());
        assertEquals(horos.getString(R.string.doublebackpressmssg), ShadowToast.getTextOfLatestToast());
        horos.onBackPressed();
        assertTrue(horos.isFinishing());
    }

    @Test
    public void backShowsTheRatePromptOnceWhenItIsDue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With two sessions stored, the rate prompt is due.
        prefs.edit().putInt("numsessions", 2).commit();
        HorosContent horos = open();
        horos.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flag is stored at once, so the prompt is not shown again on a later back press.
        assertTrue(prefs.getBoolean("popratealreadyshown", false));
        assertFalse(horos.isFinishing());
        // The prompt takes the place of the double-press warning, so no toast appears and the
        // activity stays open.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
