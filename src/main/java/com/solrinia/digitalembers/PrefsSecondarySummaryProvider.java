/*
 * Summary source whose text PrefsActivity.buildSingleColorsSummary builds anew on each getSummary
 * call. accepts returns true for every key beginning with "CS".
 */
package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

final class PrefsSecondarySummaryProvider implements SummarySource {
    final PrefsActivity activity;

    PrefsSecondarySummaryProvider(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildSingleColorsSummary(activity);
    }

    @Override
    public final boolean accepts(String key) {
        return key.startsWith("CS");
    }
}
