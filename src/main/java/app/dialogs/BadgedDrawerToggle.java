/*
 * An ActionBarDrawerToggle whose arrow drawable is replaced by a BadgeDrawable during
 * construction, so callers can show, hide and relabel a badge on the drawer icon. The badge uses
 * the action bar's themed context when reflection obtains it, otherwise the activity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class BadgedDrawerToggle extends ActionBarDrawerToggle {
    private BadgeDrawable badgeDrawable;

    public BadgedDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Runs after super so the drawable is swapped on a constructed toggle, and it sets
        // badgeDrawable, which both setters dereference.
        setupBadge(activity);
    }

    // Reads the themed context from the toggle's private delegate via reflection; null on any failure.
    private Context getActionBarContext() {
        try {
            Field actionBarField = ActionBarDrawerToggle.class.getDeclaredField("a");
            actionBarField.setAccessible(true);
            Object actionBarImpl = actionBarField.get(this);
            Method method = actionBarImpl.getClass().getDeclaredMethod("getActionBarThemedContext");
            return (Context) method.invoke(actionBarImpl);
        } catch (Exception e) {
            return null;
        }
    }

    private void setupBadge(Activity activity) {
        Context context = getActionBarContext();
        // A null from the reflective lookup falls back to the activity as the badge's context.
        if (context == null) {
            context = activity;
        }
        this.badgeDrawable = new BadgeDrawable(context);
        setDrawerArrowDrawable(this.badgeDrawable);
    }

    public void setBadgeVisible(boolean visible) {
        this.badgeDrawable.setBadgeVisible(visible);
    }

    public void setBadgeText(String text) {
        this.badgeDrawable.setBadgeText(text);
    }
}
