/*
 * Supplies the plugged colors summary by calling PrefsActivity.buildPluggedSummary with the
 * activity it holds, so the text is rebuilt on each call.
 */
package com.solrinia.digitalembers;

import com.solrinia.prefs.SummarySource;

/**
 * Summary of the plugged colors screen. It accepts every key starting with "CS", like each
 * provider here.
 */
final class PrefsSummaryProviderA implements SummarySource {
    final PrefsActivity activity;

    PrefsSummaryProviderA(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence getSummary() {
        return PrefsActivity.buildPluggedSummary(activity);
    }

    @Override
    public final boolean accepts(String key) {
        // The key must not be null; any key with the "CS" prefix is accepted.
        return key.startsWith("CS");
    }
}
