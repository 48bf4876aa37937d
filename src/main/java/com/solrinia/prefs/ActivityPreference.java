/*
 * Builds a preference screen entry that starts a given activity and keeps its summary in step with
 * a stored string. createActivityPreference sets both screen and sharedPrefs, so it must run
 * before refreshSummary can do anything beyond handleMissingPreference. It attaches an intent
 * carrying the key, default value and info string as extras. It fills the summary once, optionally
 * swaps the layout, and adds the object to the caller's entries list when one is given.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

public final class ActivityPreference extends StringPreference {

	PreferenceScreen screen;
	int summaryFormatRes;
	
	Class activityClass;
	
	String info;

	public ActivityPreference(String key, String defaultValue,
			Pref.SummaryMode mode, int titleRes, Class activityToLaunch, String info) {
		this.key = key;
		this.defaultValue = defaultValue;
		summaryMode = mode;
		this.titleRes = titleRes;
		// No constructor argument sets this, so the String and ValueInFormattedString modes use
		// resource id 0.
		summaryFormatRes = 0;
		activityClass = activityToLaunch;
		this.info = info;
	}

	public final PreferenceScreen createActivityPreference(PreferenceActivity activity,
			SharedPreferences prefs, boolean customLayout, int resId, ArrayList entries) {	
		sharedPrefs = prefs;
		screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		preference = screen;
		screen.setKey(key);
		screen.setTitle(titleRes);
		
		Intent i = new Intent(activity, activityClass);
		i.putExtra("key", key);
		// The extra named cur always holds defaultValue, not the value currently stored in prefs.
		i.putExtra("cur", defaultValue);
		i.putExtra("info", info);
		screen.setIntent(i);
		
		// Runs only after screen is assigned, because refreshSummary treats a null screen as a
		// preference that was never created.
		refreshSummary(activity, sharedPrefs);

		if (customLayout) {
			screen.setLayoutResource(resId);
		}

		if (entries != null) {
			entries.add(this);
		}

		return screen;
	}
	
	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (screen == null) {
			// the screen was never created
			handleMissingPreference();
		} else {
			switch (summaryMode) {
			case Color:
			case LabeledColor: // fall through
				handleUnsupportedSummaryMode();
				break;
			case NoneOrCustom:
				applyCustomSummary();
				break;
			case ArrayValue:
			case ArrayValueInFormattedString: // fall through
				// This has no entry arrays, so array summaries are unsupported here.
				// Use a ListChoicePreference.
				handleUnsupportedSummaryMode();
				break;
			// Example: a stored "50%" becomes "50%%", which String.format prints back as "50%"
			// instead of reading it as a conversion.
			case ValueInFormattedString:
				// Do "%" escaping to prevent String.format from messing with it
				screen.setSummary(String.format(
						context.getString(summaryFormatRes),
						prefs.getString(key, defaultValue).replace("%", "%%")));
				break;
			case String:
				screen.setSummary(summaryFormatRes);
				break;
			case Value:
				screen.setSummary(prefs.getString(key, defaultValue));
				break;
			}
		}
	}
}
