/*
 * Runs the embers renderer as a live wallpaper service, giving each engine a fresh renderer bound
 * to the default preferences.
 */
package com.solrinia.digitalembers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.solrinia.graphics.backend.LWPApplication;
import com.solrinia.graphics.backend.WallpaperEngine;

public final class LWService extends LWPApplication{

	@Override
	public final void onCreate(){
		// initialize() runs before the base onCreate, so its setup is done before the parent class
		// starts.
		initialize();
		super.onCreate();
	}
	
	@Override
	public final WallpaperService.Engine onCreateEngine(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A new renderer per engine keeps each engine's drawing state separate.
		return new WallpaperEngine(this, new EmbersRenderer(getBaseContext(), prefs, 30), prefs);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
