package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary for fourthColorPref via buildColorChoiceSummary. It accepts the same "CS" keys as the others.
 */
final class PrefsHighlightSummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsHighlightSummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildColorChoiceSummary(activity, PrefsActivity.fourthColorPref);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
