/*
 * Lets the user pick the app's UI language from five codes and applies the choice.
 * getDefaultLanguage resolves a fallback from the device locale, using "en" when that locale is
 * not in languageCodes. showLanguageDialog builds a five-row picker. Each row passes one code to
 * applyLanguage, which stores it under "languagelocale", calls FactsRepository.fetchAll with it,
 * changes the Resources locale through setLocale and then restarts Splash. isEnglishOrGerman reads
 * that same preference back, and uses getDefaultLanguage when nothing has been saved yet.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonex.BaseLayout;
import com.welnonex.Splash;

import java.util.Locale;

import display.ScreenScale;
import app.sequence.FactsRepository;
import taurus.horoscope.daily.free.R;

public class LanguageDialogs {
    /**
     * Order matters: the dialog rows pick entries by array index, not by value, so reordering this
     * array changes which language each row applies.
     */
    public static final String languageCodes[] = {"en","fr","es","de","it"};


    /**
     * Example: a device set to Spanish gives "es", while one set to Japanese ("ja") matches no
     * entry and gives "en".
     */
    public static String getDefaultLanguage() {
        String lang = getSystemLanguage();

        if(!isSupportedLanguage(lang)) {
            lang = "en";
        }
        return lang;
    }

    /**
     * Only the language part of the default locale is returned, with no country; a French (Canada)
     * locale gives "fr".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The code is matched with contains rather than equals, so any stored string with "en" or "de"
     * anywhere in it returns true. A stored "it" returns false, and so does a missing key on an
     * Italian device.
     */
    public static Boolean isEnglishOrGerman(SharedPreferences preferences) {
        String language = preferences.getString("languagelocale", getDefaultLanguage());

        if (language.contains("en") || language.contains("de")) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Only the first two characters are compared against each code, and the first hit returns
     * true. The argument must therefore hold at least two characters, because charAt(1) is always
     * read.
     */
    public static Boolean isSupportedLanguage(String lang) {
        for (int i = 0; i < languageCodes.length; ++i) {
            if(lang.charAt(0) == languageCodes[i].charAt(0) && lang.charAt(1) == languageCodes[i].charAt(1)) {
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }


    /**
     * Back and outside taps dismiss the dialog without calling applyLanguage, so nothing is saved
     * and the locale stays as it was.
     */
    public static void showLanguageDialog(final Context context, final SharedPreferences preferences) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_languages);

        // A transparent window background means only the shape drawn by the layout itself shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        //set dialog width
        LinearLayout lllanguages = dialog.findViewById(R.id.lllanguages);
        android.view.ViewGroup.LayoutParams dialogParams = lllanguages.getLayoutParams();


        // Width is the screen width times a per-device-model ratio from ScreenScale; for example,
        // 1080 px with a ratio of 0.8 gives 864 px.
        int width = (int)(BaseLayout.screenWidth*ScreenScale.dialogWidthRatio(BaseLayout.deviceModel));
        dialogParams.width = width;
        lllanguages.setLayoutParams(dialogParams);

        // Flags are square at 12% of the screen width, and the int cast truncates the result: 1080
        // × 0.12 = 129.6 becomes 129 px.
        int flagSize = (int)(BaseLayout.screenWidth * 0.12f);


        //Languages
        LinearLayout language1 = dialog.findViewById(R.id.lllanguage1);
        language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 1 applies index 3, "de". The dialog is dismissed before applyLanguage starts
                // the Splash activity.
                dialog.dismiss();
                applyLanguage(context, preferences,languageCodes[3]);
            }
        });

        TextView tvlanguage1 = dialog.findViewById(R.id.tvlanguage1);
        ImageView ivlanguage1 = dialog.findViewById(R.id.ivlanguage1);
        // The existing params object is changed in place without calling setLayoutParams. This
        // works because show() runs only at the end, before the dialog's first layout pass.
        ivlanguage1.getLayoutParams().width = flagSize;
        ivlanguage1.getLayoutParams().height = flagSize;


        LinearLayout language2 = dialog.findViewById(R.id.lllanguage2);
        language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Row 2 applies index 0, "en".
                applyLanguage(context, preferences,languageCodes[0]);
            }
        });

        TextView tvlanguage2 = dialog.findViewById(R.id.tvlanguage2);
        ImageView ivlanguage2 = dialog.findViewById(R.id.ivlanguage2);
        ivlanguage2.getLayoutParams().width = flagSize;
        ivlanguage2.getLayoutParams().height = flagSize;

        LinearLayout language3 = dialog.findViewById(R.id.lllanguage3);
        language3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Row 3 applies index 2, "es".
                applyLanguage(context, preferences,languageCodes[2]);
            }
        });

        TextView tvlanguage3 = dialog.findViewById(R.id.tvlanguage3);
        ImageView ivlanguage3 = dialog.findViewById(R.id.ivlanguage3);
        ivlanguage3.getLayoutParams().width = flagSize;
        ivlanguage3.getLayoutParams().height = flagSize;

        LinearLayout language4 = dialog.findViewById(R.id.lllanguage4);
        language4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Row 4 applies index 1, "fr".
                applyLanguage(context, preferences,languageCodes[1]);
            }
        });

        TextView tvlanguage4 = dialog.findViewById(R.id.tvlanguage4);
        ImageView ivlanguage4 = dialog.findViewById(R.id.ivlanguage4);
        ivlanguage4.getLayoutParams().width = flagSize;
        ivlanguage4.getLayoutParams().height = flagSize;

        LinearLayout language5 = dialog.findViewById(R.id.lllanguage5);
        language5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Row 5 applies index 4, "it".
                applyLanguage(context, preferences,languageCodes[4]);
            }
        });

        TextView tvlanguage5 = dialog.findViewById(R.id.tvlanguage5);
        ImageView ivlanguage5 = dialog.findViewById(R.id.ivlanguage5);
        ivlanguage5.getLayoutParams().width = flagSize;
        ivlanguage5.getLayoutParams().height = flagSize;



        // Shown only after every width and listener is set, so the first layout already uses the
        // computed sizes.
        dialog.show();
    }


    private static void applyLanguage(Context context, SharedPreferences preferences, String language) {
        //Set locale
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("languagelocale", language);
        // commit writes synchronously, so the new code is stored before fetchAll, setLocale and
        // the restart run.
        editor.commit();
        FactsRepository.fetchAll(language);
        LanguageDialogs.setLocale(context, language);

        //reload content

        Intent intent = new Intent(context, Splash.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if Splash is already in the task, the activities above it
        // are finished instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The toast text is resolved after setLocale has updated these Resources.
        Toast.makeText(context, context.getString(R.string.languageupdated), Toast.LENGTH_SHORT).show();

    }

    /**
     * The code is lower-cased first, so "DE" and "de" give the same Locale. The change is written
     * into this Context's Resources configuration in place.
     */
    public static void setLocale(Context context, String langCode) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(langCode.toLowerCase());
        res.updateConfiguration(conf, dm);
    }

}
