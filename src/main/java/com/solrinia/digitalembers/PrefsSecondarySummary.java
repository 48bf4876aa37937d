package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary source backed by PrefsActivity, applied to preference keys that
 * start with "CS".
 */
final class PrefsSecondarySummary implements SummarySource {
    final PrefsActivity activity;

    PrefsSecondarySummary(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getSummary() {
        // Summary text comes from PrefsActivity.buildSingleColorsSummary on every call. The accepted key prefix
        // is the same as in PrefsPrimarySummary.
        return PrefsActivity.buildSingleColorsSummary(activity);
    }

    @Override
    public boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
