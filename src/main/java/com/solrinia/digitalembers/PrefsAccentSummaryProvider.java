package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary for secondColorPref via buildColorChoiceSummary. It accepts the same "CS" keys as the others.
 */
final class PrefsAccentSummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsAccentSummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildColorChoiceSummary(activity, PrefsActivity.secondColorPref);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
