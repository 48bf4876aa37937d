/*
 * Callback through which ResetPref hands its click to the hosting activity, which implements
 * refreshPrefs.
 */
package com.solrinia.prefs;

/**
 * What a settings entry asks its activity to do when it is clicked.
 */
public interface PreferenceClickHandler {
	void refreshPrefs();
}
