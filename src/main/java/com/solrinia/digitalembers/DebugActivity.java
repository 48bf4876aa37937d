/*
 * Hosts the embers renderer in the debug application shell, sharing the default preferences with
 * it.
 */
package com.solrinia.digitalembers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.solrinia.graphics.backend.LWPDebugApplication;

public class DebugActivity extends LWPDebugApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Passes 60 as the renderer's third argument, where the wallpaper service passes 30.
		setRenderer(new EmbersRenderer(getBaseContext(), prefs, 60), prefs);
	}
}
