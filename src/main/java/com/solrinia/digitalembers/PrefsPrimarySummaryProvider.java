/*
 * Summary source whose text PrefsActivity.buildBatterySummary builds anew on each getSummary call.
 * accepts returns true for every key beginning with "CS".
 */
package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

final class PrefsPrimarySummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsPrimarySummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildBatterySummary(activity);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
