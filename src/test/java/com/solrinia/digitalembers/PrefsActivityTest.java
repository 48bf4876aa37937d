/*
 * Opens the real settings activity over freshly cleared default shared preferences and checks its
 * entries, summaries and stored values. Entries are found by title through nested screens, and
 * summaries are inspected through their ForegroundColorSpan swatches. Other tests cover dependency
 * enabling, live summary refresh when another setting changes, reset to defaults with a rebuilt
 * screen, the about and rate links, and list summary modes tested on a helper built outside the
 * screen. buildSummary is tested directly for each color role.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.solrinia.prefs.Pref.SummaryMode;
import com.solrinia.prefs.ListChoicePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    private SharedPreferences prefs;

    @Before
    public void clearPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().clear().commit();
    }

    private PrefsActivity open() {
        return Robolectric.buildActivity(PrefsActivity.class).setup().get();
    }

    /** The entry with this title, searched through the nested screens. */
    static Preference find(PreferenceGroup group, CharSequence title) {
        // Returns the first match in depth-first order, or null when no title matches anywhere
        // below the group.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // contentEquals compares characters, so a styled title still matches a plain String.
            if (p.getTitle() != null && p.getTitle().toString().contentEquals(title)) return p;
            if (p instanceof PreferenceGroup) {
                Preference found = find((PreferenceGroup) p, title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The colors of the swatches in a summary, in order. */
    static int[] swatchColors(CharSequence summary) {
        Spanned spanned = (Spanned) summary;
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // getSpans gives no order guarantee, so sorting by start makes colors follow the text
        // order.
        java.util.Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        int[] colors = new int[spans.length];
        for (int i = 0; i < spans.length; i++) colors[i] = spans[i].getForegroundColor();
        return colors;
    }

    @Test
    public void settingsScreenOpensWithCategoriesEntriesAndSummaries() {
        PrefsActivity activity = open();
        PreferenceGroup screen = activity.getPreferenceScreen();
        for (String category : new String[] { "Tiles", "Sparks", "Automatic embers", "Layout", "Settings", "About" })
            assertNotNull(category, find(screen, category));
        // The colours summary shows the rings "Single 7" and "Single 2", in that order.
        int[] colors = swatchColors(find(screen, "Colors").getSummary());
        // Two swatches, one for each default role: "Single 7" from color7Pref, and then the fixed
        // color of the second role.
        assertEquals(2, colors.length);
        assertEquals(PrefsActivity.color7Pref.getStoredColor(prefs), colors[0]);
        assertEquals(0xFFFF5A00, colors[1]);
        assertEquals("Medium", find(screen, "Intensity").getSummary().toString());
        assertEquals("Embers sway on their own: High", find(screen, "Sway").getSummary().toString());
        assertEquals("Tap three times to open these settings", find(screen, "Triple tap").getSummary().toString());
        assertEquals("1", find(screen, "Single colors").getSummary().subSequence(0, 1).toString());
        // The summary begins with three characters before the role name, so substring(3) leaves
        // only the name.
        assertEquals("Single 7", find(screen, "First color").getSummary().toString().substring(3));
        // Six swatches, one for each battery color.
        assertEquals(6, swatchColors(find(screen, "Battery colors").getSummary()).length);
    }

    @Test
    public void listAndCheckboxEntriesStoreTheirValuesAndSmoothScrollingFollowsScrolling() {
        PrefsActivity activity = open();
        PreferenceGroup screen = activity.getPreferenceScreen();
        ListPreference intensity = (ListPreference) find(screen, "Intensity");
        intensity.setValue("Very High");
        assertEquals("Very High", prefs.getString("sparkIntensity", null));
        // The stored value is "Very High", while the summary shows the entry text "Very high", so
        // the summary is read from the entries rather than the value.
        assertEquals("Very high", intensity.getSummary().toString());
        CheckBoxPreference glow = (CheckBoxPreference) find(screen, "Glow");
        assertTrue(glow.isChecked());
        glow.setChecked(false);
        // Glow is stored under autoSubdue; passing true as the fallback shows that false was
        // actually written.
        assertFalse(prefs.getBoolean("autoSubdue", true));

        Preference smooth = find(screen, "Smooth scrolling");
        assertTrue(smooth.isEnabled());
        ((ListPreference) find(screen, "Scrolling")).setValue("Off");
        assertFalse(smooth.isEnabled());
        ((ListPreference) find(screen, "Scrolling")).setValue("High");
        assertTrue(smooth.isEnabled());
    }

    @Test
    public void aChangedColorRefreshesTheColorsSummaryAndTheRolesOwn() {
        PrefsActivity activity = open();
        PreferenceGroup screen = activity.getPreferenceScreen();
        // Writing directly to the preferences, with no UI involved, must still refresh every
        // summary that shows this color.
        prefs.edit().putInt("CScolor7", 0xFF123456).commit();
        assertEquals(0xFF123456, swatchColors(find(screen, "Colors").getSummary())[0]);
        // The role summary refreshes on a color key that is not its own, which comes from a
        // summary source accepting that key.
        assertEquals(0xFF123456, swatchColors(find(screen, "First color").getSummary())[0]);
        assertEquals(0xFF123456, swatchColors(find(screen, "Color 7").getSummary())[0]);
        prefs.edit().putString("CStileThirdColor", "Battery 2").commit();
        assertTrue(find(screen, "Third color").getSummary().toString().endsWith("\u2588 Battery 2"));
        // Four swatches: one for "Single 7", one for "Single 2", and two for the "Battery 2" role.
        assertEquals(4, swatchColors(find(screen, "Colors").getSummary()).length);
    }

    @Test
    public void resetPutsEverySettingBackAndRebuildsTheScreen() {
        PrefsActivity activity = open();
        ((ListPreference) find(activity.getPreferenceScreen(), "Zoom")).setValue("Close");
        ((CheckBoxPreference) find(activity.getPreferenceScreen(), "Triple tap")).setChecked(false);
        prefs.edit().putInt("CScolor1", 0xFF000001).putString("tileShape", "hex 2 a").commit();

        // The reset click goes to the activity's refreshPrefs; the entries are then looked up
        // again, because the screen is rebuilt.
        find(activity.getPreferenceScreen(), "Reset to defaults").performClick(activity.getPreferenceScreen());

        assertEquals("Far", prefs.getString("zoom", null));
        assertTrue(prefs.getBoolean("tripleTap", false));
        assertEquals(0xFFFF0000, prefs.getInt("CScolor1", 0));
        // Every changed setting returns to its default: zoom "Far", triple tap on, color 1
        // 0xFFFF0000 and tile shape "square 4 b".
        assertEquals("square 4 b", prefs.getString("tileShape", null));
        assertEquals("Far", ((ListPreference) find(activity.getPreferenceScreen(), "Zoom")).getValue());
        assertTrue(((CheckBoxPreference) find(activity.getPreferenceScreen(), "Triple tap")).isChecked());
        assertEquals(0xFFFF0000, swatchColors(find(activity.getPreferenceScreen(), "Color 1").getSummary())[0]);
        assertEquals("Default settings restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLinkAndRateEntries() {
        PrefsActivity activity = open();
        assertEquals("A live wallpaper by Solrinia", find(activity.getPreferenceScreen(), "Digital Embers").getSummary().toString());
        PreferenceGroup screen = activity.getPreferenceScreen();
        Preference link = null;
        // Only the top level is scanned, and the link entry is identified by its layout rather
        // than by a title.
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            if (screen.getPreference(i).getLayoutResource() == R.layout.solrinia_link_pref) link = screen.getPreference(i);
        link.performClick(activity.getPreferenceScreen());
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.link_url), opened.getDataString());

        find(screen, "Rate this app").performClick(activity.getPreferenceScreen());
        opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.solrinia.digitalembers", opened.getDataString());
        assertTrue(prefs.getBoolean("ratePressed", false));
        // Once the rate entry has been pressed, a newly opened screen leaves it out.
        assertNull(find(open().getPreferenceScreen(), "Rate this app"));
    }

    @Test
    public void listSummaryModesAndAStoredValueThatNoEntryMatches() {
        PrefsActivity activity = open();
        ListChoicePreference zoom = new ListChoicePreference("zoom", "Far", SummaryMode.Value, R.string.zoom, 0,
                R.array.zoom_choices, R.array.zoom_values);
        // A standalone helper keyed "zoom" is used, so summary modes can be switched without
        // touching the screen's own entry.
        ListPreference shown = zoom.createListPreference(activity, prefs, null);
        assertEquals("Far", shown.getSummary().toString());
        prefs.edit().putString("zoom", "Nowhere").commit();
        zoom.refreshSummary(activity, prefs, "zoom");
        // Value mode shows the raw stored string, even one that matches no entry.
        assertEquals("Nowhere", shown.getSummary().toString());
        zoom.summaryMode = SummaryMode.ArrayValue;
        zoom.refreshSummary(activity, prefs, "zoom");
        // ArrayValue finds no entry for "Nowhere", so the summary becomes empty.
        assertEquals("", shown.getSummary().toString());
        // Another key leaves the summary as it is.
        prefs.edit().putString("zoom", "Close").commit();
        // The changed key "scrolling" is neither this helper's key nor one its summary source
        // accepts, so the stored "Close" is not shown.
        zoom.refreshSummary(activity, prefs, "scrolling");
        assertEquals("", shown.getSummary().toString());
    }

    @Test
    public void swatchTextsForSingleBatteryPluggedAndOffRoles() {
        // An "Off" role yields an empty summary, with no swatch.
        assertEquals(0, PrefsActivity.buildSummary("Off", prefs).length());
        assertEquals(new int[] { 0xFFFFEC00 }[0], swatchColors(PrefsActivity.buildSummary("Single 3", prefs))[0]);
        assertEquals(1, swatchColors(PrefsActivity.buildSummary("Single 10", prefs)).length);
        CharSequence battery = PrefsActivity.buildSummary("Battery 2", prefs);
        // A battery role starts with a space and draws two swatches, as does a plugged role below;
        // a single role draws one.
        assertEquals(' ', battery.charAt(0));
        assertEquals(0xFFFF011C, swatchColors(battery)[0]);
        assertEquals(0xFF2E0003, swatchColors(battery)[1]);
        int[] plugged = swatchColors(PrefsActivity.buildSummary("Plugged 3", prefs));
        assertEquals(0xFF07B11E, plugged[0]);
        assertEquals(0xFFFF0142, plugged[1]);
    }
}
