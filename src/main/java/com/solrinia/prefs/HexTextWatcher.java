package com.solrinia.prefs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/*
 * Treats the text as a hexadecimal RGB color when appropriate (based on how many characters
 * are in the text). Calls setColor on the ColorPickerView if appropriate.
 */
final class HexTextWatcher implements TextWatcher {
	
	private final ColorPickerDialog dialog;
	
	HexTextWatcher(ColorPickerDialog dialog) {
		super();
		this.dialog = dialog;
		fromPicker = false;
	}
	
	/**
	 * True while the text came from the picker, so those six digits are not parsed back into the
	 * view.
	 */
	private boolean fromPicker;
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Any user edit that is not six characters long clears the flag, so the next full code is
		// parsed again.
		if (s.length() != 6 && s.length() > 0 && s.charAt(0) != '@') {
			fromPicker = false;
		}
		if (s.length() == 6 && !fromPicker) {
			int color;
			try { // A little gross-looking, but it works ok to just check this way rather than using a regex.
				// Invalid hex digits make parseColor throw; the field is then emptied.
				color = Color.parseColor("#" + s.toString());
				dialog.colorView.setColor(color); // updates hue & saturation color palettes
			} catch (IllegalArgumentException e) {
				// Don't continue processing for this event
				s.replace(0, s.length(), "");
			}
		} else
		if (s.length() > 0 && s.charAt(0) == '@') {
			fromPicker = true;
			// The picker always writes "@" plus six digits, e.g. "@00FF00" becomes "00FF00"; this
			// replace fires the watcher again with fromPicker set.
			s.replace(0, s.length(), s.subSequence(1, 7));
		} else
		if (s.length() > 6) {
			s.replace(0, s.length(), s.subSequence(0, 6));
		}
	}

	@Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	
}
