/*
 * Manages a daily reminder alarm through AlarmManager, driven by three preferences: the
 * "notification" flag (default true) plus "notifhour" and "notifmin", whose defaults come from
 * string resources. refreshReminder is the static entry point: it cancels the alarm when the flag
 * is off, or schedules the next occurrence of the stored time. showDialog offers an on/off toggle
 * and a time picker that write those same preferences. Every PendingIntent here targets
 * AlarmReceiver with request code 0 and no extras, so all cancel and schedule calls address one
 * and the same alarm. Closing the dialog calls refreshReminder, and that is when a newly picked
 * time is actually scheduled.
 */
package app.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welnonex.BaseLayout;
import com.tools.AlarmReceiver;

import java.util.Calendar;

import display.ScreenScale;
import taurus.horoscope.daily.free.R;

public class NotificationDialog {
    SharedPreferences preferences;
    Context context;
    /**
     * timeValue, setTimeLabel and changeTimeButton are bound inside showDialog and are later
     * changed by the toggle and by ReminderTimeListener, so they are only usable after showDialog
     * has run.
     */
    private TextView timeValue;
    private TextView setTimeLabel;
    /**
     * A new picker is created on each tap of the change-time button. ReminderTimeListener hides
     * the current one through this field.
     */
    private TimePickerDialog timePickerDialog = null;
    private Button changeTimeButton;





    public NotificationDialog(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }



    /*
     Resets previously scheduled alarm
     */

    public static void refreshReminder(Context context, SharedPreferences prefs) {
        // setNotificationEnabled both reads the flag and, when it is off, cancels the alarm.
        // Scheduling follows only when it returns true.
        if(setNotificationEnabled(context, prefs)) {
            scheduleAlarm(context,prefs);
        }
    }



    /**
     * Returns the stored flag. When the flag is false, it cancels the pending alarm. When it is
     * true, including when the key was never written and the default applies, it writes true back,
     * so the key exists after the first call.
     */
    private static Boolean setNotificationEnabled(Context context, SharedPreferences prefs) {
        Boolean enabled = Boolean.valueOf(prefs.getBoolean("notification", true));

        if(!enabled) {
            final AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The Intent and request code match those used in scheduleAlarm. PendingIntent lookup
            // compares these, so the cancel reaches the alarm that scheduleAlarm set.
            PendingIntent displayIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            am.cancel(displayIntent);
            enabled = Boolean.valueOf(false);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("notification", true);
            editor.commit();
            enabled = Boolean.valueOf(true);
        }
        return enabled;
    }

    /*
     Set alarm schedule
     */
    private static void scheduleAlarm(Context context, SharedPreferences prefs) {
        Calendar calNotification = Calendar.getInstance();
        // Hour and minute come from preferences, falling back to the string resources parsed with
        // Integer.parseInt. Those resources must hold plain integers, or parsing throws
        // NumberFormatException.
        calNotification.set(Calendar.HOUR_OF_DAY, prefs.getInt("notifhour",
                Integer.parseInt(context.getString(R.string.notificationHours))));
        calNotification.set(Calendar.MINUTE, prefs.getInt("notifmin", Integer.parseInt(context
                .getString(R.string.notificationMinutes))));
        // Seconds are zeroed so the alarm targets the start of the chosen minute rather than the
        // current second.
        calNotification.set(Calendar.SECOND, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intentAlarm,
                PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        // Any earlier alarm is cancelled first. It stays cancelled if the exact-alarm check below
        // returns early.
        am.cancel(alarmIntent);
        // A time already past today moves to tomorrow. At 21:15, a stored 20:30 becomes tomorrow
        // at 20:30, while a stored 22:00 stays today.
        if(calNotification.getTimeInMillis() < System.currentTimeMillis()) {
            calNotification.add(Calendar.DAY_OF_MONTH, 1);
        }
        // On API level S and later, if exact alarms are not allowed, the method returns with no
        // alarm set, having already cancelled the old one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            return;
        }
        // Below M a plain set is used; from M on, setExactAndAllowWhileIdle lets the alarm fire in
        // idle mode. Both set a single one-shot alarm, and nothing in this method repeats it.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            am.set(AlarmManager.RTC_WAKEUP, calNotification.getTimeInMillis(), alarmIntent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calNotification.getTimeInMillis(), alarmIntent);
        }
    }


    public void showDialog() {
        // One editor serves the whole dialog. Both toggle branches commit through it.
        final SharedPreferences.Editor editor = preferences.edit();

        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_notification);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Back presses and outside taps are ignored, so bclose is the only way to close the
        // dialog, and closing therefore always runs refreshReminder.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //set dialog width
        LinearLayout llnotifwrapper = dialog.findViewById(R.id.llnotifwrapper);
        android.view.ViewGroup.LayoutParams dialogParams = llnotifwrapper.getLayoutParams();

        // Same width formula as the other dialogs: the screen width times the ScreenScale ratio
        // for the device model.
        int dialogWidth = (int)(BaseLayout.screenWidth*ScreenScale.dialogWidthRatio(BaseLayout.deviceModel));
        dialogParams.width = dialogWidth;
        llnotifwrapper.setLayoutParams(dialogParams);


        TextView tvdailyreminder = dialog.findViewById(R.id.tvdailyreminder);
        setTimeLabel = dialog.findViewById(R.id.tvsettime);
        timeValue = dialog.findViewById(R.id.tvtime);

        changeTimeButton = dialog.findViewById(R.id.bchangetime);

        final Button btogglenotif = dialog.findViewById(R.id.btogglenotif);
        btogglenotif.setScaleX(0.9f);
        btogglenotif.setScaleY(0.8f);
        // The initial state mirrors the stored flag. When it is off, the time row is hidden with
        // INVISIBLE, which keeps its space so the layout does not shift when it reappears.
        if (preferences.getBoolean("notification", true)) {
            btogglenotif.setBackgroundResource(R.drawable.notif_on);
        }
        else {
            btogglenotif.setBackgroundResource(R.drawable.notif_off);

            timeValue.setVisibility(View.INVISIBLE);
            changeTimeButton.setVisibility(View.INVISIBLE);
            setTimeLabel.setVisibility(View.INVISIBLE);

        }


        btogglenotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The stored flag is re-read on each tap instead of being held locally, so each
                // tap flips whatever was last committed.
                if(preferences.getBoolean("notification", true)) {
                    editor.putBoolean("notification", false);
                    editor.commit();
                    btogglenotif.setBackgroundResource(R.drawable.notif_off);

                    timeValue.setVisibility(View.INVISIBLE);
                    changeTimeButton.setVisibility(View.INVISIBLE);
                    setTimeLabel.setVisibility(View.INVISIBLE);

                    NotificationManager notificationManager;
                    // On API level O and later, any notification currently shown under
                    // BaseLayout.notificationId is removed as well; below O it is left in place.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(BaseLayout.notificationId);
                    }
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    Intent myIntent = new Intent(context, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);
                    // Cancels the alarm through a PendingIntent matching the one scheduleAlarm
                    // creates.
                    alarmManager.cancel(pendingIntent);

                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.notifdisabled), Toast.LENGTH_SHORT).show();
                }
                else {
                    editor.putBoolean("notification", true);
                    editor.commit();
                    btogglenotif.setBackgroundResource(R.drawable.notif_on);

                    timeValue.setVisibility(View.VISIBLE);
                    changeTimeButton.setVisibility(View.VISIBLE);
                    setTimeLabel.setVisibility(View.VISIBLE);

                    // Turning the reminder on schedules it at once, using the stored time or the
                    // resource defaults.
                    scheduleAlarm(context,preferences);
                    Toast.makeText(context, context.getString(R.string.notifenabled), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Resource defaults, used here and by the picker whenever no time has been stored yet.
        int hour = Integer.parseInt(context.getString(R.string.notificationHours));
        int min = Integer.parseInt(context.getString(R.string.notificationMinutes));

        String paddedMinutes = String.valueOf(preferences.getInt("notifmin", min));
        // Minutes below 10 get a leading zero, while the hour is never padded: 8 and 5 display as
        // "8:05", and 20 and 30 as "20:30".
        if (preferences.getInt("notifmin", min) >= 0 && preferences.getInt("notifmin", min) <= 9) {
            paddedMinutes = "0" + String.valueOf(preferences.getInt("notifmin", min));
        }
        timeValue.setText(String.valueOf(preferences.getInt("notifhour", hour)) + ":" + paddedMinutes);


        changeTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens at the stored (or default) time, and the final true argument
                // selects 24-hour mode.
                timePickerDialog = new TimePickerDialog(v.getContext(),R.style.AppThemeLight,
                        new ReminderTimeListener(context, preferences),
                        preferences.getInt("notifhour", hour), preferences.getInt("notifmin", min), true);
                timePickerDialog.show();
            }
        });
        Button bclose = dialog.findViewById(R.id.bclose);
        bclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-checks the flag and schedules the current stored time, including a time
                // picked in this dialog session.
                dialog.dismiss();
                refreshReminder(context, preferences);

            }
        });



        dialog.show();

    }


    /**
     * A non-static inner class, so it can reach the enclosing dialog's timePickerDialog and
     * timeValue fields.
     */
    private class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
        SharedPreferences preferences;
        Context context;
        public ReminderTimeListener(Context context, SharedPreferences preferences) {
            this.context = context;
            this.preferences = preferences;
        }
        // the callback received when the user "sets" the Time in the dialog

        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            // The new time is only saved here; the alarm is rescheduled when the dialog is closed
            // through bclose.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("notifhour", hour);
            editor.putInt("notifmin", min);
            editor.commit();

            // Hides the picker instance held in the outer field, which is the one most recently
            // created.
            timePickerDialog.hide();
            String paddedMinutes = String.valueOf(min);
            // The same zero padding as in showDialog, so the label and the toast read, for
            // example, "7:03".
            if (min >= 0 && min <= 9) {
                paddedMinutes = "0" + String.valueOf(min);
            }
            timeValue.setText(String.valueOf(hour) + ":" +  paddedMinutes);

            Toast.makeText(context,context.getString(R.string.notifnewtimeset) + " " + String.valueOf(hour) + ":" +  paddedMinutes, Toast.LENGTH_SHORT).show();

        }
    }
}
