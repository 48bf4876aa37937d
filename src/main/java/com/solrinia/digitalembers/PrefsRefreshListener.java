package com.solrinia.digitalembers;

import com.solrinia.prefs.PreferenceClickHandler;

/**
 * Forwards refreshPrefs to the activity's refreshPrefs.
 */
final class PrefsRefreshListener implements PreferenceClickHandler {
    final PrefsActivity activity;

    PrefsRefreshListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refreshPrefs() {
        activity.refreshPrefs();
    }
}
