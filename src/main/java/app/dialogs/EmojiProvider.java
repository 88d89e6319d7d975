package app.dialogs;

/**
 * Colours, emoji and localized sign names for the shared and shown texts. Sign indexes run from
 * 0 (Aries) to 11 (Pisces).
 */
public class EmojiProvider {

    // {text, background} pairs, each readable on its own
    private static final int[][] COLOR_PAIRS = {
            {0xFFFFFFFF, 0xFF5E35B1}, // white on deep purple
            {0xFF1A237E, 0xFFFFF59D}, // indigo on light yellow
            {0xFFFFFFFF, 0xFF00796B}, // white on teal
            {0xFF3E2723, 0xFFFFCC80}, // dark brown on light orange
            {0xFFFFFFFF, 0xFFC2185B}, // white on dark pink
            {0xFF0D47A1, 0xFFBBDEFB}, // dark blue on light blue
            {0xFFFFFFFF, 0xFF37474F}, // white on blue grey
            {0xFF1B5E20, 0xFFC8E6C9}  // dark green on light green
    };

    // number of colour pairs; FensaVo needs at least two to avoid repeating the last one
    public static int emojiCount = COLOR_PAIRS.length;

    private static final int SPARKLES = 0x2728;
    private static final int ARIES_SYMBOL = 0x2648;

    private static final String[] GERMAN = {"Widder", "Stier", "Zwillinge", "Krebs", "Löwe", "Jungfrau",
            "Waage", "Skorpion", "Schütze", "Steinbock", "Wassermann", "Fische"};
    // dative, after mit, zu, von, bei or den
    private static final String[] GERMAN_PREPOSITION = {"Widder", "Stier", "Zwillingen", "Krebs", "Löwen", "Jungfrau",
            "Waage", "Skorpion", "Schützen", "Steinbock", "Wassermann", "Fischen"};
    /**
     * The Italian names carry their article, so callers must not add one.
     */
    private static final String[] ITALIAN = {"l'Ariete", "il Toro", "i Gemelli", "il Cancro", "il Leone", "la Vergine",
            "la Bilancia", "lo Scorpione", "il Sagittario", "il Capricorno", "l'Acquario", "i Pesci"};
    private static final String[] ITALIAN_PREPOSITION = {"dell'Ariete", "del Toro", "dei Gemelli", "del Cancro", "del Leone",
            "della Vergine", "della Bilancia", "dello Scorpione", "del Sagittario", "del Capricorno", "dell'Acquario", "dei Pesci"};
    private static final String[] SPANISH = {"Aries", "Tauro", "Géminis", "Cáncer", "Leo", "Virgo",
            "Libra", "Escorpio", "Sagitario", "Capricornio", "Acuario", "Piscis"};

    // {textColor, backgroundColor} for i in 0..emojiCount-1
    public static int[] getColorPair(int i) {
        // The clone keeps callers from changing the shared table. An index outside 0..emojiCount-1
        // throws.
        return COLOR_PAIRS[i].clone();
    }

    // a general emoji for shared texts: sparkles
    public static int getEmojiCodePoint() {
        return SPARKLES;
    }

    // the zodiac symbol of the sign (U+2648 Aries .. U+2653 Pisces)
    public static int getEmojiCodePoint(int sign) {
        // Nothing checks the range, so only 0..11 gives a zodiac symbol. For example, sign 4 gives
        // 0x264C.
        return ARIES_SYMBOL + sign;
    }

    /**
     * Returns text unchanged when it has at most max chars. Otherwise it is cut and ends with
     * "...", and the dots count inside max, so the result is never longer than max (for a max
     * below 3 it is just "..."). A surrogate pair at the cut is dropped whole.
     */
    public static String truncate(String text, int max) {
        // A null text throws here. For example, ("Hello world", 8) gives "Hello...": the cut is 5
        // and the dots fill the rest.
        if (text.length() <= max) return text;
        int cut = Math.max(0, max - 3);
        // Moving back one keeps a high surrogate from being split from its low half.
        if (cut > 0 && Character.isHighSurrogate(text.charAt(cut - 1))) cut--;
        // no space before the dots
        while (cut > 0 && text.charAt(cut - 1) == ' ') cut--;
        // For example, ("Hello world", 9) cuts at 6, drops the trailing space and also gives
        // "Hello...".
        return text.substring(0, cut) + "...";
    }

    /**
     * These name lookups take 0..11 and throw for any other index.
     */
    public static String getGermanName(int i) {
        return GERMAN[i];
    }

    public static String getGermanNameAfterPreposition(int i) {
        return GERMAN_PREPOSITION[i];
    }

    public static String getItalianName(int i) {
        return ITALIAN[i];
    }

    public static String getItalianNameWithPreposition(int i) {
        return ITALIAN_PREPOSITION[i];
    }

    public static String getSpanishName(int i) {
        return SPANISH[i];
    }
}
