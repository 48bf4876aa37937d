/*
 * A Pref that carries only a summary mode: its key is empty, persistValue writes nothing, and
 * refreshSummary only logs, because no Preference is ever created for it.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only a summary mode: it stores nothing and creates no preference.
 */
public final class ModeOnlyPref extends Pref {

	public ModeOnlyPref(Pref.SummaryMode mode) {
		key = "";
		summaryMode = mode;
	}

	@Override
	public final void persistValue() {}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		handleMissingPreference();
	}
}
