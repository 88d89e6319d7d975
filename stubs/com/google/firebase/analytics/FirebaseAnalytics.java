// Stand-in for Firebase Analytics (an analytics service, not available here): nothing is collected or sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands out one shared instance whose logEvent drops every event, unlike Firebase Analytics, which
 * records them.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String MEDIUM = "medium";
        public static final String ITEM_NAME = "item_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
