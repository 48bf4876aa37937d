/*
 * A preference click listener that hands a view intent for the link_url string to the system,
 * which picks the app that opens it.
 */
package com.solrinia.digitalembers;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the maker's page.
 */
final class LinkClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    LinkClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.link_url))));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
