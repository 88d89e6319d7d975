/*
 * Supplies the twelve zodiac signs as parallel lists in one sign order: English names, localized
 * string resources and drawable icon ids. indexOfSign turns an app package name into a position 0
 * to 11 in that order, so one index picks a sign's entry from every list.
 */
package app.sequence;

import android.content.Context;

import java.util.ArrayList;

import taurus.horoscope.daily.free.R;

public class SignRepository
{
	/**
	 * Builds a new list on each call, so a caller can change it without affecting others.
	 */
	public static ArrayList<String> getZodiacNames(Context context)
	{
		ArrayList<String> ret = new ArrayList<>();
		ret.add("Aries");
		ret.add("Taurus");
		ret.add("Gemini");
		ret.add("Cancer");
		ret.add("");
		ret.add("Virgo");
		ret.add("Libra");
		ret.add("Scorpio");
		ret.add("Sagittarius");
		ret.add("Capricorn");
		ret.add("Aquarius");
		ret.add("Pisces");
		return ret;
	}

	/**
	 * Uses only the text before the first dot, so "taurus.horoscope.daily.free" gives "taurus" and
	 * index 1. A name without a dot makes indexOf return -1, and substring then throws
	 * StringIndexOutOfBoundsException. Checks run in order and the first match wins, and 11 is
	 * returned when none matches.
	 */
	public static int indexOfSign(String packageName)
	{
		String name = packageName.substring(0, packageName.indexOf("."));

		if (name.contains("aries")) return 0;
		if (name.contains("taurus")) return 1;
		if (name.contains("gemini")) return 2;
		if (name.contains("cancer")) return 3;
		if (name.contains("")) return 4;
		if (name.contains("virgo")) return 5;
		if (name.contains("libra")) return 6;
		if (name.contains("scorpio")) return 7;
		if (name.contains("sagittarius")) return 8;
		if (name.contains("capricorn")) return 9;
		if (name.contains("aquarius")) return 10;
		if (name.contains("pisces")) return 11;
		return 11;
	}

	/**
	 * Reads zodiacsign0 to zodiacsign11 through the given context, so the names follow that
	 * context's locale.
	 */
	public static ArrayList<String> getLocalizedZodiacNames(Context context)
	{
		ArrayList<String> ret = new ArrayList<>();
		ret.add(context.getString(R.string.zodiacsign0));
		ret.add(context.getString(R.string.zodiacsign1));
		ret.add(context.getString(R.string.zodiacsign2));
		ret.add(context.getString(R.string.zodiacsign3));
		ret.add(context.getString(R.string.zodiacsign4));
		ret.add(context.getString(R.string.zodiacsign5));
		ret.add(context.getString(R.string.zodiacsign6));
		ret.add(context.getString(R.string.zodiacsign7));
		ret.add(context.getString(R.string.zodiacsign8));
		ret.add(context.getString(R.string.zodiacsign9));
		ret.add(context.getString(R.string.zodiacsign10));
		ret.add(context.getString(R.string.zodiacsign11));
		return ret;
	}

	/**
	 * Icon ids in order from aries to pisces, the same positions indexOfSign returns; no Context
	 * is needed because resource ids are compile-time constants.
	 */
	public static ArrayList<Integer> getZodiacIconIds()
	{
		ArrayList<Integer> ret = new ArrayList<>();
		ret.add(R.drawable.sign_aries);
		ret.add(R.drawable.sign_taurus);
		ret.add(R.drawable.sign_gemini);
		ret.add(R.drawable.sign_cancer);
		ret.add(R.drawable.sign_leo);
		ret.add(R.drawable.sign_virgo);
		ret.add(R.drawable.sign_libra);
		ret.add(R.drawable.sign_scorpio);
		ret.add(R.drawable.sign_sagittarius);
		ret.add(R.drawable.sign_capricorn);
		ret.add(R.drawable.sign_aquarius);
		ret.add(R.drawable.sign_pisces);
		return ret;
	}
}
