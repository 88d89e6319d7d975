/*
 * Records a session start time in whole seconds under "timersessionstart" and reports the seconds
 * elapsed since then. Until markSessionStart has been called, the start falls back to the current
 * time, so getSessionDuration returns about 0.
 */
package app.dialogs;

import android.content.SharedPreferences;

public class SessionTimer {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    java.util.Timer timer;

    public SessionTimer(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
        timer = new java.util.Timer(true);
    }

    public long getSessionStart() {
        return preferences.getLong("timersessionstart", System.currentTimeMillis()/1000);
    }

    public long getSessionDuration() {
        return System.currentTimeMillis()/1000 - getSessionStart();
    }

    public void markSessionStart() {
        editor.putLong("timersessionstart", System.currentTimeMillis()/1000);
        editor.commit();
    }
}
