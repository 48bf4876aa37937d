/*
 * Extends Preference with a View.OnLongClickListener for its row. The static itemLongClickListener
 * is one PreferenceLongClickListener shared by every user of this class.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

/**
 * A Preference that answers a long press on its row with its own longClickListener.
 */
public class LongClickablePreference extends Preference {

	/** Routes long presses on a preference list's rows to the LongClickablePreference items. */
	public static PreferenceLongClickListener itemLongClickListener = new PreferenceLongClickListener();

	/**
	 * Null until the creator assigns it; nothing in this class sets it.
	 */
	public View.OnLongClickListener longClickListener;

	public LongClickablePreference(Context context) {
		super(context);
	}
}
