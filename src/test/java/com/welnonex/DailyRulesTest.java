/*
 * Checks the day-seeded picks of SeedGenerator and the text shortening of EmojiProvider.truncate,
 * with no device needed. The first test sweeps every sign 0..11 and every day 1..366 and bounds
 * each pick. The second builds generators for the same day and for the next day, to show that the
 * picks depend only on sign and day and that they move on daily. The last test pins truncate's
 * output on a few short inputs.
 */
package com.welnonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import app.dialogs.EmojiProvider;
import app.sequence.SeedGenerator;

public class DailyRulesTest {

    /**
     * distinct().count() matches the length only when no value repeats, so together with the range
     * loop this asserts exactly count different values, each in [0, range).
     */
    private static void assertDistinctIn(int[] picks, int count, int range) {
        assertEquals(count, picks.length);
        assertEquals(count, Arrays.stream(picks).distinct().count());
        for (int pick : picks) assertTrue(pick >= 0 && pick < range);
    }

    @Test
    public void picksAreDistinctAndInRangeForEverySignAndDay() {
        for (int sign = 0; sign < 12; sign++)
            for (int day = 1; day <= 366; day++) {
                SeedGenerator seeds = new SeedGenerator(sign, day);
                assertDistinctIn(seeds.pickSixDistinct(), 6, 49);      // a lottoball1..49 each
                int[] signs = seeds.pickFourDistinct(), percentages = seeds.pickFourWithBonus();
                assertDistinctIn(signs, 4, 12);
                // The allowed band rises with the bonus. With own sign 1, a picked sign 5 gives 5
                // % 4 == 1 % 4 and bonus 20, so the band is 55..100. A picked 3 gives bonus 10
                // through parity, so 45..100. A picked 2 gives 0, so 35..90.
                for (int i = 0; i < 4; i++) {
                    // +20 for the own element, +10 for the matching one
                    int bonus = signs[i] % 4 == sign % 4 ? 20 : signs[i] % 2 == sign % 2 ? 10 : 0;
                    assertTrue(percentages[i] >= 35 + bonus && percentages[i] <= Math.min(100, 90 + bonus));
                }
                // The offset stays within 0..635 and the secondary value within 0..39.
                assertTrue(seeds.getShiftedOffset() >= 0 && seeds.getShiftedOffset() < 636);
                assertTrue(seeds.getSecondaryValue() >= 0 && seeds.getSecondaryValue() < 40);
            }
    }

    @Test
    public void picksHoldAllDayAndChangeTheNextDay() {
        // Stops at 365 so that day + 1 never passes the 366 days swept above.
        for (int day = 1; day < 366; day++) {
            SeedGenerator today = new SeedGenerator(1, day), again = new SeedGenerator(1, day), next = new SeedGenerator(1, day + 1);
            // Equal arrays from two separate generators show the picks come only from the sign and
            // day inputs.
            assertArrayEquals(today.pickSixDistinct(), again.pickSixDistinct());
            assertArrayEquals(today.pickFourWithBonus(), again.pickFourWithBonus());
            // Compatibility asks for the signs again after the percentages
            assertArrayEquals(today.pickFourDistinct(), again.pickFourDistinct());

            // Lucky numbers must change every day. For compatibility, only the signs and the
            // percentages taken together must differ, so either one alone may repeat.
            assertFalse(Arrays.equals(today.pickSixDistinct(), next.pickSixDistinct()));
            assertFalse(Arrays.equals(today.pickFourDistinct(), next.pickFourDistinct())
                    && Arrays.equals(today.pickFourWithBonus(), next.pickFourWithBonus()));
            assertNotEquals(today.getSecondaryValue(), next.getSecondaryValue());
            // FensaVo shows the facts offset + 12 * i: none of them comes back the next day
            SeedGenerator facts = new SeedGenerator(0, day), nextFacts = new SeedGenerator(0, day + 1);
            // floorMod keeps the difference in 0..11 even when the next offset is smaller. For
            // example, offsets 600 then 10 give floorMod(-590, 12) = 10, which is not 0, so the
            // set shifts off the old facts.
            assertNotEquals(0, Math.floorMod(nextFacts.getShiftedOffset() - facts.getShiftedOffset(), 12));
        }
    }

    @Test
    public void truncateEndsWithDotsWithinMaxWithoutSplittingPairsOrLeavingSpaces() {
        // A string already within max comes back unchanged.
        assertEquals("abcde", EmojiProvider.truncate("abcde", 5));
        // "abcdef" at max 5 keeps two characters plus three dots, so the result is exactly max
        // long.
        assertEquals("ab...", EmojiProvider.truncate("abcdef", 5));
        // The kept "ab " loses its trailing space before the dots are added.
        assertEquals("ab...", EmojiProvider.truncate("ab  cdef", 6));
        // Keeping two chars would cut the surrogate pair in half, so the whole pair is dropped and
        // only "a" stays.
        assertEquals("a...", EmojiProvider.truncate("a" + new String(Character.toChars(0x1F600)) + "bcd", 5));
        // A max below 3 still yields the three dots rather than an empty or negative cut.
        assertEquals("...", EmojiProvider.truncate("abcdef", 2));
    }
}
