/*
 * Filters text typed or pasted into the color picker's hex field. It keeps only 0-9, a-f, A-F and
 * '@', and drops every other character of the inserted range.
 */
package com.solrinia.prefs;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only hexadecimal digits, and the "@" that the picker writes, into the hex field.
 */
final class HexInputFilter implements InputFilter {

	private final ColorPickerDialog dialog;

	HexInputFilter(ColorPickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// Only source[start, end) is new text; dest and its replaced range are not consulted, so
		// no length limit applies here.
		StringBuilder kept = new StringBuilder();
		// Pasting "1g2" keeps "12": 2 of 3 characters survive, so the kept text is returned in
		// place of the source.
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F') || c == '@') {
				kept.append(c);
			}
		}
		// null keeps the source as it is.
		return kept.length() == end - start ? null : kept;
	}
}
