/*
 * Creates a plain preference screen that has a title and a fixed summary but no stored value: its
 * key is empty and persistValue does nothing. createScreen assigns screen before calling
 * refreshSummary, and records the object in entries when a list is given. addPreference nests
 * further preferences inside that same screen, so it must follow createScreen.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

public final class SimplePreference extends Pref {

	SharedPreferences prefs;
	PreferenceScreen screen;

	int summaryRes;

	public SimplePreference(Pref.SummaryMode mode, int titleRes,
			int summaryRes) {
		key = "";
		summaryMode = mode;
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
	}

	public final PreferenceScreen createScreen(final PreferenceActivity activity,
			SharedPreferences prefs, ArrayList entries) {	
		this.prefs = prefs;
		screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		preference = screen;

		screen.setTitle(titleRes);
		refreshSummary(activity, prefs);

		if (entries != null) {
			entries.add(this);
		}

		return screen;
	}

	@Override
	public final void persistValue() {}

	/**
	 * Only the String and NoneOrCustom modes produce a summary; every mode that would read a
	 * stored value goes to handleUnsupportedSummaryMode, and prefs2 is never read.
	 */
	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs2) {
		if (screen == null) {
			// the screen was never created
			handleMissingPreference();
		} else {
			switch (summaryMode) {
			case Color:
			case LabeledColor: // fall through
				handleUnsupportedSummaryMode();
				break;
			case String:
				screen.setSummary(summaryRes);
				break;
			case ArrayValue:
			case ArrayValueInFormattedString: // fall through
			case Value:
			case ValueInFormattedString: // fall through
				handleUnsupportedSummaryMode();
				break;
			case NoneOrCustom:
				applyCustomSummary();
				break;
			}
		}
	}

	public final void addPreference(Preference pref) {
		screen.addPreference(pref);
	}

}
