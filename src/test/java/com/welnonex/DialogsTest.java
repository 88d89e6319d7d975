/*
 * Exercises the drawer dialogs of a Featured screen: change sign, language, rate and reminder. It
 * also checks the static helpers of LanguageDialogs and RatePrompt. tap fires a drawer item and
 * returns the newest dialog. click taps a view in a dialog and idles the main looper so posted
 * follow-up work runs. started reads the data URI of the next launched activity. prefs is the
 * default shared preferences the app itself reads, so tests seed and inspect keys such as
 * numsessions and languagelocale there directly.
 */
package com.welnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.LanguageDialogs;
import app.dialogs.RatePrompt;
import app.sequence.FactsRepository;
import app.sequence.SignRepository;
import content.ContentServer;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance per test method, so these fields, and the screen set up through
     * create to resume, are fresh for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final Featured screen = Robolectric.buildActivity(Featured.class).setup().get();

    /**
     * performIdentifierAction runs the drawer item's handler as a tap would. If the item opens no
     * dialog, getLatestDialog still returns an earlier one.
     */
    private Dialog tap(int item) {
        screen.navigationView.getMenu().performIdentifierAction(item, 0);
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idling runs what the click posted, such as a dismissal or a follow-up dialog, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    @Test
    public void changeSignListsTheOtherSignsAndOneOpensItsLink() {
        Dialog signs = tap(R.id.itemchangesign);
        // Every sign but the own, Taurus, in order.
        List<String> others = SignRepository.getLocalizedZodiacNames(app);
        others.remove(1);
        // Slots are 1-based and the list is 0-based, so slot 11 reads index 10, the last sign left
        // after the removal.
        for (int slot = 1; slot <= 11; slot++) assertEquals(others.get(slot - 1), text(signs, "tvsign" + slot));
        // The last row opens a confirm dialog, and its first option starts the chosen sign's link.
        click(signs, "llsign11");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Open Pisces Horoscope now?", text(confirm, "tvdialogcrtitle"));
        click(confirm, "lldialogcr1");
        assertEquals("https://link.example/12h11", started());
    }

    @Test
    public void eachLanguageRowStoresSetsReloadsAndRestarts() throws Exception {
        // The server must be running so that the language change can fetch content in the
        // background.
        ContentServer.start();
        String[] codes = {"de", "en", "es", "fr", "it"};
        // Row r maps to codes[r - 1], so the loop ends on row 1, German, whose fetched content is
        // checked after the loop.
        for (int row : new int[] {2, 3, 4, 5, 1}) {
            click(tap(R.id.itemlanguage), "lllanguage" + row);
            // Each choice is saved under languagelocale and applied to the screen's configuration.
            assertEquals(codes[row - 1], prefs.getString("languagelocale", null));
            assertEquals(codes[row - 1], screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // Each choice restarts the app at Splash with FLAG_ACTIVITY_CLEAR_TOP and shows a
            // confirming toast.
            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("Language updated", ShadowToast.getTextOfLatestToast());
        }
        // The last choice, German, has its content fetched.
        String german = String.join("", Files.readAllLines(Paths.get("stubs/content/data/src/source_de_1.txt")));
        // The fetch finishes off the test thread, so this polls every 25 ms for at most 200
        // rounds, about five seconds.
        for (int i = 0; i < 200 && !german.equals(FactsRepository.cachedSource2); i++) Thread.sleep(25);
        assertEquals(german, FactsRepository.cachedSource2);
    }

    @Test
    public void languageCodesAndTheirEnglishFallback() {
        // The default locale is JVM-wide, so it is restored in finally to keep later tests
        // unaffected.
        Locale system = Locale.getDefault();
        try {
            assertTrue(LanguageDialogs.isSupportedLanguage("it"));
            // Only listed codes count: "it" is supported and "id" is not.
            assertFalse(LanguageDialogs.isSupportedLanguage("id"));
            Locale.setDefault(Locale.ITALIAN);
            assertEquals("it", LanguageDialogs.getDefaultLanguage());
            Locale.setDefault(Locale.JAPANESE);
            // An unsupported system language falls back to "en".
            assertEquals("en", LanguageDialogs.getDefaultLanguage());
            // With no language stored it reports true. A stored "es" makes it false, and "de" true
            // again.
            assertTrue(LanguageDialogs.isEnglishOrGerman(prefs));
            // commit writes synchronously, so the next read already sees the value.
            prefs.edit().putString("languagelocale", "es").commit();
            assertFalse(LanguageDialogs.isEnglishOrGerman(prefs));
            prefs.edit().putString("languagelocale", "de").commit();
            assertTrue(LanguageDialogs.isEnglishOrGerman(prefs));
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void rateOpensTheStoreAndFeedbackAnEmail() {
        Dialog please = tap(R.id.itemrate);
        // The second option of the first dialog sends feedback as a plain-text SEND intent to one
        // address.
        click(please, "lldialograte2");
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] {"hello@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The first option closes this dialog and opens a second one, which asks for a store
        // rating.
        click(please, "lldialograte1");
        assertFalse(please.isShowing());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Would you rate it in the store?", text(rate, "tvdialograte"));
        // The store option opens the details page for this package through a market URI.
        click(rate, "lldialograte1");
        assertEquals("market://details?id=taurus.horoscope.daily.free", started());
        prefs.edit().putInt("numsessions", 2).commit();
        // Once rated, no prompt is due even on session 2.
        assertFalse(RatePrompt.shouldShowRatePrompt(prefs));
    }

    @Test
    public void withoutAnEmailAppOrStoreTheRateDialogsStayOpen() {
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device without a mail or store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog please = tap(R.id.itemrate);
        click(please, "lldialograte2");
        // When the mail launch fails the dialog stays open.
        assertTrue(please.isShowing());
        click(please, "lldialograte1");
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate, "lldialograte1");
        assertTrue(rate.isShowing());
        // The rating is recorded even though the store could not be opened.
        assertTrue(prefs.getBoolean("alreadyrated", false));
    }

    @Test
    public void ratePromptIsDueOnEvenSessionsOncePerSession() {
        // Creating Splash starts a new session. From 3, the prompt becomes due even though the
        // shown flag was set beforehand.
        prefs.edit().putInt("numsessions", 3).putBoolean("popratealreadyshown", true).commit();
        Robolectric.buildActivity(Splash.class).create();
        assertTrue(RatePrompt.shouldShowRatePrompt(prefs));
        // Marking it shown within the same session makes it not due again.
        prefs.edit().putBoolean("popratealreadyshown", true).commit();
        assertFalse(RatePrompt.shouldShowRatePrompt(prefs));
    }

    @Test
    public void reminderDialogSchedulesThePickedTimeOnClose() {
        // Allowing exact alarms lets the reminder be set for an exact time.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Dialog reminder = tap(R.id.itemnotification);
        // The default reminder time is 9:00, shown without a leading zero on the hour.
        assertEquals("9:00", text(reminder, "tvtime"));
        click(reminder, "bchangetime");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime plus the positive button mimic a user picking 7:05, and the idle delivers the
        // picker's callback.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:05", text(reminder, "tvtime"));
        // Picking only updates the label; nothing is scheduled until the dialog closes.
        assertNull(alarms.peekNextScheduledAlarm());
        click(reminder, "bclose");
        assertFalse(reminder.isShowing());
        // The expected trigger is today at 7:05:00, or tomorrow if that has passed, so a run at
        // 08:00 expects the next day.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 5);
        at.set(Calendar.SECOND, 0);
        if (at.getTimeInMillis() < System.currentTimeMillis()) at.add(Calendar.DATE, 1);
        // Comparing whole seconds ignores the milliseconds the Calendar keeps from now.
        assertEquals(at.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }
}
