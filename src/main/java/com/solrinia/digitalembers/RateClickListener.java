package com.solrinia.digitalembers;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens this app's store page and stores "ratePressed", so buildScreen leaves the entry out from
 * then on.
 */
final class RateClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    RateClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        // commit() writes synchronously, so the flag is stored before the click returns.
        activity.prefs.edit().putBoolean("ratePressed", true).commit();
        return true;
    }
}
