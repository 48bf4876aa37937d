/*
 * Builds the about entry. It is a plain Preference with a fixed title and summary from resources,
 * and it stores no value.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solrinia.digitalembers.R;

import java.util.ArrayList;

/**
 * The about entry: the app's name and maker, nothing stored.
 */
public final class AboutPref extends Pref {

	public AboutPref() {
		key = "";
		summaryMode = SummaryMode.String;
		titleRes = R.string.about;
	}

	public final Preference createAboutPreference(PreferenceActivity activity,
			SharedPreferences prefs, ArrayList entries) {
		// The prefs must be kept before refreshSummary runs, along with the preference object that
		// method writes to.
		sharedPrefs = prefs;
		preference = new Preference(activity);
		preference.setTitle(titleRes);
		refreshSummary(activity, prefs);

		if (entries != null) {
			// Adding itself to the shared list lets later summary refresh passes reach this entry
			// too.
			entries.add(this);
		}

		return preference;
	}

	@Override
	public final void persistValue() {}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (preference == null) {
			// refreshSummary before createAboutPreference has built the preference goes to
			// handleMissingPreference.
			handleMissingPreference();
		} else {
			preference.setSummary(R.string.summ_about);
		}
	}
}
