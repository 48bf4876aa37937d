package com.solrinia.prefs;

/**
 * The interface for what a calling activity is expected to do
 * each time the user "chooses" a color.
 */
public interface ColorChosenListener {

	/**
	 * Called when the user confirms a selection.
	 * @param colorValue the chosen color
	 * @param tag the string value that was passed to the dialog
	 */
	void onColorChosen(int colorValue, String tag);
	
}
