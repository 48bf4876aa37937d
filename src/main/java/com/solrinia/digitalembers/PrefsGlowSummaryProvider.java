package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary for thirdColorPref via buildColorChoiceSummary. It accepts the same "CS" keys as the others.
 */
final class PrefsGlowSummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsGlowSummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildColorChoiceSummary(activity, PrefsActivity.thirdColorPref);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
