/*
 * Builds and shows three pop-up dialogs: a redirect confirmation for one zodiac sign, a redirect
 * confirmation for a featured item, and a grid of the other signs. Each dialog is sized from
 * BaseLayout screen dimensions and looks up strings, drawables and view ids by composed resource
 * names. Confirming opens a URL taken from a string resource with an ACTION_VIEW intent. Tapping a
 * sign in the grid chains into showZodiacDialog and stacks the second dialog on the first.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sequence.SignRepository;

import com.welnonex.BaseLayout;

import taurus.horoscope.daily.free.R;

public class DialogHelper {
    /**
     * Word order depends on language: for English or German the sign name comes first, so sign 4
     * gives the "zodiacsign4" string and then HoroscopeName; otherwise HoroscopeName leads. The
     * result is then wrapped between dialogcrtitle1 and dialogcrtitle2 with single spaces.
     */
    private static String buildZodiacTitle(final Context context, int signIndex, SharedPreferences preferences) {
        String title;
        if (LanguageDialogs.isEnglishOrGerman(preferences)) {
            title = context.getString(context.getResources().getIdentifier("zodiacsign" + signIndex, "string", BaseLayout.packageName)) + " " + context.getString(R.string.HoroscopeName);
        } else {
            title = context.getString(R.string.HoroscopeName) + " " + context.getString(context.getResources().getIdentifier("zodiacsign" + signIndex, "string", BaseLayout.packageName));
        }
        return context.getString(R.string.dialogcrtitle1) + " " + title + " " + context.getString(R.string.dialogcrtitle2);
    }

    /**
     * The astroguide check runs first, so a key containing both substrings gets
     * featuredcardtitle00. A key containing neither uses the literal "astroguide" as its name.
     */
    private static String buildFeaturedTitle(final Context context, String featuredKey) {
        String name = "astroguide";
        if (featuredKey.contains("astroguide")) {
            name = context.getString(context.getResources().getIdentifier("featuredcardtitle00", "string", BaseLayout.packageName));
        } else if (featuredKey.contains("cmh")) {
            name = context.getString(context.getResources().getIdentifier("featuredcardtitle10", "string", BaseLayout.packageName));
        }
        return context.getString(R.string.dialogcrtitle1) + " " + name + " " + context.getString(R.string.dialogcrtitle2);
    }

    /**
     * signIndex indexes both SignRepository lists and must lie within their range. If a composed
     * resource name does not exist, getIdentifier returns 0 and the following getString throws.
     */
    public static void showZodiacDialog(final Context context, final int signIndex, final SharedPreferences preferences) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_confirmredirection);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = dialog.findViewById(R.id.tvdialogcrtitle);
        tvTitle.setText(buildZodiacTitle(context, signIndex, preferences));
        LinearLayout llDialog = dialog.findViewById(R.id.lldialogcr);
        // The dialog is 70% and each button 50% of the screen width, so at 1080 pixels that is 756
        // and 540.
        int dialogWidth = (int) (BaseLayout.screenWidth * 0.7f);
        ViewGroup.LayoutParams dialogParams = llDialog.getLayoutParams();
        dialogParams.width = dialogWidth;
        llDialog.setLayoutParams(dialogParams);
        ImageView ivSign = dialog.findViewById(R.id.ivdialogcrsignpic);
        ivSign.setBackgroundResource(SignRepository.getZodiacIconIds().get(signIndex));
        int buttonWidth = (int) (BaseLayout.screenWidth * 0.5f);
        LinearLayout llConfirm = dialog.findViewById(R.id.lldialogcr1);
        ViewGroup.LayoutParams confirmParams = llConfirm.getLayoutParams();
        confirmParams.width = buttonWidth;
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link name is "DynaLink12H" followed by this sign's entry from
                // getZodiacNames, so each sign needs its own string resource. The dialog stays
                // open after the intent starts.
                String signCode = SignRepository.getZodiacNames(context).get(signIndex);
                String url = context.getString(context.getResources().getIdentifier("DynaLink12H" + signCode, "string", BaseLayout.packageName));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(webIntent);
            }
        });
        LinearLayout llClose = dialog.findViewById(R.id.lldialogcr2);
        ViewGroup.LayoutParams closeParams = llClose.getLayoutParams();
        closeParams.width = buttonWidth;
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout and sizing as showZodiacDialog, but the title, icon and link all come
     * from featuredKey. Only the link name is upper-cased, so key "cmh" uses drawable "iconcmh"
     * and string "DynaLinkCMH".
     */
    public static void showFeaturedDialog(final Context context, final String featuredKey) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_confirmredirection);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = dialog.findViewById(R.id.tvdialogcrtitle);
        tvTitle.setText(buildFeaturedTitle(context, featuredKey));
        LinearLayout llDialog = dialog.findViewById(R.id.lldialogcr);
        int dialogWidth = (int) (BaseLayout.screenWidth * 0.7f);
        ViewGroup.LayoutParams dialogParams = llDialog.getLayoutParams();
        dialogParams.width = dialogWidth;
        llDialog.setLayoutParams(dialogParams);
        ImageView ivIcon = dialog.findViewById(R.id.ivdialogcrsignpic);
        ivIcon.setBackgroundResource(context.getResources().getIdentifier("icon" + featuredKey, "drawable", BaseLayout.packageName));
        int buttonWidth = (int) (BaseLayout.screenWidth * 0.5f);
        LinearLayout llConfirm = dialog.findViewById(R.id.lldialogcr1);
        ViewGroup.LayoutParams confirmParams = llConfirm.getLayoutParams();
        confirmParams.width = buttonWidth;
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = context.getString(context.getResources().getIdentifier("DynaLink" + featuredKey.toUpperCase(), "string", BaseLayout.packageName));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(webIntent);
            }
        });
        LinearLayout llClose = dialog.findViewById(R.id.lldialogcr2);
        ViewGroup.LayoutParams closeParams = llClose.getLayoutParams();
        closeParams.width = buttonWidth;
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills 11 slots, llsign1 to llsign11 with matching ivsign and tvsign views, with every sign
     * except the one BaseLayout.packageHash selects. The dialog is 70% of the screen width by 75%
     * of the screen height.
     */
    public static void showOtherSignsDialog(final Context context, final SharedPreferences preferences) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_othersigns);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        int dialogWidth = (int) (BaseLayout.screenWidth * 0.7f);
        int dialogHeight = (int) (BaseLayout.screenHeight * 0.75f);
        LinearLayout llRoot = dialog.findViewById(R.id.llothersigns);
        ViewGroup.LayoutParams rootParams = llRoot.getLayoutParams();
        rootParams.width = dialogWidth;
        rootParams.height = dialogHeight;
        llRoot.setLayoutParams(rootParams);
        int signNumber = 0;
        for (int i = 0; i < 11; i++) {
            int layoutNum = i + 1;
            // Skip the currently selected sign so the 11 slots list only the other signs.
            if (BaseLayout.packageHash == i) {
                signNumber += 2;
            } else {
                signNumber++;
            }
            // With packageHash 3 the slots get indices 0, 1, 2, then 4 because signNumber jumps
            // from 3 to 5, continuing up to 11. If packageHash is outside 0–10 no jump occurs and
            // the indices run 0 to 10. The index is a fresh final local on each pass, so each
            // listener captures its own value.
            final int signIndex = signNumber - 1;
            LinearLayout signLayout = dialog.findViewById(context.getResources().getIdentifier("llsign" + layoutNum, "id", BaseLayout.packageName));
            signLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirmation on top of this grid, which is not dismissed.
                    DialogHelper.showZodiacDialog(context, signIndex, preferences);
                }
            });
            ImageView signIcon = dialog.findViewById(context.getResources().getIdentifier("ivsign" + layoutNum, "id", context.getPackageName()));
            signIcon.setBackgroundResource(SignRepository.getZodiacIconIds().get(signIndex));
            TextView signText = dialog.findViewById(context.getResources().getIdentifier("tvsign" + layoutNum, "id", BaseLayout.packageName));
            // setText with an int resolves the looked-up string id, showing that sign's name.
            signText.setText(context.getResources().getIdentifier("zodiacsign" + String.valueOf(signIndex), "string", BaseLayout.packageName));
            // Reads the static font from AppFonts; if no AppFonts instance has been built it is
            // null and the default typeface applies.
            signText.setTypeface(AppFonts.aileronThinFont);
        }
        Button button = dialog.findViewById(R.id.bdialogclose);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
