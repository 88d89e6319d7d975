/*
 * Tests the facts screen FensaVo and its pager adapter. The page for the app's own sign shows the
 * day's fact from content loaded through TestContent, coloured and cornered from the fragment's
 * colors and angles arguments, and shares it. With no cached content the page shows a refresh row
 * that fetches from ContentServer and rebuilds the pages. A JSON object held as a source counts as
 * missing. shown builds a single page directly from the adapter to check how the marker zsnm
 * becomes a German or Italian sign name.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.EmojiProvider;
import app.fensavo.FensaVoAdapter;
import app.sequence.FactsRepository;
import app.sequence.SeedGenerator;
import content.ContentServer;
import taurus.horoscope.daily.free.R;

@RunWith(RobolectricTestRunner.class)
public class FensaVoTest {
    /**
     * The sign's symbol, which starts the fact's share text.
     */
    private static final String TAURUS = new String(Character.toChars(0x2649));

    private static FensaVo open() {
        FensaVo fensa = Robolectric.buildActivity(FensaVo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return fensa;
    }

    /**
     * The pager sits on item 1, the own sign. Child order need not follow item order, so the page
     * on screen is the child whose left edge equals the scroll position.
     */
    private static View shownPage(FensaVo fensa) {
        ViewPager pager = fensa.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    private static TextView body(View page) {
        return page.findViewById(R.id.tvzodiacfactsbody);
    }

    private static String todaysTaurusFact() throws Exception {
        // The own sign's fact is item 1 of offset + 12 * i, wrapped at 636. For example, an offset
        // of 630 gives 642 % 636 = 6.
        int id = (new SeedGenerator(0, BaseLayout.dayOfYear).getShiftedOffset() + 12) % 636;
        return TestContent.text("zodfac/source_en.txt", id, "body").replace("zsnm", "#Taurus");
    }

    @Test
    public void theOwnSignsPageShowsTheDaysFactColouredAndSharesIt() throws Exception {
        TestContent.load("en");
        FensaVo fensa = open();
        View page = shownPage(fensa);
        String fact = todaysTaurusFact();
        assertEquals(fact, body(page).getText().toString());
        // With a fact present, the refresh row is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.llzodiacfactsrefresh).getVisibility());

        Bundle args = fensa.factsFragment.getArguments();
        int[] colors = args.getIntArray("colors"), angles = args.getIntArray("angles");
        // Neighbouring pages never share a colour or a corner angle.
        for (int i = 1; i < 12; i++) {
            assertNotEquals(colors[i - 1], colors[i]);
            assertNotEquals(angles[i - 1], angles[i]);
        }
        // The shown page uses colors[1]: pair[0] colours the text and pair[1] fills the
        // background.
        int[] pair = EmojiProvider.getColorPair(colors[1]);
        assertEquals(pair[0], body(page).getCurrentTextColor());
        GradientDrawable background = (GradientDrawable) body(page).getBackground();
        assertEquals(pair[1], background.getColor().getDefaultColor());
        float small = fensa.getResources().getDimensionPixelSize(R.dimen._7sdp);
        float big = fensa.getResources().getDimensionPixelSize(R.dimen._80sdp);
        // The eight radii are x/y pairs, so i / 2 is the corner. The corner equal to angles[1] is
        // small and the rest big, so angles[1] = 2 makes indices 4 and 5 small.
        for (int i = 0; i < 8; i++)
            assertEquals(i / 2 == angles[1] ? small : big, background.getCornerRadii()[i], 0f);

        page.findViewById(R.id.rlwhatsappbuttonwrapper).performClick();
        assertEquals(TAURUS + " " + fact + " #Horoscope\nhttps://link.example/taurus",
                shadowOf(fensa).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutFactsARefreshTapFetchesThemAndRebuildsThePages() throws Exception {
        // Emptying the cache makes the page show the no-connection text and the refresh row.
        TestContent.clear();
        FensaVo fensa = open();
        View page = shownPage(fensa);
        assertEquals(fensa.getString(R.string.noconnectiontitle), body(page).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llzodiacfactsrefresh).getVisibility());

        ContentServer.start();
        page.findViewById(R.id.llzodiacfactsrefresh).performClick();
        // The fetch runs in the background, so this polls source 7 every 50 ms, for up to about
        // ten seconds.
        for (int i = 0; i < 200 && FactsRepository.getCachedSource(7) == null; i++) Thread.sleep(50);
        // the pages are rebuilt when the icon's rotation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The rebuild replaced the page views, so the shown page is looked up again.
        page = shownPage(fensa);
        assertEquals(todaysTaurusFact(), body(page).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.llzodiacfactsrefresh).getVisibility());
    }

    @Test
    public void aSourceHoldingAnObjectCountsAsMissing() {
        // A JSON object instead of an array makes lookupValue return the fallback. clear then
        // resets the static cache for later tests.
        FactsRepository.cachedSource7 = "{\"error\": \"busy\"}";
        assertEquals("none", FactsRepository.lookupValue(7, 0, "none"));
        TestContent.clear();
    }

    /** The text a page shows for a single fact in a language. */
    private static String shown(String language, int sign, String fact) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The language goes both into prefs and into the adapter's arguments.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("languagelocale", language).commit();
        // Source 7 holds one entry, and all ids are 0, so every sign's page takes that entry's
        // body.
        FactsRepository.cachedSource7 = new JSONArray().put(new JSONObject().put("", 0).put("body", fact)).toString();
        Bundle args = new Bundle();
        args.putString("languagelocale", language);
        args.putIntArray("ids", new int[12]);
        args.putIntArray("colors", new int[12]);
        args.putIntArray("angles", new int[12]);
        // instantiateItem builds the page for the given sign index inside a bare FrameLayout.
        View page = (View) new FensaVoAdapter(context, args).instantiateItem(new FrameLayout(context), sign);
        return body(page).getText().toString();
    }

    @Test
    public void germanTakesTheDativeNameOnlyAfterAPrepositionBeforeTheMarker() throws Exception {
        // "bei" or "Mit" before the marker gives the dative name, while "Typisch" keeps the plain
        // one.
        assertEquals("Gerade bei Zwillingen zählt der erste Eindruck viel.", shown("de", 2, "Gerade bei zsnm zählt der erste Eindruck viel."));
        assertEquals("Mit Löwen wird es nie langweilig.", shown("de", 4, "Mit zsnm wird es nie langweilig."));
        assertEquals("Typisch Schütze: geht gern mit Freunden aus.", shown("de", 8, "Typisch zsnm: geht gern mit Freunden aus."));
    }

    @Test
    public void italianFillsEitherTagAndCapitalisesTheStart() throws Exception {
        // <zsnm> takes the name with its article and <zsnmprep> merges it with the preposition.
        // The first letter is capitalised, so "il" becomes "Il".
        assertEquals("L'Ariete ama i viaggi lunghi.", shown("it", 0, "<zsnm> ama i viaggi lunghi."));
        assertEquals("Il carattere dei Pesci è dolce.", shown("it", 11, "il carattere <zsnmprep> è dolce."));
    }
}
