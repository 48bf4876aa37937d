/*
 * Wraps an Android ListPreference whose labels and stored values come from two string-array
 * resources, and writes its summary from the stored value according to the summary mode.
 * createListPreference sets sharedPrefs and listPref, configures the list, fills the summary and
 * adds the object to entries when a list is given. Before that call, refreshSummary reaches only
 * handleMissingPreference. The array modes look the stored value up among the entry values and
 * show the label at the same index.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.Log;

import java.util.ArrayList;

public final class ListChoicePreference extends StringPreference {

	ListPreference listPref;
	int entriesRes, entryValuesRes;
	
	/**
	 * This is used as a plain summary string in String mode and as a format string in
	 * ValueInFormattedString and ArrayValueInFormattedString.
	 */
	int summaryFormatRes;

	public ListChoicePreference(String key, String defaultValue,
			Pref.SummaryMode mode, int titleRes, int summaryRes,
			int entriesRes, int entryValuesRes) {
		this.key = key;
		this.defaultValue = defaultValue;
		summaryMode = mode;
		this.titleRes = titleRes;
		summaryFormatRes = summaryRes;
		this.entriesRes = entriesRes;
		this.entryValuesRes = entryValuesRes;
	}

	public final ListPreference createListPreference(Context context,
			SharedPreferences prefs, ArrayList entries) {	
		sharedPrefs = prefs;
		listPref = new ListPreference(context);
		preference = listPref;
		listPref.setEntries(entriesRes);
		listPref.setEntryValues(entryValuesRes);
		listPref.setDialogTitle(titleRes);
		listPref.setKey(key);
		listPref.setTitle(titleRes);
		refreshSummary(context, sharedPrefs);

		if (entries != null) {
			entries.add(this);
		}

		return listPref;
	}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (listPref == null) {
			// the list preference was never created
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
			// The label found by findEntryLabel is escaped before formatting, so a label such as
			// "100%" survives String.format unchanged.
			case ArrayValueInFormattedString:
				// Do "%" escaping to prevent String.format from messing with it
				listPref.setSummary(String.format(
						context.getString(summaryFormatRes),
						findEntryLabel(context, prefs).replace("%", "%%")));
				break;
			case ArrayValue:
				// Escape "%" in the summary
				listPref.setSummary(
						findEntryLabel(context, prefs).replace("%", "%%"));
				break;
			case ValueInFormattedString:
				// Do "%" escaping to prevent String.format from messing with it
				listPref.setSummary(String.format(
						context.getString(summaryFormatRes),
						prefs.getString(key, defaultValue).replace("%", "%%")));
				break;
			case String:
				listPref.setSummary(summaryFormatRes);
				break;
			case Value:
				listPref.setSummary(
						prefs.getString(key, defaultValue).replace("%", "%%"));
				break;
			}
		}
	}

	/**
	 * The search matches by index, so the labels array and the values array must be parallel and
	 * equal in length. Example: a stored "b" found at entryValues[1] returns entries[1]. When
	 * nothing matches, it logs a warning and returns an empty label rather than failing.
	 */
	private String findEntryLabel(Context context, SharedPreferences prefs) {
		String[] entries = context.getResources().getStringArray(entriesRes);
		String[] entryValues = context.getResources().getStringArray(entryValuesRes);
		String value = getStoredValue(prefs);
		for (int i = 0; i < entries.length; i++) {
			if (value.equals(entryValues[i])) {
				return entries[i];
			}
		}
		Log.w(getClass().getName(), "No choice found to match value. " + "Returning blank choice."); 
		return "";
	}
}
