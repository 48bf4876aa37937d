/*
 * Keeps one ARGB color as an int under its key and shows it as a Preference whose summary is a
 * colored swatch. The Preference is not persistent. A click opens a ColorPickerDialog seeded with
 * the stored color, and the dialog's callback, onColorChosen, writes the pick with commit.
 * onColorChosen only stores the color, so the summary changes only when refreshSummary is next
 * called. The static swatch helpers build the spanned text, both for this summary and for callers
 * that show colors elsewhere.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.solrinia.digitalembers.R;

import java.util.ArrayList;

/**
 * A stored ARGB color. Its entry opens a ColorPickerDialog, and the chosen color is stored.
 */
public final class ColorPref extends Pref implements Preference.OnPreferenceClickListener,
		ColorChosenListener {

	/** The text a swatch is drawn with, in the swatch's color. */
	private static final String SWATCH = "\u2588\u2588";

	int defaultValue;
	String label;
	/**
	 * Passed through to ColorPickerDialog on each click.
	 */
	boolean compact, large;

	public ColorPref(String key, int defaultValue, Pref.SummaryMode mode, int titleRes,
			String label) {
		this.key = key;
		this.defaultValue = defaultValue;
		summaryMode = mode;
		this.titleRes = titleRes;
		this.label = label;
	}

	public final Preference createColorPreference(PreferenceActivity activity,
			SharedPreferences prefs, boolean compact, boolean large, ArrayList entries) {
		sharedPrefs = prefs;
		this.compact = compact;
		this.large = large;
		preference = new Preference(activity);
		preference.setKey(key);
		preference.setTitle(titleRes);
		// Because the entry is not persistent, the Preference itself never writes the key; only
		// onColorChosen and persistValue do.
		preference.setPersistent(false);
		preference.setOnPreferenceClickListener(this);
		refreshSummary(activity, sharedPrefs);

		if (entries != null) {
			entries.add(this);
		}

		return preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref) {
		// The dialog gets key as its tag and this object as the listener that receives the chosen
		// color.
		new ColorPickerDialog(pref.getContext(), this, getStoredColor(sharedPrefs), key, compact,
				large, R.string.ok, R.string.choose_color).show();
		// true marks the click as handled.
		return true;
	}

	@Override
	public final void onColorChosen(int colorValue, String tag) {
		sharedPrefs.edit().putInt(key, colorValue).commit();
	}

	/** Returns the stored color, or the default when nothing is stored. */
	public final int getStoredColor(SharedPreferences prefs) {
		return prefs.getInt(key, defaultValue);
	}

	/** The stored color's swatch, after this color's label when labelled. */
	public final CharSequence createSwatch(boolean labelled, SharedPreferences prefs) {
		CharSequence swatch = swatch(getStoredColor(prefs));
		// The label is a plain String with no span, so only the swatch after it is tinted.
		return labelled ? TextUtils.concat(label, swatch) : swatch;
	}

	/** The label, then a swatch of each color. */
	public static CharSequence createSwatchPair(int color1, int color2, String label) {
		// With two colors, the result is the label followed by two swatches, and each span covers
		// only its own swatch, so each one keeps its own color.
		return TextUtils.concat(label, swatch(color1), swatch(color2));
	}

	private static CharSequence swatch(int color) {
		SpannableString swatch = new SpannableString(SWATCH);
		// SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge of the swatch does not take the
		// color.
		swatch.setSpan(new ForegroundColorSpan(color), 0, SWATCH.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return swatch;
	}

	@Override
	public final void persistValue() {
		if (sharedPrefs == null) {
			handleMissingSharedPrefs();
		}
		// handleMissingSharedPrefs throws, so the default is written only after
		// createColorPreference has set sharedPrefs.
		sharedPrefs.edit().putInt(key, defaultValue).commit();
	}

	@Override
	public final void refreshSummary(Context context, SharedPreferences prefs) {
		if (preference == null) {
			handleMissingPreference();
		} else if (summaryMode == SummaryMode.Color || summaryMode == SummaryMode.LabeledColor) {
			// Color shows only the swatch; LabeledColor puts the label in front of it.
			preference.setSummary(createSwatch(summaryMode == SummaryMode.LabeledColor, prefs));
		} else if (summaryMode == SummaryMode.NoneOrCustom) {
			applyCustomSummary();
		} else {
			handleUnsupportedSummaryMode();
		}
	}
}
