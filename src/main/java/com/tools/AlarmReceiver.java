package com.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.welnonex.BaseLayout;
import com.welnonex.Splash;

import app.dialogs.GradientBackgrounds;
import app.dialogs.NotificationDialog;
import app.sequence.SignRepository;

import taurus.horoscope.daily.free.R;

/**
 * Fired by the daily alarm that NotificationDialog schedules: posts the reminder when
 * notifications are on, then schedules the next day's alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved value, notifications count as on until the user turns them off.
        if (prefs.getBoolean("notification", true)) {
            showReminder(context);
        }
        // Schedules tomorrow's alarm, or cancels it when notifications are off.
        NotificationDialog.refreshReminder(context, prefs);
    }

    private void showReminder(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same channel settings as BaseLayout.showNotification, since both post on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing harmful, and the user's own
            // channel settings are kept.
            NotificationChannel channel = new NotificationChannel(BaseLayout.notificationChannelId,
                    BaseLayout.notificationChannelId, NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        // Tapping the notification starts the app from Splash in a fresh task.
        Intent splashIntent = new Intent(context, Splash.class);
        // Together with NEW_TASK, CLEAR_TASK removes any existing task of the app before Splash
        // starts.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The fixed request code and FLAG_UPDATE_CURRENT reuse one PendingIntent for every
        // reminder. Newer Android versions require a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, BaseLayout.notificationId, splashIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The receiver may run in a fresh process where BaseLayout.packageHash is unset, so the
        // sign comes from the package name.
        int sign = SignRepository.indexOfSign(context.getPackageName());
        Notification notification = new NotificationCompat.Builder(context, BaseLayout.notificationChannelId)
                .setContentIntent(contentIntent)
                .setContentTitle(context.getString(R.string.NotificationDefaultTitle))
                .setContentText(context.getString(R.string.NotificationBody))
                .setSmallIcon(R.mipmap.icon_notif_large)
                .setColor(GradientBackgrounds.getGradientColors(sign)[1])
                .setAutoCancel(true)
                .build();
        // The fixed id replaces the previous reminder instead of adding another.
        manager.notify(BaseLayout.notificationId, notification);
    }
}
