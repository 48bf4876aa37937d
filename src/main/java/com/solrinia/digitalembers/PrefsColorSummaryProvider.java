package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary for firstColorPref via buildColorChoiceSummary. It accepts the same "CS" keys as the others.
 */
final class PrefsColorSummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsColorSummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildColorChoiceSummary(activity, PrefsActivity.firstColorPref);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
