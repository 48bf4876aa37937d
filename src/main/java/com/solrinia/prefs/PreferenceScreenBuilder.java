package com.solrinia.prefs;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.solrinia.digitalembers.R;

import java.util.ArrayList;

/**
 * Builds a preference screen for a PreferenceActivity and holds the settings
 * shared by the preferences placed on it.
 */
public final class PreferenceScreenBuilder {

	public SharedPreferences prefs;

	public PreferenceActivity activity;

	public int childLayoutRes;
	public int titleRes;
	public int okTextRes;
	public int cancelTextRes;

	public boolean compact;
	public boolean large;

	/**
	 * This is a raw list; the create methods of the preference classes add each created item to
	 * the list they receive.
	 */
	public ArrayList entries;

	public PreferenceScreen screen;

	public PreferenceScreenBuilder(PreferenceActivity activity, SharedPreferences prefs,
			int childLayoutRes, boolean compact, boolean large, ArrayList entries) {
		super();
		this.activity = activity;
		this.prefs = prefs;
		this.childLayoutRes = childLayoutRes;
		// These are default string resources for the color dialog; since the fields are public,
		// callers may replace them after construction.
		okTextRes = R.string.ok;
		cancelTextRes = R.string.cancel;
		titleRes = R.string.choose_color;
		this.compact = compact;
		this.large = large;
		this.entries = entries;

		// A single shared listener routes long presses on list rows to LongClickablePreference
		// items.
		activity.getListView().setOnItemLongClickListener(LongClickablePreference.itemLongClickListener);
		// The screen starts empty; addCategory and addPreference fill it.
		screen = activity.getPreferenceManager().createPreferenceScreen(activity); 
	}

	/** Adds the specified preference category to the screen. */
	public final void addCategory(PreferenceCategory category) {
		screen.addPreference(category);
	}

	/** Adds the specified preference to the screen. */
	public final void addPreference(Preference pref) {
		screen.addPreference(pref);
	}
}
