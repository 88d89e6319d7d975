/*
 * Activity that puts a FeaturedFragment into the base layout's container on a fresh start, titles
 * the toolbar and marks its navigation item on each resume.
 */
package com.welnonex;

import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import taurus.horoscope.daily.free.R;

/**
 * Hosts a FeaturedFragment in R.id.container, with an empty argument bundle.
 */
public class Featured extends BaseLayout {

    FragmentTransaction transaction;
    app.ui.FeaturedFragment contentFragment;
    Bundle fragmentArgs;

    private void loadFragment() {
        transaction = getFragmentManager().beginTransaction();
        contentFragment = new app.ui.FeaturedFragment();
        fragmentArgs = new Bundle();
        contentFragment.setArguments(fragmentArgs);
        transaction.replace(R.id.container, contentFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the previous
        // fragment, and loading again would swap it for a new instance.
        if (savedInstanceState == null) {
            loadFragment();
        }

        final ActionBar toolBar = getSupportActionBar();
        toolBar.setTitle(R.string.menutitlefeatured);
    }

    @Override
    public void onResume() {
        super.onResume();

        navigationView.getMenu().findItem(R.id.itemfeatured).setChecked(true);
    }
}
