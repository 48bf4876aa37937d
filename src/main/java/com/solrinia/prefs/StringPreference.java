package com.solrinia.prefs;

import android.content.SharedPreferences;

public abstract class StringPreference extends Pref {
	
	public String defaultValue;

	/** Writes the default value to the stored preferences. */
	@Override
	public final void persistValue() {
		if ((sharedPrefs == null)) {
			handleMissingSharedPrefs();
		}
		// This overwrites any stored value with the default; commit writes synchronously, and its
		// result is ignored.
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, defaultValue);
		editor.commit();
	}
	
	/** Returns the stored String for this property, or the default value if it is not stored. */
	public final String getStoredValue(SharedPreferences prefs) {
		// The default is returned only when the key is absent.
		return prefs.getString(key, defaultValue);
	}
	
}
