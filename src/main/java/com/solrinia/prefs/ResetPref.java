/*
 * Builds the reset entry as a plain Preference that stores nothing and passes each click to the
 * PreferenceClickHandler given at creation. The fixed summary is set before refreshSummary, so
 * under NoneOrCustom a summary source's text replaces it, and with no source it stays. Other modes
 * only log.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solrinia.digitalembers.R;

import java.util.ArrayList;

/**
 * The reset entry: a click hands over to the activity's PreferenceClickHandler.
 */
public final class ResetPref extends Pref implements Preference.OnPreferenceClickListener {

	PreferenceClickHandler handler;

	public ResetPref(Pref.SummaryMode mode) {
		// Nothing is stored for this item; persistValue does nothing.
		key = "";
		summaryMode = mode;
		titleRes = R.string.reset;
	}

	public final Preference createResetPreference(PreferenceActivity activity,
			SharedPreferences prefs, PreferenceClickHandler handler, ArrayList entries) {
		sharedPrefs = prefs;
		// onPreferenceClick calls this handler, so creation must come before any click.
		this.handler = handler;
		preference = new Preference(activity);
		// No key is set, so the Preference writes nothing, and the empty Pref key matches only an
		// empty changed key.
		preference.setTitle(titleRes);
		preference.setSummary(R.string.summ_reset);
		preference.setOnPreferenceClickListener(this);
		refreshSummary(activity, prefs);

		if (entries != null) {
			entries.add(this);
		}

		return preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref) {
		handler.refreshPrefs();
		// true tells the list that the click is handled.
		return true;
	}

	@Override
	public final void persistValue() {}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (preference == null) {
			handleMissingPreference();
		} else if (summaryMode == SummaryMode.NoneOrCustom) {
			applyCustomSummary();
		} else {
			handleUnsupportedSummaryMode();
		}
	}
}
