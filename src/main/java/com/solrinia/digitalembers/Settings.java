/*
 * Holds the wallpaper's render settings as static fields shared by the whole process.
 * loadFromPreferences reads each stored preference string through PrefsActivity and turns it into
 * a number, flag or enum, and parses up to four ring color settings. It then calls applyColors,
 * which queries the battery when a ring needs it, fills pixelColors, and derives the spark and
 * glow color arrays from them. pixelFrame and sparkFrame select one entry of those arrays and
 * cycle modulo ringCount, so the advance methods must run after ringCount changes.
 */
package com.solrinia.digitalembers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.badlogic.gdx.graphics.Color;
import com.solrinia.graphics.ColorUtils;

/**
 * A getter/setter class used to store data that is set relative to a app settings.
 */
public final class Settings {

	// Color

	private static Color[] singlePixelColors = new Color[11];
	/**
	 * Rows are picked by the number parsed from a battery ring setting, and loadFromPreferences
	 * fills rows 1 to 3, with column 0 read from the "full" preference and column 1 from the
	 * "empty" one.
	 */
	private static Color[][] batteryPixelColors = { { new Color(),new Color() }, { new Color(),new Color() }, { new Color(),new Color() }, { new Color(),new Color() } };
	/**
	 * Same row layout as batteryPixelColors, with column 0 the plugged color and column 1 the
	 * unplugged color.
	 */
	private static Color[][] pluggedPixelColors = { { new Color(),new Color() }, { new Color(),new Color() }, { new Color(),new Color() }, { new Color(),new Color() } };

	static { for (int i = 0; i < singlePixelColors.length; i++) singlePixelColors[i] = new Color(); }

	/**
	 * Index into pixelColors and hueShiftColors, kept in 0 to ringCount-1 by advancePixelFrame.
	 */
	private static int pixelFrame = 0;
	/**
	 * Index into glowColors and sparkGlowColors, kept in 0 to ringCount-1 by advanceSparkFrame.
	 */
	private static int sparkFrame = 0;

	private static SparkColorMode sparkColorMode = SparkColorMode.SameAsPixel;

	/**
	 * Mode of each active ring, set by parseRingSetting in the order the enabled rings are found.
	 */
	private static PixelColor ring1Mode = PixelColor.Single;
	private static PixelColor ring2Mode = PixelColor.Single;
	private static PixelColor ring3Mode = PixelColor.Single;
	private static PixelColor ring4Mode = PixelColor.Single;

	/**
	 * Row or slot number for each ring, used by fillPixelColor to index the matching color table.
	 */
	private static int ring1Value = 1;
	private static int ring2Value = 1;
	private static int ring3Value = 1;
	private static int ring4Value = 1;

	/**
	 * Number of enabled rings, from 1 to 4, recounted on every load.
	 */
	private static int ringCount = 1;

	/**
	 * Set by parseRingSetting so that applyColors queries the battery only when some ring needs
	 * it.
	 */
	private static boolean usesBatteryMode = false;
	private static boolean usesPluggedMode = false;

	/**
	 * One color per ring slot. Slots at or beyond ringCount are not refilled by applyColors and
	 * keep their earlier values.
	 */
	public static Color[] pixelColors = { new Color(), new Color(), new Color(), new Color() };
	public static Color currentPixelColor() { return pixelColors[pixelFrame]; }
	/**
	 * Indexed by sparkFrame, not pixelFrame, as is currentSparkGlowColor.
	 */
	public static Color currentGlowColor() { return glowColors[sparkFrame]; }
	public static Color currentSparkGlowColor() { return sparkGlowColors[sparkFrame]; }

	public static Color[] hueShiftColors = { new Color(), new Color(), new Color(), new Color() };
	/**
	 * Filled by applySparkColors from pixelColors according to sparkColorMode.
	 */
	public static Color currentHueColor() { return hueShiftColors[pixelFrame]; }

	public static Color[] glowColors = { new Color(), new Color(), new Color(), new Color() };
	/**
	 * Filled by the same rule as hueShiftColors, and also read from pixelColors.
	 */
	public static Color[] sparkGlowColors = { new Color(), new Color(), new Color(), new Color() };

	public static boolean smoothScrolling = false;
	/**
	 * Set from the zoom preference to 8, 11 or 15.
	 */
	public static float viewSpan = 15;
	/**
	 * Set from the scrolling preference to 0, 5, 10 or 15.
	 */
	public static float scrollAmount = 5;

	private static boolean subdue = false;
	private static boolean darken = false;

	public static boolean blurred = true;

	public static boolean tripleTap = false;

	/**
	 * Set from the spark shape preference to a value from 0 to 8.
	 */
	public static int sparkStyle = 0;
	/**
	 * Set from the tile shape preference to a value from 0 to 23.
	 */
	public static int pixelShape = 0;
	public static boolean hexShape = false;

	public static boolean sparkOn = true;
	/**
	 * These three are set together by the spark intensity preference.
	 */
	public static int sparkSize = 1;
	public static int sparkSpread = 1;
	public static int sparkDensity = 1;

	/**
	 * loadFromPreferences leaves this field and the six below at their initial values.
	 */
	public static float stepDelay = 0.03f;
	public static float stepDelayGrowth = 1.4f;
	public static float decayRate = 0.45f;
	public static float emitInterval = 0.125f;
	public static float sparkFadeOutRate = 2.4f;
	public static float sparkFadeInRate = 14;
	public static float trailSparkInterval = 0.13f;

	public static boolean swayEnabled = true;
	/**
	 * Larger for lower sway settings: "Very low" gives 3.00 and "High" gives 0.15.
	 */
	public static float swayAmount= 0.35f;

	public static boolean drifting = true;
	/**
	 * Mapped like swayAmount, but from the autoDuringTouchFrequencyPref preference. driftSpeed and
	 * driftRange are not set by the loader.
	 */
	public static float driftAmount = 0.35f;
	public static float driftSpeed = 35;
	public static float driftRange = 1.6f;

	/**
	 * With ringCount 3, the frame steps 0, 1, 2, 0. After ringCount shrinks, a stale frame of 3
	 * with ringCount 2 becomes (3+1)%2 = 0, so the result is always in range.
	 */
	public static void advancePixelFrame() {
		pixelFrame = (pixelFrame + 1) % ringCount;
	}

	public static void advanceSparkFrame() {
		sparkFrame = (sparkFrame + 1) % ringCount;
	}

	/**
	 * Entries 1 to 10 of singlePixelColors are read from singleColorPrefs[0] to [9], and entry 0
	 * keeps its default. The ring parsing must finish before applyColors, because applyColors
	 * reads the ring modes, values and battery flags.
	 */
	public static void loadFromPreferences(Context context, SharedPreferences preferences) {

		// Setup

		for (int i = 1; i < singlePixelColors.length; i++)
			singlePixelColors[i].set(ColorUtils.fromArgb(PrefsActivity.singleColorPrefs[i-1].getStoredColor(preferences)));

		batteryPixelColors[1][0].set(ColorUtils.fromArgb(PrefsActivity.batteryColor1FullPref.getStoredColor(preferences)));
		batteryPixelColors[1][1].set(ColorUtils.fromArgb(PrefsActivity.batteryColor1EmptyPref.getStoredColor(preferences)));
		batteryPixelColors[2][0].set(ColorUtils.fromArgb(PrefsActivity.batteryColor2FullPref.getStoredColor(preferences)));
		batteryPixelColors[2][1].set(ColorUtils.fromArgb(PrefsActivity.batteryColor2EmptyPref.getStoredColor(preferences)));
		batteryPixelColors[3][0].set(ColorUtils.fromArgb(PrefsActivity.batteryColor3FullPref.getStoredColor(preferences)));
		batteryPixelColors[3][1].set(ColorUtils.fromArgb(PrefsActivity.batteryColor3EmptyPref.getStoredColor(preferences)));

		pluggedPixelColors[1][0].set(ColorUtils.fromArgb(PrefsActivity.pluggedColor1Pref.getStoredColor(preferences)));
		pluggedPixelColors[1][1].set(ColorUtils.fromArgb(PrefsActivity.unpluggedColor1Pref.getStoredColor(preferences)));
		pluggedPixelColors[2][0].set(ColorUtils.fromArgb(PrefsActivity.pluggedColor2Pref.getStoredColor(preferences)));
		pluggedPixelColors[2][1].set(ColorUtils.fromArgb(PrefsActivity.unpluggedColor2Pref.getStoredColor(preferences)));
		pluggedPixelColors[3][0].set(ColorUtils.fromArgb(PrefsActivity.pluggedColor3Pref.getStoredColor(preferences)));
		pluggedPixelColors[3][1].set(ColorUtils.fromArgb(PrefsActivity.unpluggedColor3Pref.getStoredColor(preferences)));

		// Cleared so that only the rings parsed below can turn battery queries back on.
		usesBatteryMode = false;
		usesPluggedMode = false;

		// Update ring settings

		ringCount = 1;

		// The first ring is always parsed and cannot be "Off".
		parseRingSetting(PrefsActivity.firstColorPref.getStoredValue(preferences), ringCount);

		// ringCount is raised before parsing, so enabled rings fill slots in order. With the
		// second ring "Off" and the third on, the third setting is stored in ring2Mode and
		// ring2Value.
		if (!PrefsActivity.secondColorPref.getStoredValue(preferences).equals("Off")) {
			ringCount ++;
			parseRingSetting(PrefsActivity.secondColorPref.getStoredValue(preferences), ringCount);
		}

		if (!PrefsActivity.thirdColorPref.getStoredValue(preferences).equals("Off")) {
			ringCount ++;
			parseRingSetting(PrefsActivity.thirdColorPref.getStoredValue(preferences), ringCount);
		}

		if (!PrefsActivity.fourthColorPref.getStoredValue(preferences).equals("Off")) {
			ringCount ++;
			parseRingSetting(PrefsActivity.fourthColorPref.getStoredValue(preferences), ringCount);
		}

		// Both frames are re-wrapped to the new ringCount before any color lookup.
		advancePixelFrame();
		advanceSparkFrame();

		// Read shape settings

		String newPixelShape = PrefsActivity.tileShapePref.getStoredValue(preferences);
		// Only the first word decides hexShape, so "hex 5 a" sets it true even though it maps to
		// the same pixelShape as "square 7 a".
		hexShape = newPixelShape.split(" ")[0].equals("hex");

		// A string that matches no branch leaves pixelShape at its previous value. The last four
		// values are shared by square 7/8 and hex 5/6.
		if (newPixelShape.equals("square 1 a")) pixelShape = 0;
		else if (newPixelShape.equals("square 1 b")) pixelShape = 1;
		else if (newPixelShape.equals("square 2 a")) pixelShape = 2;
		else if (newPixelShape.equals("square 2 b")) pixelShape = 3;
		else if (newPixelShape.equals("square 3 a")) pixelShape = 4;
		else if (newPixelShape.equals("square 3 b")) pixelShape = 5;
		else if (newPixelShape.equals("square 4 a")) pixelShape = 6;
		else if (newPixelShape.equals("square 4 b")) pixelShape = 7;
		else if (newPixelShape.equals("square 5 a")) pixelShape = 8;
		else if (newPixelShape.equals("square 5 b")) pixelShape = 9;

		else if (newPixelShape.equals("hex 1 a")) pixelShape = 10;
		else if (newPixelShape.equals("hex 1 b")) pixelShape = 11;
		else if (newPixelShape.equals("hex 2 a")) pixelShape = 12;
		else if (newPixelShape.equals("hex 2 b")) pixelShape = 13;
		else if (newPixelShape.equals("hex 3 a")) pixelShape = 14;
		else if (newPixelShape.equals("hex 3 b")) pixelShape = 15;
		else if (newPixelShape.equals("hex 4 a")) pixelShape = 16;
		else if (newPixelShape.equals("hex 4 b")) pixelShape = 17;

		else if (newPixelShape.equals("square 6 a")) pixelShape = 18;
		else if (newPixelShape.equals("square 6 b")) pixelShape = 19;

		else if (newPixelShape.equals("square 7 a") || newPixelShape.equals("hex 5 a")) pixelShape = 20;
		else if (newPixelShape.equals("square 7 b") || newPixelShape.equals("hex 5 b")) pixelShape = 21;
		else if (newPixelShape.equals("square 8 a") || newPixelShape.equals("hex 6 a")) pixelShape = 22;
		else if (newPixelShape.equals("square 8 b") || newPixelShape.equals("hex 6 b")) pixelShape = 23;

		String sparkShapePrefString = PrefsActivity.sparkShapePref.getStoredValue(preferences);

		// An unmatched string leaves sparkStyle unchanged.
		if (sparkShapePrefString.equals("spark 1")) sparkStyle = 0;
		else if (sparkShapePrefString.equals("spark 2")) sparkStyle = 1;
		else if (sparkShapePrefString.equals("spark 3")) sparkStyle = 2;
		else if (sparkShapePrefString.equals("spark 4")) sparkStyle = 3;
		else if (sparkShapePrefString.equals("spark 5")) sparkStyle = 4;
		else if (sparkShapePrefString.equals("spark 6")) sparkStyle = 5;
		else if (sparkShapePrefString.equals("spark 7")) sparkStyle = 6;
		else if (sparkShapePrefString.equals("spark 8")) sparkStyle = 7;
		else if (sparkShapePrefString.equals("spark 9")) sparkStyle = 8;

		// Spark settings

		String intensity = PrefsActivity.sparkIntensityPref.getStoredValue(preferences);
		// "Off" leaves size, spread and density as they were. Any other unmatched string turns
		// sparks on and also keeps the old values.
		if (intensity.equals("Off")) sparkOn = false;
		else {
			sparkOn = true;
			// Lower intensity gives a larger sparkDensity number: 3 at "Very Low", down to 1 from
			// "Medium" up.
			if (intensity.equals("Very Low")) { sparkSize = 1; sparkSpread = 0; sparkDensity = 3; }
			else if (intensity.equals("Low")) { sparkSize = 1; sparkSpread = 0; sparkDensity = 2; }
			else if (intensity.equals("Medium")) { sparkSize = 1; sparkSpread = 0; sparkDensity = 1; }
			else if (intensity.equals("High")) { sparkSize = 1; sparkSpread = 1; sparkDensity = 1; }
			else if (intensity.equals("Very High")) { sparkSize = 1; sparkSpread = 3; sparkDensity = 1; }
		}

		// Spark color

		String sparkColorPrefString = PrefsActivity.sparkColorModePref.getStoredValue(preferences);
		// An unmatched string keeps the previous sparkColorMode.
		if (sparkColorPrefString.equals("White")) sparkColorMode = SparkColorMode.White;
		else if (sparkColorPrefString.equals("Same as pixel")) sparkColorMode = SparkColorMode.SameAsPixel;
		else if (sparkColorPrefString.equals("Hue shift left")) sparkColorMode = SparkColorMode.HueShiftLeft;
		else if (sparkColorPrefString.equals("Hue shift right")) sparkColorMode = SparkColorMode.HueShiftRight;

		// Other settings

		String sway = PrefsActivity.autoFrequencyPref.getStoredValue(preferences);
		// An unmatched non-"Off" value enables sway and keeps the previous swayAmount.
		if (sway.equals("Off")) swayEnabled = false;
		else {
			swayEnabled = true;
			if (sway.equals("Very low")) swayAmount = 3.00f;
			else if (sway.equals("Low")) swayAmount = 0.90f;
			else if (sway.equals("Medium")) swayAmount = 0.35f;
			else if (sway.equals("High")) swayAmount = 0.15f;
		}

		String drift = PrefsActivity.autoDuringTouchFrequencyPref.getStoredValue(preferences);
		if (drift.equals("Off")) drifting = false;
		else {
			drifting = true;
			if (drift.equals("Very low")) driftAmount = 3.00f;
			else if (drift.equals("Low")) driftAmount = 0.90f;
			else if (drift.equals("Medium")) driftAmount = 0.35f;
			else if (drift.equals("High")) driftAmount = 0.15f;
		}

		// Read directly as booleans. Subdue and darken only affect glowColors.
		subdue = PrefsActivity.autoSubduePref.read(preferences);
		darken = PrefsActivity.autoDarkenPref.read(preferences);
		blurred = PrefsActivity.autoBlurredPref.read(preferences);

		String zoom = PrefsActivity.zoomPref.getStoredValue(preferences);
		// A value that matches nothing leaves viewSpan unchanged, and the same holds for
		// scrollAmount below.
		if (zoom.equals("Close")) viewSpan = 8;
		else if (zoom.equals("Medium")) viewSpan = 11;
		else if (zoom.equals("Far")) viewSpan = 15;

		String scrolling = PrefsActivity.scrollingPref.getStoredValue(preferences);
		if (scrolling.equals("Off")) scrollAmount = 0;
		else if (scrolling.equals("Low")) scrollAmount = 5;
		else if (scrolling.equals("Medium")) scrollAmount = 10;
		else if (scrolling.equals("High")) scrollAmount = 15;

		smoothScrolling = PrefsActivity.smoothScrollingPref.read(preferences);
		tripleTap = PrefsActivity.tripleTapPref.read(preferences);

		// colors

		applyColors(context);
	}

	/**
	 * When no ring uses battery or plugged mode, the defaults of 1 and true are passed on without
	 * touching the battery. The glow and spark arrays are rebuilt afterwards because both are
	 * derived from pixelColors.
	 */
	public static void applyColors(Context context)
	{
		float batteryPercentage = 1;
		boolean plugged = true;

		if (usesBatteryMode)
		{
			// Registering a null receiver returns the last sticky battery broadcast without
			// subscribing to later ones.
			Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// The fraction is level/scale, for example 37/100 = 0.37. If both extras are missing,
			// the defaults give 50/100 = 0.5.
			batteryPercentage = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 50) / (float)batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
		if (usesPluggedMode)
		{
			Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int batteryPlugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			// Only AC or USB counts as plugged. Any other value, including the -1 default, selects
			// the unplugged color.
			plugged = batteryPlugged == BatteryManager.BATTERY_PLUGGED_AC || batteryPlugged == BatteryManager.BATTERY_PLUGGED_USB;
		}

		fillPixelColor(pixelColors[0], ring1Mode, ring1Value, batteryPercentage, plugged);

		// Each ++index moves to the next slot, so the ring in slot n is written to
		// pixelColors[n-1].
		int index = 0;
		if (ringCount > 1)
			fillPixelColor(pixelColors[++index], ring2Mode, ring2Value, batteryPercentage, plugged);

		if (ringCount > 2)
			fillPixelColor(pixelColors[++index], ring3Mode, ring3Value, batteryPercentage, plugged);

		if (ringCount > 3)
			fillPixelColor(pixelColors[++index], ring4Mode, ring4Value, batteryPercentage, plugged);

		applySparkColors(hueShiftColors);
		applyGlowColors();
	}

	/**
	 * index is the ring's parsed number. It selects a slot 0 to 10 in singlePixelColors, or a row
	 * 0 to 3 in the battery and plugged tables, so a larger number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void fillPixelColor(Color target, PixelColor mode, int index, float batteryPercentage, boolean plugged) {
		switch (mode) {
			case Battery:
				target.set(ColorUtils.blend(batteryPixelColors[index][0], batteryPixelColors[index][1], batteryPercentage));
				break;
			case Plugged:
				// Picks one of the two stored colors as a whole, with no blending.
				target.set(plugged ? pluggedPixelColors[index][0] : pluggedPixelColors[index][1]);
				break;
			case Single:
				target.set(singlePixelColors[index]);
				break;
		}
	}

	/**
	 * Expects "<mode> <number>", for example "Battery 2". Any first word other than "Single" or
	 * "Battery" counts as Plugged. A missing second word throws ArrayIndexOutOfBoundsException,
	 * and a non-numeric one throws NumberFormatException. The battery and plugged flags are set
	 * even when ringIndex falls outside 1 to 4.
	 */
	private static void parseRingSetting(String setting, int ringIndex) {

		String[] words = setting.split(" ");

		PixelColor mode;
		if (words[0].equals("Single")) { mode = PixelColor.Single; }
		else if (words[0].equals("Battery")) { mode = PixelColor.Battery; usesBatteryMode = true; }
		else { mode = PixelColor.Plugged; usesPluggedMode = true; }

		// A ringIndex outside 1 to 4 stores nothing.
		switch (ringIndex) {
			case 1: ring1Mode = mode; ring1Value = Integer.parseInt(words[1]); break;
			case 2: ring2Mode = mode; ring2Value = Integer.parseInt(words[1]); break;
			case 3: ring3Mode = mode; ring3Value = Integer.parseInt(words[1]); break;
			case 4: ring4Mode = mode; ring4Value = Integer.parseInt(words[1]); break;
			default: break;
		}
	}

	private static void applySparkColors(Color[] colors) {

		// All four slots are rewritten, not just the first ringCount.
		for (int i = 0; i < pixelColors.length; i++)
		{
			switch (sparkColorMode)
			{
				case White:
					colors[i].set(Color.WHITE);
					break;

				case SameAsPixel:
					colors[i].set(pixelColors[i]);
					break;

				case HueShiftLeft:
					colors[i].set(pixelColors[i]);
					// The shift amount is passed to ColorUtils.shiftHue, which applies it to the
					// copied pixel color in place.
					ColorUtils.shiftHue(colors[i], -0.04f);
					break;

				case HueShiftRight:
					colors[i].set(pixelColors[i]);
					ColorUtils.shiftHue(colors[i], 0.04f);
					break;
			}
		}
	}

	/**
	 * With subdue on, the color is desaturated and scaled by 0.20 when darkened or 0.45 otherwise.
	 * With only darken set, it is scaled by 0.3. With neither, it matches the pixel color.
	 */
	private static void applyGlowColors() {

		for (int i = 0; i < pixelColors.length; i++) {

			// Each glow starts as a copy of its pixel color, so the adjustments below never alter
			// pixelColors.
			glowColors[i].set(pixelColors[i]);
			if (subdue) {
				ColorUtils.scaleBrightness(ColorUtils.desaturate(glowColors[i]), darken ? 0.20f : 0.45f);
			} else if (darken)
				ColorUtils.scaleBrightness(glowColors[i], 0.3f);
		}

		// applySparkColors reads pixelColors, so the subdue and darken steps above do not reach
		// sparkGlowColors.
		applySparkColors(sparkGlowColors);
	}
}
