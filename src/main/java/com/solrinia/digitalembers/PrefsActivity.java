/*
 * Builds and runs a settings screen whose entries are static preference objects, each holding a
 * key, a default value, a summary mode and a title resource. onCreate measures the display, loads
 * the default shared preferences and calls buildScreen to turn those objects into widgets. It then
 * refreshes their summaries and starts listening for changes. Each create call made during
 * buildScreen records its preference in prefList, and refreshPrefs, resetToDefaults and
 * onSharedPreferenceChanged later walk that list. The static build*Summary helpers turn stored
 * colors into swatch text, and buildSummary parses color-role values of the form "<type>
 * <number>". A reset persists each tracked preference and then rebuilds the whole screen.
 */
package com.solrinia.digitalembers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrinia.prefs.AboutPref;
import com.solrinia.prefs.ActivityPreference;
import com.solrinia.prefs.CheckboxPref;
import com.solrinia.prefs.ColorPref;
import com.solrinia.prefs.ListChoicePreference;
import com.solrinia.prefs.ModeOnlyPref;
import com.solrinia.prefs.Pref;
import com.solrinia.prefs.Pref.SummaryMode;
import com.solrinia.prefs.PreferenceScreenBuilder;
import com.solrinia.prefs.ResetPref;
import com.solrinia.prefs.SimplePreference;
import com.solrinia.prefs.StringPreference;

import java.util.ArrayList;

/**
 * Registers itself as the shared-preference listener in onCreate and removes itself in onDestroy,
 * so dependencies and summaries follow changes while the activity exists.
 */
public class PrefsActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	/**
	 * True when the default display is wider than tall in pixels, so a square display counts as
	 * not landscape; it is passed to the screen builder and to every color widget.
	 */
	private boolean isLandscape;
	/**
	 * True only when the display is more than 3.4 inches both wide and tall; onCreate computes
	 * this from pixels divided by pixels per inch.
	 */
	private boolean isLargeScreen;
	/**
	 * Preferences whose enabled state hangs on another preference; addDependency in buildScreen
	 * fills it, and every preference change notifies each entry before summaries refresh.
	 */
	private ArrayList dependentPrefs = new ArrayList();
	/**
	 * Default shared preferences for this activity, loaded in onCreate before buildScreen, which
	 * reads it for every widget it creates.
	 */
	SharedPreferences prefs;
	/**
	 * Raw list of Pref objects. It is cleared at the start of buildScreen and refilled by each
	 * create call, so it tracks the entries of the most recently built screen; loops cast it to
	 * ArrayList<Pref>.
	 */
	ArrayList prefList = new ArrayList(); // holds prefs to refresh (from prefs
											// screen)
	Handler handler;

	private static ModeOnlyPref summaryPref = new ModeOnlyPref(SummaryMode.String);
	
	/**
	 * A summary resource of 0 means no fixed summary; buildScreen attaches a summary provider to
	 * this entry after creating its nested screen.
	 */
	public static SimplePreference colorsCategory = new SimplePreference(
			SummaryMode.NoneOrCustom,
			R.string.colors,
			0); //summary is provided later
	/**
	 * Arguments, as labelled, are key, default, summary mode, title resource, the activity class
	 * handed to the preference, and an extra string passed through as given.
	 */
	public static ActivityPreference tileShapePref = new ActivityPreference(
			"tileShape", // key
			"square 4 b", // default value
			SummaryMode.NoneOrCustom,// summary mode
			R.string.tile_shape, // title string resid
			ShapePickerActivity.class, // activity class
			"tileShape");

	// Single color palette screen
	public static SimplePreference singleColorsCategory = new SimplePreference(
			SummaryMode.NoneOrCustom,
			R.string.single_colors,  
			0); //summary is provided later
	//individual color choices
	public static ColorPref color1Pref = new ColorPref("CScolor1",
			Color.RED, SummaryMode.Color, R.string.color1, "1");
	public static ColorPref color2Pref = new ColorPref("CScolor2",
			0xFFFF5A00, SummaryMode.Color, R.string.color2, "2");
	public static ColorPref color3Pref = new ColorPref("CScolor3",
			0xFFFFEC00, SummaryMode.Color, R.string.color3, "3");
	public static ColorPref color4Pref = new ColorPref("CScolor4",
			0xFF00FF5A, SummaryMode.Color, R.string.color4, "4");
	public static ColorPref color5Pref = new ColorPref("CScolor5",
			0xFF00FFC6, SummaryMode.Color, R.string.color5, "5");
	public static ColorPref color6Pref = new ColorPref("CScolor6",
			0xFF0095FF, SummaryMode.Color, R.string.color6, "6");
	public static ColorPref color7Pref = new ColorPref("CScolor7",
			0xFF002BFF, SummaryMode.Color, R.string.color7, "7");
	public static ColorPref color8Pref = new ColorPref("CScolor8",
			0xFF51009D, SummaryMode.Color, R.string.color8, "8");
	public static ColorPref color9Pref = new ColorPref("CScolor9",
			0xFFFF0162, SummaryMode.Color, R.string.color9, "9");
	public static ColorPref color10Pref = new ColorPref("CScolor10",
			Color.WHITE, SummaryMode.Color, R.string.color10, "10");
	/**
	 * Array order sets the swatch order in buildSingleColorsSummary and the lookup in
	 * buildSummary, where "Single n" maps to index n - 1. So "Single 1" is color1Pref and "Single
	 * 10" is color10Pref, and reordering changes which color a stored role shows.
	 */
	public static ColorPref[] singleColorPrefs = { color1Pref, color2Pref,
		color3Pref, color4Pref, color5Pref, color6Pref, color7Pref,
		color8Pref, color9Pref, color10Pref };
	
	// Battery-related color prefs group
	public static SimplePreference batteryColorsCategory = new SimplePreference(
			SummaryMode.NoneOrCustom, R.string.battery_colors, 0); // summary is provided later
	public static ColorPref batteryColor1FullPref = new ColorPref(
			"CSbattcolor1full", 0xFF016DFF, SummaryMode.Color,
			R.string.batterycolor1full, "1");
	/**
	 * Each full color passes a digit as its last argument, while its paired empty color passes a
	 * space; buildBatterySummary supplies its own digit labels to createSwatchPair instead.
	 */
	public static ColorPref batteryColor1EmptyPref = new ColorPref(
			"CSbattcolor1empty", 0xFF00096A, SummaryMode.Color,
			R.string.batterycolor1empty, " ");
	public static ColorPref batteryColor2FullPref = new ColorPref(
			"CSbattcolor2full", 0xFFFF011C, SummaryMode.Color,
			R.string.batterycolor2full, "2");
	public static ColorPref batteryColor2EmptyPref = new ColorPref(
			"CSbattcolor2empty", 0xFF2E0003, SummaryMode.Color,
			R.string.batterycolor2empty, " ");
	public static ColorPref batteryColor3FullPref = new ColorPref(
			"CSbattcolor3full", 0xFF07B11E, SummaryMode.Color,
			R.string.batterycolor3full, "3");
	public static ColorPref batteryColor3EmptyPref = new ColorPref(
			"CSbattcolor3empty", 0xFFFF0142, SummaryMode.Color,
			R.string.batterycolor3empty, " ");

	// Plugged-related color prefs group
	public static SimplePreference pluggedColorsCategory = new SimplePreference(
			SummaryMode.NoneOrCustom, R.string.plugged_colors, 0); // summary is provided later
	public static ColorPref pluggedColor1Pref = new ColorPref(
			"CSpluggedcolor1", 0xFF016DFF, SummaryMode.Color,
			R.string.pluggedcolor1, "1");
	/**
	 * The plugged and unplugged pairs follow the same pattern as the battery pairs: a digit for
	 * each plugged color and a space for each unplugged one.
	 */
	public static ColorPref unpluggedColor1Pref = new ColorPref(
			"CSunpluggedcolor1", 0xFF00096A, SummaryMode.Color,
			R.string.unpluggedcolor1, " ");
	public static ColorPref pluggedColor2Pref = new ColorPref(
			"CSpluggedcolor2", 0xFFCDBFA3, SummaryMode.Color,
			R.string.pluggedcolor2, "2");
	public static ColorPref unpluggedColor2Pref = new ColorPref(
			"CSunpluggedcolor2", 0xFF4B4027, SummaryMode.Color,
			R.string.unpluggedcolor2, " ");
	public static ColorPref pluggedColor3Pref = new ColorPref(
			"CSpluggedcolor3", 0xFF07B11E, SummaryMode.Color,
			R.string.pluggedcolor3, "3");
	public static ColorPref unpluggedColor3Pref = new ColorPref(
			"CSunpluggedcolor3", 0xFFFF0142, SummaryMode.Color,
			R.string.unpluggedcolor3, " ");

	//The 4 main color roles
	public static ActivityPreference firstColorPref = new ActivityPreference(
			"CStileFirstColor", "Single 7", SummaryMode.NoneOrCustom,
			R.string.first_color, ColorChoicePickerActivity.class, "first");
	/**
	 * Role defaults use the "<type> <number>" form that buildSummary parses, or "Off", which
	 * buildColorsSummary leaves out. The first role passes "first" as its extra string, and the
	 * other three pass "notFirst".
	 */
	public static ActivityPreference secondColorPref = new ActivityPreference(
			"CStileSecondColor", "Single 2", SummaryMode.NoneOrCustom,
			R.string.second_color, ColorChoicePickerActivity.class, "notFirst");
	public static ActivityPreference thirdColorPref = new ActivityPreference(
			"CStileThirdColor", "Off", SummaryMode.NoneOrCustom,
			R.string.third_color, ColorChoicePickerActivity.class, "notFirst");
	public static ActivityPreference fourthColorPref = new ActivityPreference(
			"CStileFourthColor", "Off", SummaryMode.NoneOrCustom,
			R.string.fourth_color, ColorChoicePickerActivity.class, "notFirst");

	public static ActivityPreference sparkShapePref = new ActivityPreference(
			"sparkShape", // key
			"spark 2", // default value
			SummaryMode.NoneOrCustom, R.string.sparks_shape,
			ShapePickerActivity.class, "sparkShape");
	/**
	 * Arguments are key, default, summary mode, title, formatted-summary resource (0 where the
	 * mode uses no format), choice labels array and stored values array.
	 */
	public static ListChoicePreference sparkIntensityPref = new ListChoicePreference(
			"sparkIntensity", "Medium", SummaryMode.ArrayValue,
			R.string.intensity, 0, R.array.spark_intensity_choices,
			R.array.spark_intensity_values);
	public static ListChoicePreference sparkColorModePref = new ListChoicePreference(
			"sparkColorMode", "Hue shift left", SummaryMode.ArrayValue,
			R.string.color_mode, 0, R.array.spark_colormode_choices,
			R.array.spark_colormode_values);

	/**
	 * Both frequency entries share one pair of choice and value arrays but show the chosen value
	 * inside different format strings.
	 */
	public static ListChoicePreference autoFrequencyPref = new ListChoicePreference(
			"autoFreq", "High", SummaryMode.ArrayValueInFormattedString,
			R.string.auto_frequency, R.string.summ_auto_frequency,
			R.array.auto_frequency_choices, R.array.auto_frequency_values);
	public static ListChoicePreference autoDuringTouchFrequencyPref = new ListChoicePreference(
			"autoDuringTouchFreq", "Low", SummaryMode.ArrayValueInFormattedString,
			R.string.auto_frequency_touch, R.string.summ_auto_frequency_touch,
			R.array.auto_frequency_choices, R.array.auto_frequency_values);
	/**
	 * Holds no stored value; buildScreen turns it into a nested screen that receives the three
	 * checkbox preferences below.
	 */
	public static SimplePreference autoModifyPref = new SimplePreference(
			SummaryMode.String, R.string.auto_modify, R.string.summ_auto_modify);
	public static CheckboxPref autoSubduePref = new CheckboxPref(
			"autoSubdue", true, SummaryMode.String, R.string.auto_subdue,
			R.string.summ_auto_subdue);
	public static CheckboxPref autoDarkenPref = new CheckboxPref(
			"autoDarken", true, SummaryMode.String, R.string.auto_darken,
			R.string.summ_auto_darken);
	public static CheckboxPref autoBlurredPref = new CheckboxPref(
			"autoBlurred", true, SummaryMode.String, R.string.auto_blurred,
			R.string.summ_auto_blur);
	public static ListChoicePreference scrollingPref = new ListChoicePreference(
			"scrolling", "Low", SummaryMode.ArrayValue, R.string.scrolling, 0,
			R.array.scrolling_choices, R.array.scrolling_values);
	/**
	 * Its enabled state follows scrollingPref through the dependency registered in buildScreen.
	 */
	public static CheckboxPref smoothScrollingPref = new CheckboxPref(
			"smoothScrolling", false, SummaryMode.NoneOrCustom,
			R.string.smooth_scrolling, 0);
	public static ListChoicePreference zoomPref = new ListChoicePreference(
			"zoom", "Far", SummaryMode.ArrayValue, R.string.zoom, 0,
			R.array.zoom_choices, R.array.zoom_values);
	public static CheckboxPref tripleTapPref = new CheckboxPref(
			"tripleTap", true, SummaryMode.String, R.string.triple_tap,
			R.string.summ_triple_tap);

	public static ResetPref resetPref = new ResetPref(
			SummaryMode.NoneOrCustom);
	public static AboutPref aboutPref = new AboutPref();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before buildScreen and refreshPrefs, because buildColorsSummary posts to this
		// handler whenever it builds a summary.
		handler = new Handler();
		// determine if device is in landscape mode
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Compares pixel width with height; for example, 1920 by 1080 gives landscape.
		isLandscape = d.getWidth() > d.getHeight();
		// determine if device is large enough to use alternate methods
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Pixels divided by pixels per inch gives inches; for example, 1080 px / 420 dpi is about
		// 2.57, which fails the 3.4 test below.
		float screenWide = disp.getWidth() / dm.xdpi;
		float screenTall = disp.getHeight() / dm.ydpi;
		isLargeScreen = screenWide > 3.4f && screenTall > 3.4f;
		// build the screen from here, loading prefs and refreshing colors
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The screen must be built before refreshPrefs, since building is what fills prefList.
		setPreferenceScreen(buildScreen());
		refreshPrefs();
		// Registered last, so change callbacks only run once prefList and dependentPrefs have been
		// filled.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the preferences object stops calling back
		// into this activity once it is destroyed.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Returns a new PreferenceScreen on each call, from onCreate and again from resetToDefaults.
	 * Sections appear in the order they are added here.
	 */
	final PreferenceScreen buildScreen() {
		// read the layout used for child prefs, then clear the tracked prefs
		TypedArray a = PrefsActivity.this
				.obtainStyledAttributes(PreferenceAttrs.preferenceLayoutChildAttr);
		// Reads the child preference layout id from the theme attribute, or 0 if the theme has
		// none; it is passed to activity and checkbox widgets.
		int resid = a.getResourceId(0, 0);
		// Cleared before building so that a rebuild does not keep entries for the widgets of the
		// previous screen.
		prefList.clear();

		// Begin constructing the screen
		
		//start by building a screen builder
		PreferenceScreenBuilder builder = new PreferenceScreenBuilder(this, prefs, resid, isLandscape, isLargeScreen, prefList);
		
		// Some items need external listeners
		// Pref for launching external link
		Preference p = new Preference(this);
		// A plain Preference that uses a custom layout; its click listener decides what a tap
		// does, and it is placed at the end of the about section.
		p.setLayoutResource(R.layout.solrinia_link_pref);
		p.setOnPreferenceClickListener(new LinkClickListener(this));

		// Pref for prompting a rating
		Preference rp = new Preference(this);
		rp.setTitle(R.string.rate);
		rp.setSummary(R.string.summ_rate);
		rp.setOnPreferenceClickListener(new RateClickListener(this));

		PreferenceCategory cTile = new PreferenceCategory(this);
		cTile.setTitle(R.string.cat_tiles);
		builder.addCategory(cTile);
		// Creating each widget also adds its Pref to prefList, which later refreshes depend on.
		builder.addPreference(tileShapePref.createActivityPreference(this, prefs, false, resid, prefList));
		builder.addPreference(colorsCategory.createScreen(this, prefs, prefList));
		// Because the summary resource was 0, the summary shown for this entry comes from this
		// provider.
		colorsCategory.setSummarySource(new PrefsSummaryProviderB(this));
		//colors screen
		PreferenceCategory ctc = new PreferenceCategory(this);
		ctc.setTitle(R.string.cat_tile_colors);
		colorsCategory.addPreference(ctc);
		// Each color role gets its own summary provider. The first role passes false to
		// createActivityPreference and the other three pass true.
		colorsCategory.addPreference(firstColorPref.createActivityPreference(this, prefs, false, resid, prefList));
		firstColorPref.setSummarySource(new PrefsColorSummaryProvider(this));
		colorsCategory.addPreference(secondColorPref.createActivityPreference(this, prefs, true, resid, prefList));
		secondColorPref.setSummarySource(new PrefsAccentSummaryProvider(this));
		colorsCategory.addPreference(thirdColorPref.createActivityPreference(this, prefs, true, resid, prefList));
		thirdColorPref.setSummarySource(new PrefsGlowSummaryProvider(this));
		colorsCategory.addPreference(fourthColorPref.createActivityPreference(this, prefs, true, resid, prefList));
		fourthColorPref.setSummarySource(new PrefsHighlightSummaryProvider(this));
		PreferenceCategory cc = new PreferenceCategory(this);
		cc.setTitle(R.string.cat_colorpick);
		colorsCategory.addPreference(cc);
		colorsCategory.addPreference(ctc);
		//single colors screen
		colorsCategory.addPreference(singleColorsCategory.createScreen(this, prefs, prefList));
		singleColorsCategory.setSummarySource(new PrefsSecondarySummary (this));
		// Color widgets take orientation and screen size instead of the child layout id that
		// activity and checkbox entries take.
		singleColorsCategory.addPreference(color1Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color2Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color3Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color4Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color5Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color6Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color7Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color8Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color9Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		singleColorsCategory.addPreference(color10Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));

		//battery colors screen
		colorsCategory.addPreference(batteryColorsCategory.createScreen(this, prefs, prefList));
		batteryColorsCategory.setSummarySource(new PrefsPrimarySummary (this));
		batteryColorsCategory.addPreference(batteryColor1FullPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		batteryColorsCategory.addPreference(batteryColor1EmptyPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		batteryColorsCategory.addPreference(batteryColor2FullPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		batteryColorsCategory.addPreference(batteryColor2EmptyPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		batteryColorsCategory.addPreference(batteryColor3FullPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		batteryColorsCategory.addPreference(batteryColor3EmptyPref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));

		//plugged colors screen
		colorsCategory.addPreference(pluggedColorsCategory.createScreen(this, prefs, prefList));
		pluggedColorsCategory.setSummarySource(new PrefsSummaryProviderA(this));
		pluggedColorsCategory.addPreference(pluggedColor1Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		pluggedColorsCategory.addPreference(unpluggedColor1Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		pluggedColorsCategory.addPreference(pluggedColor2Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		pluggedColorsCategory.addPreference(unpluggedColor2Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		pluggedColorsCategory.addPreference(pluggedColor3Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));
		pluggedColorsCategory.addPreference(unpluggedColor3Pref.createColorPreference(this, prefs, isLandscape, isLargeScreen, prefList));

		PreferenceCategory cs = new PreferenceCategory(this);
		cs.setTitle(R.string.cat_sparks);
		builder.addCategory(cs);
		builder.addPreference(sparkShapePref.createActivityPreference(this, prefs, false, resid, prefList));
		builder.addPreference(sparkIntensityPref.createListPreference(this, prefs, prefList));
		builder.addPreference(sparkColorModePref.createListPreference(this, prefs, prefList));
		
		PreferenceCategory ca = new PreferenceCategory(this);
		ca.setTitle(R.string.cat_auto);
		builder.addCategory(ca);
		builder.addPreference(autoFrequencyPref.createListPreference(this, prefs, prefList));
		builder.addPreference(autoDuringTouchFrequencyPref.createListPreference(this, prefs, prefList));
		builder.addPreference(autoModifyPref.createScreen(this, prefs, prefList));
		autoModifyPref.addPreference(autoSubduePref.createCheckboxPreference(this, prefs, false, resid, prefList));
		autoModifyPref.addPreference(autoDarkenPref.createCheckboxPreference(this, prefs, false, resid, prefList));
		autoModifyPref.addPreference(autoBlurredPref.createCheckboxPreference(this, prefs, false, resid, prefList));
		PreferenceCategory cl = new PreferenceCategory(this);
		cl.setTitle(R.string.cat_layout);
		builder.addCategory(cl);
		builder.addPreference(scrollingPref.createListPreference(this, prefs, prefList));
		builder.addPreference(smoothScrollingPref.createCheckboxPreference(this, prefs, true, resid, prefList));
		//smooth scrolling depends on scrolling not being "Off"
		smoothScrollingPref.addDependency(scrollingPref, dependentPrefs, "Off");
		builder.addPreference(zoomPref.createListPreference(this, prefs, prefList));
		PreferenceCategory cset = new PreferenceCategory(this);
		cset.setTitle(R.string.cat_settings);
		builder.addCategory(cset);
		// Added directly to the settings category rather than through the builder.
		cset.addPreference(tripleTapPref.createCheckboxPreference(this, prefs, false, resid, prefList));
		// A refresh listener bound to this activity, handed to the reset entry below.
		PrefsRefreshListener refreshlistener = new PrefsRefreshListener(this);
		builder.addPreference(resetPref.createResetPreference(this, prefs, refreshlistener, prefList));
		PreferenceCategory cat = new PreferenceCategory(this);
		cat.setTitle(R.string.cat_about);
		builder.addCategory(cat);
		builder.addPreference(aboutPref.createAboutPreference(this, prefs, prefList));
		builder.addPreference(p);
		// The rate entry is left out once ratePressed is stored as true; this check runs only when
		// the screen is built.
		if (!prefs.getBoolean("ratePressed", false)) {
			builder.addPreference(rp);
		}

		// done with that, cleanup
		a.recycle();

		// The builder has collected every category and entry added above into this root screen.
		return builder.screen;
	}

	/**
	 * Asks each tracked preference to recompute its summary from prefs; with an empty prefList
	 * nothing happens, so buildScreen must run first.
	 */
	final void refreshPrefs() {
		for (Pref pref : (ArrayList<Pref>) prefList) {
			pref.refreshSummary(this, prefs);
		}
	}

	// swatches of all plugged/unplugged color pairs
	static CharSequence buildPluggedSummary(PrefsActivity activity) {
		// Three plugged/unplugged swatch pairs, each pair followed by a space; plugged swatches
		// pass true and unplugged ones pass false to createSwatch.
		return TextUtils.concat(pluggedColor1Pref.createSwatch(true, activity.prefs),
				unpluggedColor1Pref.createSwatch(false, activity.prefs), " ",
				pluggedColor2Pref.createSwatch(true, activity.prefs),
				unpluggedColor2Pref.createSwatch(false, activity.prefs), " ",
				pluggedColor3Pref.createSwatch(true, activity.prefs),
				unpluggedColor3Pref.createSwatch(false, activity.prefs), " ");
	}

	// swatches of all battery full/empty color pairs
	static CharSequence buildBatterySummary(PrefsActivity activity) {
		// Each pair comes from createSwatchPair using the two stored colors with the digit as its
		// label, followed by a space, giving pair 1, pair 2 and pair 3 in order.
		return TextUtils.concat(
				ColorPref.createSwatchPair(
						batteryColor1FullPref.getStoredColor(activity.prefs),
						batteryColor1EmptyPref.getStoredColor(activity.prefs), "1"), " ",
				ColorPref.createSwatchPair(
						batteryColor2FullPref.getStoredColor(activity.prefs),
						batteryColor2EmptyPref.getStoredColor(activity.prefs), "2"), " ",
				ColorPref.createSwatchPair(
						batteryColor3FullPref.getStoredColor(activity.prefs),
						batteryColor3EmptyPref.getStoredColor(activity.prefs), "3"), " ");
	}

	// swatches of all single colors
	static CharSequence buildSingleColorsSummary(PrefsActivity activity) {
		// Starts empty and grows by one swatch and one space per entry, so the ten colors give
		// twenty pieces in array order.
		CharSequence summary = "";
		for (ColorPref colorPref : singleColorPrefs) {
			summary = TextUtils.concat(summary, colorPref.createSwatch(true, activity.prefs), " ");
		}
		return summary;
	}

	// swatches of the first color and every other color role that is not "Off"
	static CharSequence buildColorsSummary(PrefsActivity activity) {
		// The first role is always listed; each other role is listed only when its stored value is
		// not "Off".
		ArrayList list = new ArrayList();
		list.add(firstColorPref);
		// getStoredValue must not return null here, because equals is called on its result.
		if (!secondColorPref.getStoredValue(activity.prefs).equals("Off")) {
			list.add(secondColorPref);
		}
		if (!thirdColorPref.getStoredValue(activity.prefs).equals("Off")) {
			list.add(thirdColorPref);
		}
		if (!fourthColorPref.getStoredValue(activity.prefs).equals("Off")) {
			list.add(fourthColorPref);
		}
		CharSequence summary = "";
		// With the defaults "Single 7" and "Single 2" and the other two roles "Off", this yields
		// color7Pref's swatch, a space, color2Pref's swatch and a space.
		for (StringPreference pref : (ArrayList<StringPreference>) list) {
			summary = TextUtils.concat(summary,
					buildSummary(pref.getStoredValue(activity.prefs), activity.prefs), " ");
		}
		// Handler.post queues the PrefsContentChangedRunnable, so it runs after this summary has been returned
		// rather than inside the current refresh.
		activity.handler.post(new PrefsContentChangedRunnable(activity));
		return summary;
	}

	/**
	 * Gives the swatch for the role's stored value, a space, then the stored text itself. For
	 * example, "Single 2" gives color2Pref's swatch followed by " Single 2", and "Off" gives just
	 * " Off".
	 */
	static CharSequence buildColorChoiceSummary(PrefsActivity activity, StringPreference pref) {
		return TextUtils.concat(buildSummary(pref.getStoredValue(activity.prefs), activity.prefs), " ",
				pref.getStoredValue(activity.prefs));
	}

	/**
	 * Turns a stored role value into swatch text. Any value other than "Off" needs an integer
	 * second word: parts[1] throws ArrayIndexOutOfBoundsException without one, and parseInt throws
	 * NumberFormatException for a non-integer. The type is chosen by substring, testing "Single"
	 * before "Battery", and any other name is treated as a plugged pair.
	 */
	public static CharSequence buildSummary(String name, SharedPreferences prefs) {
		CharSequence summary = "";
		// Determine preset type and retrieve its colors
		if (name.equals("Off")) {
			summary = "";
		} else {
			String[] parts = name.split(" ");
			// For example, "Single 7" splits into "Single" and "7", so i is 7.
			int i = Integer.parseInt(parts[1]);
			// color presets
			if (name.contains("Single")) {
				// Reminder: color prefs indices go 0 - 9
				--i;
				// After the decrement, "Single 7" reads index 6, which is color7Pref; only numbers
				// 1 to 10 fit the ten-entry array.
				summary = singleColorPrefs[i].createSwatch(false, prefs);
			}
			// battery presets
			else if (name.contains("Battery")) {
				// reminder: i starts at 1
				switch (i) {
				// Numbers outside 1 to 3 match no case, so the summary stays empty.
				case 1: {
					// Battery pairs here use a space label, unlike the digit labels in
					// buildBatterySummary.
					summary = ColorPref.createSwatchPair(
							batteryColor1FullPref.getStoredColor(prefs),
							batteryColor1EmptyPref.getStoredColor(prefs), " ");
					break;
				}
				case 2: {
					summary = ColorPref.createSwatchPair(
							batteryColor2FullPref.getStoredColor(prefs),
							batteryColor2EmptyPref.getStoredColor(prefs), " ");
					break;
				}
				case 3: {
					summary = ColorPref.createSwatchPair(
							batteryColor3FullPref.getStoredColor(prefs),
							batteryColor3EmptyPref.getStoredColor(prefs), " ");
					break;
				}
				}// switch
			}// battery
			else {
				// plugged
				// reminder: i starts at 1
				switch (i) {
				case 1: {
					// A plugged pair is two separate swatches, both made with false and joined
					// with no space between them.
					summary = TextUtils.concat(
							pluggedColor1Pref.createSwatch(false, prefs),
							unpluggedColor1Pref.createSwatch(false, prefs));
					break;
				}
				case 2: {
					summary = TextUtils.concat(
							pluggedColor2Pref.createSwatch(false, prefs),
							unpluggedColor2Pref.createSwatch(false, prefs));
					break;
				}
				case 3: {
					summary = TextUtils.concat(
							pluggedColor3Pref.createSwatch(false, prefs),
							unpluggedColor3Pref.createSwatch(false, prefs));
					break;
				}
				}// switch
			}// plugged
		}
		return summary;
	}

	// resets every pref to its default and rebuilds the screen
	static void resetToDefaults(PrefsActivity activity) {
		// persistValue is called on the Pref objects of the current screen before it is replaced;
		// buildScreen then clears prefList and fills it with new entries.
		for (Pref pref : (ArrayList<Pref>) activity.prefList) {
			pref.persistValue();
		}
		// Rebuilding creates fresh widgets that read the stored values, and refreshPrefs then
		// recomputes their summaries.
		activity.setPreferenceScreen(activity.buildScreen());
		activity.refreshPrefs();
		// The toast is shown only after the screen has been rebuilt and refreshed.
		Toast.makeText(activity.getBaseContext(),
				activity.getString(R.string.defaults_set), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Dependencies are notified first, on every change whatever the key, so enabled states are
		// updated before any summary refreshes.
		for(Pref pref : (ArrayList<Pref>)dependentPrefs) {
			pref.onDependencyChanged();
		}
		
		for (Pref pref : (ArrayList<Pref>) prefList) {
			// attempt to refresh pref if a key was specified and it matches
			pref.refreshSummary(this, this.prefs, key);
		}
	}	
}
