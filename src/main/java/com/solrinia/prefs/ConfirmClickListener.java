package com.solrinia.prefs;

import android.view.View;

/**
 * Sends a result back to the color chosen listener when the user has confirmed their
 * choice of color by hitting the OK button.
 */
final class ConfirmClickListener implements View.OnClickListener {

	private final ColorPickerDialog dialog;
	
	ConfirmClickListener(ColorPickerDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// HSVToColor always yields full alpha; tag is whatever the dialog was given.
		dialog.listener.onColorChosen(dialog.colorView.getColor(), dialog.tag);
		dialog.dismiss(); // dismiss the ColorPickerDialog
	}
	
}
