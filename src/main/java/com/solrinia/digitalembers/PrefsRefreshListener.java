package com.solrinia.digitalembers;

import com.solrinia.prefs.PreferenceClickHandler;

/**
 * The reset entry's click handler: puts every setting back to its default and rebuilds the screen.
 */
final class PrefsRefreshListener implements PreferenceClickHandler {
    final PrefsActivity activity;

    PrefsRefreshListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refreshPrefs() {
        PrefsActivity.resetToDefaults(activity);
    }
}
