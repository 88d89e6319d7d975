package app.sequence;

import java.util.Random;

/**
 * Daily values for one sign. Everything depends only on the sign and the day of the year, so the
 * same inputs give the same results all day, on this object or on a new one.
 */
public class SeedGenerator {

    // number of facts in content source 7 (ids 0..635)
    private static final int FACT_COUNT = 636;
    // number of horoscope texts in content source 2; must match the data files
    private static final int TEXT_COUNT = 40;
    // the bonus for a card of the own element and of the matching element (fire/air, earth/water)
    private static final int SAME_ELEMENT_BONUS = 20;
    private static final int MATCHING_ELEMENT_BONUS = 10;

    private final int sign;
    private final int dayOfYear;

    public SeedGenerator(int sign, int dayOfYear) {
        this.sign = sign;
        this.dayOfYear = dayOfYear;
    }

    /**
     * The day's first fact id in 0..635. Each day moves it by 145, which is one more than a
     * multiple of 12, so the twelve ids FensaVo takes (offset + i * 12) never repeat the day
     * before.
     */
    public int getShiftedOffset() {
        // floorMod keeps the result at or above zero. For example, sign 1 on day 10 gives 53 +
        // 1450 = 1503, and 1503 mod 636 = 231.
        return Math.floorMod(sign * 53 + dayOfYear * 145, FACT_COUNT);
    }

    /**
     * The index of the day's horoscope text in 0..TEXT_COUNT-1. Steps of 7 (coprime to 40) make
     * neighbouring days differ, and the sign shift gives each sign its own text on a day.
     */
    public int getSecondaryValue() {
        // For example, sign 1 on day 10 gives 3 + 70 = 73, and 73 mod 40 = 33.
        return Math.floorMod(sign * 3 + dayOfYear * 7, TEXT_COUNT);
    }

    /**
     * Six distinct numbers in 0..48, in the order drawn.
     */
    public int[] pickSixDistinct() {
        // Each pick uses its own salt, so the picks do not share a random sequence.
        return pickDistinct(newRandom(1), 49, 6);
    }

    /**
     * Four distinct sign indexes in 0..11, in the order drawn.
     */
    public int[] pickFourDistinct() {
        return pickDistinct(newRandom(2), 12, 4);
    }

    /**
     * Four percentages for the signs of pickFourDistinct: a base of 35..90, plus 20 when the card
     * has the own element (sign % 4) or 10 for the matching one (same parity), capped at 100.
     */
    public int[] pickFourWithBonus() {
        // This gives the same signs as pickFourDistinct, since both seed from salt 2.
        int[] signs = pickFourDistinct();
        Random random = newRandom(3);
        int[] percentages = new int[signs.length];
        for (int i = 0; i < signs.length; i++) {
            // nextInt(56) gives 0..55, so the base is 35..90. For example, 85 + 20 = 105 is capped
            // to 100.
            int value = 35 + random.nextInt(56);
            // Signs four apart share an element. Own and other of the same parity count as
            // matching elements.
            int own = Math.floorMod(sign, 4);
            int other = Math.floorMod(signs[i], 4);
            if (own == other) value += SAME_ELEMENT_BONUS;
            else if (own % 2 == other % 2) value += MATCHING_ELEMENT_BONUS;
            percentages[i] = Math.min(value, 100);
        }
        return percentages;
    }

    // a partial shuffle of 0..range-1; the first count entries are the picks
    private static int[] pickDistinct(Random random, int range, int count) {
        int[] pool = new int[range];
        for (int i = 0; i < range; i++) pool[i] = i;
        for (int i = 0; i < count; i++) {
            // j lies in i..range-1, a partial Fisher–Yates step. count must not exceed range.
            int j = i + random.nextInt(range - i);
            int t = pool[i];
            pool[i] = pool[j];
            pool[j] = t;
        }
        int[] picks = new int[count];
        System.arraycopy(pool, 0, picks, 0, count);
        return picks;
    }

    // a fresh Random for each pick, so every call starts over; the salt keeps the picks apart
    private Random newRandom(int salt) {
        // Seeds differ for every sign, day and salt while the day stays below 1000 and the salt
        // below 16. For example, sign 1 on day 10 with salt 2 gives 1010 * 16 + 2.
        long z = (sign * 1000L + dayOfYear) * 16L + salt;
        // mix the bits, since Random gives close first values for close seeds
        z *= 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return new Random(z ^ (z >>> 31));
    }
}
