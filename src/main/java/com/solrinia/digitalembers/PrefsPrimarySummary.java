package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary source backed by PrefsActivity, applied to preference keys that
 * start with "CS".
 */
final class PrefsPrimarySummary implements SummarySource {
    final PrefsActivity activity;

    PrefsPrimarySummary(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getSummary() {
        // Summary text comes from PrefsActivity.buildBatterySummary and is fetched again on every
        // getSummary call.
        return PrefsActivity.buildBatterySummary(activity);
    }

    @Override
    public boolean accepts(String key) {
        // Case-sensitive prefix test, so a null key throws NullPointerException.
        return key.startsWith("CS");
    }
}
