package com.welnonex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.views.slidingTab.SlidingTabLayout;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.sequence.FactsRepository;
import config.AppFlags;
import content.ContentServer;
import taurus.horoscope.daily.free.R;

/**
 * The app's start with Robolectric as its host (README): launches the launcher activity from its
 * launcher intent, lets the splash delay pass, taps continue and prints what the daily horoscope
 * screen shows; a screenshot goes to target/horoscope.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the launch so the splash's background fetches have content to reach.
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent picks the class, so this cast fails unless the manifest's launcher
        // activity is Splash.
        Splash splash = (Splash) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        // The content arrives on background threads while the splash waits.
        for (int i = 0; i < 200 && FactsRepository.getCachedSource(2) == null; i++) Thread.sleep(50);
        // The main looper only runs delayed work as its clock is moved, so the splash delay passes
        // here and not in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppFlags.splashDelayMs));
        System.out.println("Splash: " + splash.loadingText.getText());
        // The loading text is the continue control.
        splash.loadingText.performClick();

        // Built from the intent the tap started, so HorosContent gets the same extras the app
        // would pass.
        HorosContent horos = Robolectric.buildActivity(HorosContent.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Sign: " + horos.signSpinner.getSelectedItem());
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) horos.findViewById(R.id.sliding_tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
        ViewPager pager = horos.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also lays out the pages next to the current one. Only the page whose left
            // edge equals the scroll position is on screen.
            if (page.getLeft() == pager.getScrollX())
                System.out.println("Page: " + ((TextView) page.findViewById(R.id.tvhoroscopetext)).getText());
        }

        View root = horos.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out and its width or height is
        // zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/horoscope.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/horoscope.png");
    }
}
