/*
 * Tests of the daily reminder. The hour and minute stored in preferences decide when an RTC_WAKEUP
 * alarm fires. The alarm's broadcast posts a notification under BaseLayout.notificationId and
 * schedules the next alarm. The toggle in the reminder dialog opened from Featured cancels both.
 * If exact alarms are not allowed, no alarm is scheduled.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tools.AlarmReceiver;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import app.dialogs.NotificationDialog;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The shadows wrap the application's system services, so the tests see what the app scheduled
     * and posted.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void grantExactAlarms() {
        // This permission flag is static and one test turns it off, so each test starts with it
        // on.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private Notification posted() {
        return notifications.getNotification(BaseLayout.notificationId);
    }

    /** Stores the reminder time at now plus the minutes; returns when it next comes, in seconds. */
    private long storeTime(int minutesFromNow) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesFromNow);
        prefs.edit().putInt("notifhour", at.get(Calendar.HOUR_OF_DAY)).putInt("notifmin", at.get(Calendar.MINUTE)).commit();
        // The stored time has whole minutes only, so seconds are zeroed to match the alarm.
        at.set(Calendar.SECOND, 0);
        // A time already past today fires tomorrow: at 00:00:30, -1 stores 23:59 of the day
        // before, and adding a day gives 23:59 today.
        if (minutesFromNow < 0) at.add(Calendar.DATE, 1);
        // Seconds, because the tests compare against triggerAtTime / 1000 to drop the
        // milliseconds.
        return at.getTimeInMillis() / 1000;
    }

    @Test
    public void eachStartSchedulesTheReminderWhichPostsAndReschedules() throws Exception {
        long tomorrow = storeTime(-1);
        // create() alone is enough for Splash to schedule the alarm.
        Robolectric.buildActivity(Splash.class).create();
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(tomorrow, alarm.triggerAtTime / 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // getNextScheduledAlarm removed the alarm it returned, so a null peek proves only one was
        // scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        alarm.operation.send();
        // Sending the PendingIntent queues the broadcast; the idle runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = posted();
        assertEquals("Your daily horoscope", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today's horoscope is ready for you.", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Splash.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored time is still past for today, so the reschedule targets the same time
        // tomorrow.
        assertEquals(tomorrow, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void aTimeAheadIsTodayAndNoExactAlarmsMeansNone() {
        long today = storeTime(2);
        NotificationDialog.refreshReminder(app, prefs);
        // Two minutes ahead is still today, so no day is added.
        assertEquals(today, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        NotificationDialog.refreshReminder(app, prefs);
        // The refresh without permission also removed the alarm it had just scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void turningRemindersOffCancelsAlarmAndNotification() {
        Robolectric.buildActivity(Splash.class).create();
        ActivityController<Featured> controller = Robolectric.buildActivity(Featured.class).setup();
        Featured screen = controller.get();
        assertNotNull(alarms.peekNextScheduledAlarm());
        // Featured's setup has posted a notification under the same id.
        assertNotNull(posted());
        screen.navigationView.getMenu().performIdentifierAction(R.id.itemnotification, 0);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // Turning the reminder off cancels the alarm and removes the posted notification together.
        reminder.findViewById(R.id.btogglenotif).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(posted());
        reminder.findViewById(R.id.bclose).performClick();
        // Even if the broadcast still arrives, the off setting keeps it from posting or
        // rescheduling.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(posted());
        // Nor do the badges post theirs.
        controller.pause().resume();
        assertNull(posted());

        screen.navigationView.getMenu().performIdentifierAction(R.id.itemnotification, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btogglenotif).performClick();
        // The same toggle turns the reminder back on and schedules a new alarm.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
