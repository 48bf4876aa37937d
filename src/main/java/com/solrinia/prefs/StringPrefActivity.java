/*
 * Base for picker activities. onCreate copies the "key", "cur" and "info" extras; after that,
 * subclasses read the stored string with getCurrentValue and write a choice with saveChoice, both
 * through the default shared preferences. Both calls need onCreate to have run, since key and
 * defaultValue are null before it.
 */
package com.solrinia.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * A picker started by an ActivityPreference: it reads the extras "key", "cur" (the default value)
 * and "info", and stores the chosen string under "key".
 */
public class StringPrefActivity extends Activity {

	private String key;
	private String defaultValue;
	private String info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		defaultValue = intent.getStringExtra("cur");
		info = intent.getStringExtra("info");
	}

	/** The "info" extra, which tells the picker what it is choosing. */
	public final String getPrefKey() {
		return info;
	}

	/** The stored value, or the default when nothing is stored. */
	public final String getCurrentValue() {
		// With no stored string this returns the "cur" extra, or null if that extra was absent
		// too.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, defaultValue);
	}

	public final void saveChoice(String value) {
		// commit writes synchronously, so the choice is stored by the time the picker finishes.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, value).commit();
	}
}
