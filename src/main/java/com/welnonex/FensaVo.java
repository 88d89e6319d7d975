/*
 * Shows a facts screen. onCreate seeds a Random from a SeedGenerator built on the day of year,
 * then, when there is no saved state, puts a ZodiacFragment into the container with twelve fact
 * ids, twelve color indexes and twelve angles as its arguments. The angle and color pickers store
 * their last pick in preferences, so each draw differs from the one just before it, even across
 * visits.
 */
package com.welnonex;

import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.Random;

import app.dialogs.EmojiProvider;
import app.dialogs.LanguageDialogs;
import app.ui.ZodiacFragment;
import app.sequence.SeedGenerator;
import taurus.horoscope.daily.free.R;

public class FensaVo extends BaseLayout {

    Bundle fragmentArgs;
    FragmentTransaction transaction;
    ZodiacFragment factsFragment;
    Random random;
    SeedGenerator seeder;

    private int[] randomAngles(){

        int[] angles = new int[12];
        for (int i=0; i < 12; i++ ){
            angles[i] = random.nextInt(4);

            // Rerolls until the value differs from the last stored one, so neighbouring entries
            // never repeat; the first entry is compared with whatever the previous visit stored.
            while(angles[i] == preferences.getInt("lastangle", -1))
                angles[i] = random.nextInt(4);

            preferencesEditor.putInt("lastangle", angles[i]);
            preferencesEditor.commit();
        }

        return angles;
    }
    private int[] randomColors(){

        int[] colorIndexes = new int[12];
        for (int i=0; i < 12; i++ ){
            colorIndexes[i] = random.nextInt(EmojiProvider.emojiCount);

            while(colorIndexes[i] == preferences.getInt("lastcolorindex", -1))
                colorIndexes[i] = random.nextInt(EmojiProvider.emojiCount);

            preferencesEditor.putInt("lastcolorindex", colorIndexes[i]);
            preferencesEditor.commit();
        }
        return colorIndexes;
    }
    private int[] randomIds(){

        int[] ids = new int[12];
        int offset = seeder.getShiftedOffset();

        // spread the offset over the 636 facts, falling back to a random one when out of range
        for (int i = 0 ; i < 12 ;i++){
            // Ids step by 12 from the offset and wrap at 636; for example offset 630 gives 630, 6,
            // 18. A negative offset leaves a negative remainder, which the check below replaces.
            ids[i] = (offset + i * 12) % 636;
            if (ids[i] < 0 || ids[i] > 635 )
                ids[i] = random.nextInt(634);
        }
        return ids;
    }
    private void showFragment(){

        transaction = getFragmentManager().beginTransaction();
        factsFragment = new ZodiacFragment();
        fragmentArgs = new Bundle();
        fragmentArgs.putString("languagelocale", preferences.getString("languagelocale", LanguageDialogs.getDefaultLanguage()));
        fragmentArgs.putIntArray("ids", randomIds());
        fragmentArgs.putIntArray("colors", randomColors());
        fragmentArgs.putIntArray("angles", randomAngles());
        factsFragment.setArguments(fragmentArgs);

        transaction.replace(R.id.container, factsFragment);
        transaction.commit();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Clears the facts badge flag on every creation.
        preferencesEditor.putBoolean("showbadgezodiacfacts", false);
        preferencesEditor.commit();

        // Both must exist before showFragment, because randomIds and randomColors read them; a
        // Random built with the same seed repeats the same sequence.
        seeder = new SeedGenerator(0, BaseLayout.dayOfYear);
        random = new Random(seeder.getShiftedOffset());

        // On recreation the fragment manager restores the existing fragment, so it is not replaced
        // with newly drawn values.
        if (savedInstanceState == null)
            showFragment();

        getSupportActionBar().setTitle(R.string.menutitlezodiacfacts);

    }
	
	@Override
    public void onResume() {
        super.onResume();

        navigationView.getMenu().findItem(R.id.itemzodiacfacts).setChecked(true);
    }

}
