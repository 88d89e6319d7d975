/*
 * Horoscope home screen: on create it stores the day of year of this visit, clears the horoscope
 * badge, loads a HorosFragment carrying the stored language locale on a fresh start, and replaces
 * the toolbar title with a sign spinner. Picking a sign other than BaseLayout.packageHash in the
 * spinner opens that sign's dialog. Back may first show a one-time rate prompt; otherwise it needs
 * two presses within two seconds to finish.
 */
package com.welnonex;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Calendar;

import app.ui.HorosFragment;
import app.dialogs.DialogHelper;
import app.dialogs.LanguageDialogs;
import app.dialogs.RatePrompt;
import taurus.horoscope.daily.free.R;
import app.sequence.SignRepository;

public class HorosContent extends BaseLayout {

    FragmentTransaction transaction;
    HorosFragment horoscopeFragment;
    Bundle fragmentArgs;

    /**
     * Time of the previous back press in ms; it starts at 0, so the first press always shows the
     * toast.
     */
    private long lastBackPressTime;

    /**
     * The spinner goes in at index 0 of the toolbar with the title hidden and starts on the user's
     * own sign without animation; the position check in the listener keeps that initial selection,
     * or picking the own sign again, from opening a dialog.
     */
    private void setupSpinner() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ArrayList<String> signsList = SignRepository.getLocalizedZodiacNames(this);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.toolbar_spinner, signsList);
        signSpinner = new AppCompatSpinner(getSupportActionBar().getThemedContext());
        toolbar.addView(signSpinner, 0);
        signSpinner.setAdapter(dataAdapter);
        signSpinner.setSupportBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(this, R.color.white));

        signSpinner.setSelection(BaseLayout.packageHash, false);
        signSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                if (BaseLayout.packageHash != position)
                    DialogHelper.showZodiacDialog(HorosContent.this, position, preferences);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        TextView selectedText = (TextView)
                signSpinner.getSelectedView();
        // The selected view is also recolored here, so it is white before any selection event
        // arrives.
        selectedText.setTextColor(getResources().getColor(R.color.white));
    }

    private void loadFragment() {

        transaction = getFragmentManager().beginTransaction();
        horoscopeFragment = new HorosFragment();
        fragmentArgs = new Bundle();
        fragmentArgs.putString("languagelocale", preferences.getString("languagelocale", LanguageDialogs.getDefaultLanguage()));
        horoscopeFragment.setArguments(fragmentArgs);

        transaction.replace(R.id.container, horoscopeFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (RatePrompt.shouldShowRatePrompt(preferences)) {
            // The prompt is marked shown before it is displayed, and this press neither toasts nor
            // updates lastBackPressTime.
            RatePrompt.setRateShown(Boolean.TRUE, preferencesEditor);
            RatePrompt.showPleaseRateDialog(this, preferencesEditor);
        } else {
            // A second press less than 2000 ms after the previous one finishes; e.g. presses at
            // 10000 and 11500 ms exit, while presses at 10000 and 12500 ms only toast again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.doublebackpressmssg),
                        Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int todayDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        preferencesEditor.putInt("dayofyearoflastconsulting", todayDayOfYear);
        preferencesEditor.putBoolean("showbadgehoros", false);
        preferencesEditor.commit();

        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            loadFragment();
        }

        setupSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();
        navigationView.getMenu().findItem(R.id.itemhoroscope).setChecked(true);
    }

}
