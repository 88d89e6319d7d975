package app.sequence;

import android.content.Context;

import java.util.ArrayList;

import taurus.horoscope.daily.free.R;

public class SignRepository
{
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

	public static int indexOfSign(String filename)
	{
		String file = filename.substring(0, filename.indexOf("."));

		if (file.contains("aries")) return 0;
		if (file.contains("taurus")) return 1;
		if (file.contains("gemini")) return 2;
		if (file.contains("cancer")) return 3;
		if (file.contains("")) return 4;
		if (file.contains("virgo")) return 5;
		if (file.contains("libra")) return 6;
		if (file.contains("scorpio")) return 7;
		if (file.contains("sagittarius")) return 8;
		if (file.contains("capricorn")) return 9;
		if (file.contains("aquarius")) return 10;
		if (file.contains("pisces")) return 11;
		return 11;
	}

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
