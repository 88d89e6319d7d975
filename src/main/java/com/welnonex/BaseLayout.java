/*
 * Builds the shared frame of a screen: a toolbar that fades in, a navigation drawer that shrinks
 * and slides the content as it opens, per-item red-dot badges and a shimmering featured entry,
 * then routes drawer choices to other activities or dialogs. onCreate fills the static device and
 * date fields, then builds the toolbar, the drawer and the badges in that order, because the badge
 * lookup reads the drawer menu and the drawer listener reads the toolbar. The six content items go
 * through showAdThenNavigate, which either shows an already loaded interstitial and opens the
 * remembered item when it closes, or opens the item at once. The "createdfromad" preference
 * records whether the current screen was opened after an ad, and onCreate then skips loading
 * another. onResume counts the badge flags in preferences and mirrors the count on the drawer
 * toggle and on either a notification or ShortcutBadger.
 */
package com.welnonex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;

import androidx.appcompat.app.AppCompatActivity;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import com.google.android.material.navigation.NavigationView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import androidx.core.app.NotificationCompat;

import config.AppFlags;

import device.DeviceInfo;

import app.dialogs.AppFonts;
import app.dialogs.BadgedDrawerToggle;
import app.dialogs.DialogHelper;
import app.dialogs.GradientBackgrounds;
import app.dialogs.LanguageDialogs;
import app.dialogs.NotificationDialog;
import app.dialogs.RatePrompt;
import app.dialogs.SessionTimer;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;
import java.util.List;

import app.sequence.SignRepository;

import taurus.horoscope.daily.free.R;

public class BaseLayout extends AppCompatActivity {
    /**
     * Serves as the notification id, the PendingIntent request code and, as the string "8880", the
     * channel id and channel name.
     */
    public static int notificationId = 8880;
    public static String notificationChannelId = String.valueOf(notificationId);
    /**
     * Static and overwritten by every onCreate, so it holds the day on which the most recent
     * screen was created.
     */
    public static int dayOfYear;
    public static float screenWidth;
    public static float screenHeight;
    public static String deviceModel;
    public static String packageName;
    public static int packageHash;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    static int fadeoutColor;
    public NavigationView navigationView;
    FrameLayout contentContainer;
    BadgedDrawerToggle drawerToggle;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    SessionTimer sessionTimer;
    AppCompatSpinner signSpinner;
    InterstitialAd interstitialAd;
    NotificationManager notificationManager;
    /**
     * The drawer item chosen last, read by openSelectedScreen both directly and from the ad
     * callbacks. Android resource ids are never 0, so before any choice this value falls into the
     * default branch that opens HorosContent.
     */
    int selectedItemId;
    /**
     * These five views stay null until setupBadges runs, and updateBadges relies on that having
     * happened in onCreate.
     */
    public ImageView horosBadge;
    public ImageView luckyNumbersBadge;
    public ImageView compatibilityBadge;
    public ImageView fensaVoBadge;
    public ImageView traitsBadge;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_base_layout);
        deviceModel = DeviceInfo.getModel(this);
        screenWidth = DeviceInfo.getScreenWidth();
        screenHeight = DeviceInfo.getScreenHeight();
        packageName = this.getPackageName();
        // The result is later passed to GradientBackgrounds to pick the notification colour.
        packageHash = SignRepository.indexOfSign(packageName);

        Calendar cal = Calendar.getInstance();
        dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        // The application context's default preferences are used, so every screen built on this
        // class reads and writes the same flags.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // A single editor is reused for every write, and commit is called after each change so the
        // write is on disk before the next screen reads it.
        preferencesEditor = preferences.edit();
        sessionTimer = new SessionTimer(preferences);
        fadeoutColor = getResources().getColor(R.color.fadeout);
        contentContainer = findViewById(R.id.container);
        // Fonts are loaded once per process and reused while the static font field stays set.
        if (AppFonts.aileronThinFont == null) new AppFonts(this);

        // The drawer listener set up in setupNavigationDrawer reads toolbar, and setupBadges reads
        // the drawer menu, so this order must hold.
        setupToolbar();
        setupNavigationDrawer();
        setupBadges();


        //load an interstitial unless this screen was opened right after an ad
        if (shouldShowInterstitial() && !preferences.getBoolean("createdfromad",false)) {
            loadInterstitialAd();
        }

    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state restore makes the toggle icon match whether the drawer was left
        // open or closed.
        drawerToggle.syncState();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to the drawer toggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to hear about configuration changes so that its icon is set up again with
        // the new resources.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupNavigationDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nvView);
        //set navigation view width to 1.1 times of half of the screen
        navigationView.getLayoutParams().width = (int)(((screenWidth/2)*1.1f));
        getMenuInflater().inflate(R.menu.nav_drawer, navigationView.getMenu());
        //get rid of the item highlights by setting all items as checkable
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            // Making each item checkable and unchecked leaves no item shown as highlighted.
            navigationView.getMenu().getItem(i).setCheckable(true).setChecked(false);
        }
        drawerLayout.setScrimColor(fadeoutColor);
        //handle drawer panel closing when touched outside
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        //a listener passing drawer events to this class
        drawerToggle = new BadgedDrawerToggle(this, drawerLayout, 0 , 0) {
            // Used only on the pre-Honeycomb path, where each ScaleAnimation has to start from the
            // scale left by the previous slide event.
            float previousScale = 1f;
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                //the further right the main layout goes, the smaller the content is
                float moveFactor = (drawerView.getWidth() * slideOffset);
                //on slide value is between 0 .. 1, we use that as our scale factor
                float factor = 1f;
                // The scale goes linearly from 1 when closed to 0.8 when fully open; at an offset
                // of 0.5 it is 1 - 0.2 * 0.5 = 0.9.
                float scale = factor - ((factor - 0.8f) * slideOffset);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentContainer.setScaleX(scale);
                    contentContainer.setScaleY(scale);
                } else {
                    //for older versions use animate to resize
                    ScaleAnimation anim = new ScaleAnimation(
                            previousScale, scale, previousScale, scale,
                            contentContainer.getWidth() / 2, contentContainer.getHeight() / 2);
                    // A zero duration with fill-after applies the new scale at once and keeps it,
                    // which copies setScaleX/Y on old versions.
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    contentContainer.startAnimation(anim);
                    previousScale = scale;
                }
                contentContainer.setTranslationX(moveFactor);
                // The drawer is raised above the translated content so the shrunk content cannot
                // cover it.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
                // The toolbar starts fully transparent and becomes opaque as the drawer opens, for
                // example alpha 127 at half open and 255 when fully open.
                toolbar.getBackground().setAlpha((int)(255*slideOffset));

            }
            @Override
            public void onDrawerOpened(View drawerView) {
                //open and closed are called after the animation ends
                supportInvalidateOptionsMenu();
            }
            @Override
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //the selected item is remembered so that its screen can be
                //opened after an interstitial ad has been dismissed
                selectedItemId = menuItem.getItemId();
                // The six content screens may be held back by an interstitial; the others, which
                // are dialogs or HorosContent, open at once and clear the after-ad flag.
                switch (menuItem.getItemId()) {
                    case R.id.itemhoroscope:
                    case R.id.itemluckynumbers:
                    case R.id.itemcompatibility:
                    case R.id.itemzodiacfacts:
                    case R.id.itemtraits:
                    case R.id.itemfeatured:
                        showAdThenNavigate();
                        break;
                    default:
                        openSelectedScreen();
                        preferencesEditor.putBoolean("createdfromad",false);
                        preferencesEditor.commit();
                }
                return true;
            }
        });



        // The featured item's action view is replaced with a shimmer layout, so its title text
        // shimmers, after a 200 ms delay, over 2500 ms cycles.
        MenuItem featuredMenuItem = navigationView.getMenu().findItem(R.id.itemfeatured);
        featuredMenuItem.setActionView(R.layout.inc_menushimmerlayout);
        ShimmerTextView shimmerTextView = ((RelativeLayout) featuredMenuItem.getActionView()).findViewById(R.id.shimmer_tv);
        shimmerTextView.setText(getString(R.string.menutitlefeatured));
        Shimmer shimmer = new Shimmer();
        shimmer.setStartDelay(200);
        shimmer.setDuration(2500);
        shimmer.start(shimmerTextView);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar background starts transparent; onDrawerSlide raises its alpha as the drawer
        // opens.
        toolbar.getBackground().setAlpha(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //enable toolbar navigation icon to open/close drawer
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else {
                    drawerLayout.openDrawer(Gravity.START);
                    if (shouldShowInterstitial()) loadInterstitialAd();
                }
            }
        });

        ImageView toolbarShareImage = findViewById(R.id.toolbarshare);
        toolbarShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the app's own link string, sent as plain text.
                String appText = getString(R.string.ownDynaLink);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, appText);
                sendIntent.setType("text/plain");
                List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(sendIntent, 0);
                // Every ACTION_SEND handler is checked; when more than one package name contains
                // "facebook", the last match wins. With no match the package stays unset and the
                // system chooses a handler.
                for (ResolveInfo resolver : resInfos) {
                    //the facebook app is preferred if it is installed
                    if (resolver.activityInfo.packageName.toLowerCase().contains("facebook")) {
                        sendIntent.setPackage(resolver.activityInfo.packageName);
                    }
                }
                startActivity(sendIntent);
            }
        });
    }

    //Opens the screen or dialog of the selected drawer item
    private void openSelectedScreen() {
        // The six activity cases break and then close the drawer, while the dialog cases return
        // early so the drawer stays open behind the dialog.
        final Intent intent;
        switch (selectedItemId) {
            case R.id.itemhoroscope:
                intent = new Intent(this, HorosContent.class);
                startActivity(intent);
                break;
            case R.id.itemluckynumbers:
                intent = new Intent(this, LuckyNumbers.class);
                startActivity(intent);
                break;
            case R.id.itemcompatibility:
                intent = new Intent(this, Compatibility.class);
                startActivity(intent);
                break;
            case R.id.itemzodiacfacts:
                intent = new Intent(this, FensaVo.class);
                startActivity(intent);
                break;
            case R.id.itemtraits:
                intent = new Intent(this, Traits.class);
                startActivity(intent);
                break;
            case R.id.itemfeatured:
                intent = new Intent(this, Featured.class);
                startActivity(intent);
                break;
            case R.id.itemchangesign:
                DialogHelper.showOtherSignsDialog(this, preferences);
                return;
            case R.id.itemlanguage:
                LanguageDialogs.showLanguageDialog(this, preferences);
                return;
            case R.id.itemrate:
                RatePrompt.showPleaseRateDialog(this, preferencesEditor);
                return;
            case R.id.itemnotification:
                new NotificationDialog(this, preferences).showDialog();
                return;
            default:
                // An unmatched id, including the initial 0, falls back to the horoscope screen.
                intent = new Intent(this, HorosContent.class);
                startActivity(intent);
        }
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are counted again on each resume, so flags changed on another screen show up on
        // return.
        updateBadges();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the transition animation of the switch this screen is part of.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateBadges() {
        // Each flag that is set makes its red dot visible and adds one to the count shown on the
        // drawer toggle.
        int numberUnopenedScreens = 0;

        if (preferences.getBoolean("showbadgehoros", false)) {
            horosBadge.setVisibility(View.VISIBLE);
            numberUnopenedScreens++;
        }
        else
            horosBadge.setVisibility(View.INVISIBLE);

        if (preferences.getBoolean("showbadgeluckynumbers", false)) {
            luckyNumbersBadge.setVisibility(View.VISIBLE);
            numberUnopenedScreens++;
        }
        else
            luckyNumbersBadge.setVisibility(View.INVISIBLE);

        if (preferences.getBoolean("showbadgecompatibility", false)) {
            compatibilityBadge.setVisibility(View.VISIBLE);
            numberUnopenedScreens++;
        }
        else
            compatibilityBadge.setVisibility(View.INVISIBLE);

        if (preferences.getBoolean("showbadgezodiacfacts", false)) {
            fensaVoBadge.setVisibility(View.VISIBLE);
            numberUnopenedScreens++;
        }
        else
            fensaVoBadge.setVisibility(View.INVISIBLE);

        // Unlike the other four, this flag is on by default, so on a fresh install the traits dot
        // shows and the count reads 1.
        if (preferences.getBoolean("showbadgetraits", true)) {
            traitsBadge.setVisibility(View.VISIBLE);
            numberUnopenedScreens++;
        }
        else
            traitsBadge.setVisibility(View.INVISIBLE);

        // For example, with the horoscope and traits flags set, the toggle shows "2". The
        // notification is always posted with a number of 1, whatever the count.
        if (numberUnopenedScreens > 0) {
            drawerToggle.setBadgeVisible(true);
            drawerToggle.setBadgeText(String.valueOf(numberUnopenedScreens));
            showNotification(1);
        }
        else {
            drawerToggle.setBadgeVisible(false);
            cancelNotification();
        }
    }



    private void setupBadges() {
        // Each of the five menu items has a RelativeLayout action view. All five dots share the id
        // ivreddot, so each lookup is made inside that item's own action view.
        RelativeLayout horosRelativeLayout = (RelativeLayout) navigationView.getMenu().findItem(R.id.itemhoroscope).getActionView();
        horosBadge = horosRelativeLayout.findViewById(R.id.ivreddot);

        RelativeLayout luckyNumbersRelativeLayout = (RelativeLayout) navigationView.getMenu().findItem(R.id.itemluckynumbers).getActionView();
        luckyNumbersBadge = luckyNumbersRelativeLayout.findViewById(R.id.ivreddot);

        RelativeLayout compatibilityRelativeLayout = (RelativeLayout) navigationView.getMenu().findItem(R.id.itemcompatibility).getActionView();
        compatibilityBadge = compatibilityRelativeLayout.findViewById(R.id.ivreddot);

        RelativeLayout fensaVoRelativeLayout = (RelativeLayout) navigationView.getMenu().findItem(R.id.itemzodiacfacts).getActionView();
        fensaVoBadge = fensaVoRelativeLayout.findViewById(R.id.ivreddot);

        RelativeLayout traitsRelativeLayout = (RelativeLayout) navigationView.getMenu().findItem(R.id.itemtraits).getActionView();
        traitsBadge = traitsRelativeLayout.findViewById(R.id.ivreddot);

    }

    private Boolean shouldShowInterstitial() {
        // All five conditions must hold: ads not removed, no ad already held, more than one
        // recorded session, the "isp" flag unset, and the session duration above
        // interstitialDelayMillis / 1000. For example, a delay of 60000 gives a threshold of 60.
        // The boxed result is unboxed at each if.
        return (!AppFlags.adsRemoved.booleanValue() && interstitialAd == null && preferences.getInt("numsessions", 0) > 1 &&
                (!preferences.getBoolean("isp", false)) &&
                //compare the elapsed session time with the interstitial delay
                sessionTimer.getSessionDuration() > AppFlags.interstitialDelayMillis/1000) ? Boolean.TRUE : Boolean.FALSE;
    }



    private void loadInterstitialAd() {
        // Loading only stores the ad; showing happens later, in showAdThenNavigate, when a content
        // item is chosen.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial2id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Callbacks are attached as soon as the ad arrives, so any later show
                        // already has its dismiss and failure handling.
                        interstitialAd = ad;
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                // Restarting the session clock makes the full delay pass again
                                // before shouldShowInterstitial allows the next ad.
                                sessionTimer.markSessionStart();
                                openSelectedScreen();
                                // The flag is what the next onCreate reads to skip loading a new
                                // ad right after this one.
                                preferencesEditor.putBoolean("createdfromad",true);
                                preferencesEditor.commit();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The screen opens without the ad, and the failed ad is dropped.
                                interstitialAd = null;
                                // The navigation the user chose still happens, but the after-ad
                                // flag is left as it was.
                                openSelectedScreen();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The reference is dropped as soon as the ad is on screen, which
                                // clears shouldShowInterstitial's no-ad condition while the
                                // dismiss callback on this ad still fires.
                                interstitialAd = null;
                            }
                        };
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the reference lets a later toolbar tap or onCreate try loading
                        // again.
                        interstitialAd = null;
                    }
                });
    }

    private void showAdThenNavigate() {
        // When an ad is held, navigation waits for its dismiss or show-failure callback, which
        // then opens selectedItemId.
        if (interstitialAd!=null) interstitialAd.show(this);
        else {
            preferencesEditor.putBoolean("createdfromad", false);
            preferencesEditor.commit();
            openSelectedScreen();
        }
    }

    public void cancelNotification() {
        // From API 26 the notification carries the badge, so cancelling it clears the badge. Older
        // versions go through ShortcutBadger instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manager is fetched lazily, because showNotification may not have run yet.
            if (notificationManager==null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(notificationId);
        }
        else {
            if (ShortcutBadger.isBadgeCounterSupported(this)) {
                try {
                    // ShortcutBadger failures are ignored, leaving the launcher badge as it was.
                    ShortcutBadger.removeCountOrThrow(this);
                }
                catch(ShortcutBadgeException e) {}
            }
        }
    }


    public void showNotification(int badgeCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "notification" preference defaults to on. When it is off, only the existing
            // notification is cancelled.
            if (preferences.getBoolean("notification", true)) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        notificationChannelId,
                        notificationChannelId,
                        NotificationManager.IMPORTANCE_MIN);
                // The channel has minimum importance and may show a launcher badge, which is how
                // the count reaches the icon from API 26 on.
                notificationChannel.setShowBadge(true);
                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                //if a notification is triggered before, disable it by triggering cancelall
                notificationManager.cancelAll();
                final Intent splashIntent = new Intent(this, Splash.class);
                // Tapping the notification restarts the app from Splash in a fresh task, clearing
                // any screens that were already open.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same
                // request code, and FLAG_IMMUTABLE is required for newer API levels.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(getResources().getString(R.string.NotificationDefaultTitle))
                        .setContentText(getResources().getString(R.string.NotificationBody))
                        .setSmallIcon(R.mipmap.icon_notif_large)
                        .setColor(GradientBackgrounds.getGradientColors(packageHash)[1])
                        .setNumber(badgeCount)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(notificationId, notification);
            } else {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.cancel(notificationId);
            }
        } else {
            // Below API 26 the count goes through ShortcutBadger, only where it reports itself
            // available. Its failures are ignored.
            if (ShortcutBadger.isBadgeCounterSupported(this)) {
                try {
                    ShortcutBadger.applyCountOrThrow(this, badgeCount);
                }
                catch(ShortcutBadgeException e) {}
            }
        }
    }




}
