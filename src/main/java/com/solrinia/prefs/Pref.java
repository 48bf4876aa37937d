/*
 * Base for helpers that each pair one stored setting with the Preference that shows it. A
 * subclass's create method fills preference and sharedPrefs; until then, refreshSummary only logs
 * and persistValue throws through handleMissingSharedPrefs. The owner calls the three-argument
 * refreshSummary with each changed key, which filters the key and then runs the subclass's own
 * refresh. onDependencyChanged is the hook for helpers whose enabled state follows another
 * setting.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

/**
 * Base of the preference helpers: one stored setting, the Preference that shows it, and how its
 * summary is made.
 */
public abstract class Pref {

	/** How refreshSummary fills the summary; each helper supports some of these. */
	public enum SummaryMode {
		/**
		 * Each subclass's refreshSummary handles its own subset of these and logs through
		 * handleUnsupportedSummaryMode for the rest.
		 */
		Color, LabeledColor, NoneOrCustom, ArrayValue, ArrayValueInFormattedString,
		ValueInFormattedString, String, Value
	}

	public String key;
	public int titleRes;
	public SummaryMode summaryMode;
	/** Stays null until the helper's create method has run. */
	public Preference preference;
	public SharedPreferences sharedPrefs;
	/**
	 * Optional; lets a summary built from other settings refresh when one of those keys changes.
	 */
	SummarySource summarySource;

	/** Writes the default value to the stored preferences. */
	public abstract void persistValue();

	public abstract void refreshSummary(Context context, SharedPreferences prefs);

	/**
	 * Refreshes only when key is this helper's own key or one that its summary source accepts.
	 */
	public final void refreshSummary(Context context, SharedPreferences prefs, String key) {
		// A null key is not an error on the left side, since equals(null) is false. A summary
		// source that accepts another setting's key makes this helper refresh on that key too.
		if (this.key.equals(key) || (summarySource != null && summarySource.accepts(key))) {
			refreshSummary(context, prefs);
		}
	}

	public final void setSummarySource(SummarySource source) {
		summarySource = source;
	}

	/** NoneOrCustom: the summary source's text, or the summary left as it is when there is none. */
	protected final void applyCustomSummary() {
		if (summarySource != null) {
			// preference is not null here, because every caller checks it before reaching
			// NoneOrCustom.
			preference.setSummary(summarySource.getSummary());
		}
	}

	protected final void handleMissingPreference() {
		Log.w(getClass().getName(), "No preference was created for \"" + key + "\"; summary not refreshed.");
	}

	protected final void handleUnsupportedSummaryMode() {
		Log.w(getClass().getName(), "Summary mode " + summaryMode + " is not supported for \"" + key + "\".");
	}

	protected final void handleMissingSharedPrefs() {
		// This throws rather than logs, so a write without shared preferences never goes ahead.
		throw new IllegalStateException("No shared preferences for \"" + key + "\": create the preference first.");
	}

	/** Called on every preference change for the helpers that depend on another one. */
	public void onDependencyChanged() {
	}
}
