/*
 * Decides when to ask for an app rating and shows two dialogs that share the dialog_pleaserate
 * layout. shouldShowRatePrompt combines a session count ("numsessions") with the
 * "popratealreadyshown" and "alreadyrated" flags and an app-wide disable switch.
 * showPleaseRateDialog offers a rate choice and a feedback choice; its rate choice opens
 * showRateDialog, which overwrites the layout texts and opens the store page. Flags are written
 * through the caller's editor by markAsRated and setRateShown, each committing synchronously.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonex.BaseLayout;

import config.AppFlags;
import display.ScreenScale;
import taurus.horoscope.daily.free.R;

public class RatePrompt {
    /**
     * The checks run in order, and any disqualifier returns false. After those, only even session
     * counts pass. With both flags false, 4 gives true and 3 gives false; a missing count defaults
     * to 0, which is even and so also gives true.
     */
    public static Boolean shouldShowRatePrompt(SharedPreferences preferences) {
        int numSessions = preferences.getInt("numsessions", 0);
        if (AppFlags.ratePromptDisabled) {
            return false;
        }


        if (numSessions == 1) {
            return false;
        }

        if (preferences.getBoolean("popratealreadyshown", false)) {
            return false;
        }

        if (preferences.getBoolean("alreadyrated", false)) {
            return false;
        }

        if(numSessions % 2 == 0) {
            return true;
        }
        return false;
    }

    /**
     * An editor is passed instead of preferences so that the rate path can write the
     * "alreadyrated" flag through markAsRated.
     */
    public static void showPleaseRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_pleaserate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This dialog keeps the texts from the layout. showRateDialog inflates the same layout and
        // replaces these three texts.
        TextView tvdialograte = dialog.findViewById(R.id.tvdialograte);

        TextView tvdialograte1 = dialog.findViewById(R.id.tvdialograte1);
        TextView tvdialograte2 = dialog.findViewById(R.id.tvdialograte2);

        //set dialog width
        LinearLayout lldialograte = dialog.findViewById(R.id.lldialograte);
        android.view.ViewGroup.LayoutParams dialogParams = lldialograte.getLayoutParams();

        int dialogWidth = (int)(BaseLayout.screenWidth*ScreenScale.dialogWidthRatio(BaseLayout.deviceModel));
        dialogParams.width = dialogWidth;
        lldialograte.setLayoutParams(dialogParams);


        // Buttons are half the screen width, truncated: 1080 px gives 540 px.
        int buttonWidth = (int)(BaseLayout.screenWidth*0.5f);

        LinearLayout lldialograte1 = dialog.findViewById(R.id.lldialograte1);
        lldialograte1.getLayoutParams().width = buttonWidth;
        lldialograte1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second dialog is a separate window, so it stays up after this one is
                // dismissed.
                RatePrompt.showRateDialog(context, editor);
                dialog.dismiss();
            }
        });

        LinearLayout lldialograte2 = dialog.findViewById(R.id.lldialograte2);
        lldialograte2.getLayoutParams().width = buttonWidth;
        lldialograte2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback button builds a plain-text ACTION_SEND with the app name as subject
                // and a fixed recipient address. This dialog is not dismissed afterwards.
                Uri emailUri = Uri.parse("smsto:");

                Intent sendIntent = new Intent(Intent.ACTION_SEND, emailUri);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "hello@feedback.example" });
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                // Without an app to send it the dialog simply stays open.
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {}



            }
        });



        dialog.show();
    }



    /**
     * The second stage reuses the first layout with new texts. Its width is a fixed 70% of the
     * screen rather than the per-model ratio, so 1080 px gives 756 px.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context, R.style.popUp);
        dialog.setContentView(R.layout.dialog_pleaserate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);



        TextView tvdialograte = dialog.findViewById(R.id.tvdialograte);
        tvdialograte.setText(context.getString(R.string.dialogratesubtitle1));

        TextView tvdialograte1 = dialog.findViewById(R.id.tvdialograte1);
        tvdialograte1.setText(context.getString(R.string.dialogratetitle12));
        TextView tvdialograte2 = dialog.findViewById(R.id.tvdialograte2);
        tvdialograte2.setText(context.getString(R.string.dialogratetitle22));

        //set dialog width
        LinearLayout lldialograte = dialog.findViewById(R.id.lldialograte);
        android.view.ViewGroup.LayoutParams dialogParams = lldialograte.getLayoutParams();

        int dialogWidth = (int)(BaseLayout.screenWidth*0.7f);
        dialogParams.width = dialogWidth;
        lldialograte.setLayoutParams(dialogParams);

        int buttonWidth = (int)(BaseLayout.screenWidth*0.5f);

        LinearLayout lldialograte1 = dialog.findViewById(R.id.lldialograte1);
        lldialograte1.getLayoutParams().width = buttonWidth;
        lldialograte1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app is marked as rated before the store opens, so it counts as rated even if
                // the user leaves the store page without rating, or the device has no store.
                markAsRated(editor);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseLayout.packageName));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {}
            }
        });

        LinearLayout lldialograte2 = dialog.findViewById(R.id.lldialograte2);
        lldialograte2.getLayoutParams().width = buttonWidth;
        lldialograte2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; neither preference flag is written.
                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * commit writes synchronously, so shouldShowRatePrompt sees the flag at once.
     */
    public static void markAsRated(SharedPreferences.Editor editor) {
        editor.putBoolean("alreadyrated", true);
        editor.commit();
    }

    /**
     * val must be non-null, because putBoolean takes a primitive and unboxing a null Boolean
     * throws.
     */
    public static void setRateShown(Boolean val, SharedPreferences.Editor editor) {
        editor.putBoolean("popratealreadyshown", val);
        editor.commit();
    }

}
