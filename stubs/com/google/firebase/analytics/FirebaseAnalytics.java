// Stand-in for Firebase Analytics (an analytics service, not available here): logged events are kept in memory while collection is enabled, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> loggedEvents = new ArrayList<LoggedEvent>();
    // Collection is on until the app turns it off, as in the real service.
    private boolean collectionEnabled = true;

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String MEDIUM = "medium";
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    /**
     * One logged event: its name and a copy of its parameters (an empty bundle when none were
     * given).
     */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    /**
     * One instance per process, whatever context is given.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /**
     * Dropped while collection is disabled.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (this.collectionEnabled) {
            this.loggedEvents.add(new LoggedEvent(name, params != null ? new Bundle(params) : new Bundle()));
        }
    }

    /**
     * The events logged so far, oldest first.
     */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<LoggedEvent>(this.loggedEvents));
    }

    public synchronized void clearLoggedEvents() {
        this.loggedEvents.clear();
    }
}
