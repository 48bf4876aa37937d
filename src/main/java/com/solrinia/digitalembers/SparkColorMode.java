package com.solrinia.digitalembers;

/**
 * Enum for the settings the user has with the settings menu.
 */
enum SparkColorMode
{
	/**
	 * Settings selects each constant by its display string, and the switches branch on it.
	 */
	White,
	SameAsPixel,
	HueShiftLeft,
	HueShiftRight
}
