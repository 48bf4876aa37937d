/*
 * Wraps one boolean setting as a CheckBoxPreference. The constructor records the key, default,
 * title and summary resource, and createCheckboxPreference builds the checkbox, binds the shared
 * preferences and sets the first summary. createCheckboxPreference must run first, because
 * addDependency, onDependencyChanged and refreshSummary all use the checkbox and sharedPrefs it
 * sets. A dependency ties the checkbox's enabled state to a StringPreference's stored value, and
 * that state is checked again each time the owner walks its dependents list.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

public final class CheckboxPref extends Pref {

	/**
	 * read returns this when the key holds nothing, and persistValue writes it.
	 */
	boolean defaultValue;
	int summaryRes;
	CheckBoxPreference checkbox;
	/**
	 * addDependency sets both of these, and onDependencyChanged reads both, so addDependency must
	 * come before any dependency change.
	 */
	StringPreference dependency;
	String disablingValue;

	public CheckboxPref(String key, boolean defaultValue, Pref.SummaryMode mode, int titleRes,
			int summaryRes) {
		this.key = key;
		this.defaultValue = defaultValue;
		summaryMode = mode;
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
	}

	public final CheckBoxPreference createCheckboxPreference(PreferenceActivity activity,
			SharedPreferences prefs, boolean customLayout, int resId, ArrayList entries) {
		sharedPrefs = prefs;
		checkbox = new CheckBoxPreference(activity);
		preference = checkbox;
		checkbox.setKey(key);
		checkbox.setTitle(titleRes);
		// Shown, and stored, when nothing is stored under the key yet.
		checkbox.setDefaultValue(defaultValue);
		// refreshSummary reads checkbox, so this call must follow the assignment above.
		refreshSummary(activity, sharedPrefs);

		if (customLayout) {
			checkbox.setLayoutResource(resId);
		}

		// entries may be null when the caller keeps no list of the helpers it created.
		if (entries != null) {
			entries.add(this);
		}

		return checkbox;
	}

	/** Returns the stored value, or the default when nothing is stored. */
	public final boolean read(SharedPreferences prefs) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * The checkbox is disabled while pref's stored value equals value; dependents is walked on
	 * every preference change.
	 */
	public final void addDependency(Pref pref, ArrayList dependents, String value) {
		// pref must be a StringPreference, or this cast throws ClassCastException.
		dependency = (StringPreference) pref;
		disablingValue = value;
		dependents.add(this);
		// Sets the enabled state at once, so the checkbox is right before any change arrives: with
		// value "Off" and a stored "Off", it starts disabled.
		onDependencyChanged();
	}

	@Override
	public final void onDependencyChanged() {
		checkbox.setEnabled(!dependency.getStoredValue(sharedPrefs).equals(disablingValue));
	}

	@Override
	public final void persistValue() {
		if (sharedPrefs == null) {
			handleMissingSharedPrefs();
		}
		// handleMissingSharedPrefs throws, so this write runs only after a create method has set
		// sharedPrefs.
		sharedPrefs.edit().putBoolean(key, defaultValue).commit();
	}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (checkbox == null) {
			handleMissingPreference();
		} else if (summaryMode == SummaryMode.String) {
			checkbox.setSummary(summaryRes);
		} else if (summaryMode == SummaryMode.NoneOrCustom) {
			applyCustomSummary();
		} else {
			handleUnsupportedSummaryMode();
		}
	}
}
