/*
 * Starts each picker from the exact intent that its settings entry carries, so the extras match
 * real use. Each test stores or clears values in the default shared preferences, and a @Before
 * step wipes them so every test starts from defaults. The test checks which choice is highlighted
 * or checked, taps one, and verifies both the stored string and the Settings fields that
 * loadFromPreferences derives from it. Indices count buttons or rows in view-tree order.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pickers, started from the intents that their settings entries carry. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private SharedPreferences prefs;

    @Before
    public void clearPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Without this, a value stored by one test would change which choice another test sees as
        // current.
        prefs.edit().clear().commit();
    }

    private static Intent entryIntent(String title) {
        // A settings screen is built for each call only to copy the entry's intent, including its
        // picker extras.
        PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        return PrefsActivityTest.find(settings.getPreferenceScreen(), title).getIntent();
    }

    /**
     * Depth-first, parent before children, so the indices follow layout order.
     */
    private static List<ImageButton> buttons(View view, List<ImageButton> found) {
        if (view instanceof ImageButton) found.add((ImageButton) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            buttons(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The highlight tints the button's background, whose first layer holds the filter. */
    private static boolean highlighted(ImageButton button) {
        // A null filter on the first layer means the button is not highlighted.
        return ((LayerDrawable) button.getBackground()).getDrawable(0).getColorFilter() != null;
    }

    @Test
    public void shapePickerShowsEveryShapeHighlightsTheStoredOneAndSavesATap() {
        prefs.edit().putString("tileShape", "hex 2 a").commit();
        ShapePickerActivity picker = Robolectric.buildActivity(ShapePickerActivity.class, entryIntent("Tile shape")).setup().get();
        List<ImageButton> tiles = buttons(picker.getWindow().getDecorView(), new ArrayList<>());
        // 28 tile shapes, and only index 18, the stored "hex 2 a", is highlighted.
        assertEquals(28, tiles.size());
        for (int i = 0; i < tiles.size(); i++)
            assertEquals("button " + i, i == 18, highlighted(tiles.get(i)));

        tiles.get(26).performClick(); // hex 6 a
        assertEquals("hex 6 a", prefs.getString("tileShape", null));
        assertTrue(picker.isFinishing());
        Settings.loadFromPreferences(picker, prefs);
        // Loading "hex 6 a" gives pixelShape 22 and sets hexShape.
        assertEquals(22, Settings.pixelShape);
        assertTrue(Settings.hexShape);

        ShapePickerActivity sparks = Robolectric.buildActivity(ShapePickerActivity.class, entryIntent("Spark shape")).setup().get();
        List<ImageButton> shapes = buttons(sparks.getWindow().getDecorView(), new ArrayList<>());
        // Nine spark shapes; with nothing stored, index 1 is highlighted as the default "spark 2".
        assertEquals(9, shapes.size());
        assertTrue(highlighted(shapes.get(1))); // the default, "spark 2"
        shapes.get(8).performClick();
        assertEquals("spark 9", prefs.getString("sparkShape", null));
        Settings.loadFromPreferences(sparks, prefs);
        // Tapping index 8 stores "spark 9", and sparkStyle becomes 8, one less than the number in
        // the name.
        assertEquals(8, Settings.sparkStyle);
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView builds a fresh row each time, so the test reads the adapter's
        // binding rather than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void colorChoicePickerOffersTheRingsChecksTheStoredOneAndSavesOrCancels() {
        ColorChoicePickerActivity first = Robolectric.buildActivity(ColorChoicePickerActivity.class, entryIntent("First color")).setup().get();
        ListView list = first.findViewById(R.id.list);
        // The first color offers 16 roles with no "Off" row; only row 6, the default "Single 7",
        // is checked.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("Color 1", ((TextView) row(list, 0).findViewById(R.id.choice)).getText().toString());
        for (int i = 0; i < 16; i++)
            assertEquals("row " + i, i == 6, ((RadioButton) row(list, i).findViewById(R.id.radio)).isChecked()); // "Single 7"
        assertTrue(((TextView) row(list, 10).findViewById(R.id.swatch)).getText().length() > 0);
        // Clicking row 11 stores "Battery 2" under CStileFirstColor and finishes the picker.
        list.performItemClick(row(list, 11), 11, 11);
        assertEquals("Battery 2", prefs.getString("CStileFirstColor", null));
        assertTrue(first.isFinishing());

        ColorChoicePickerActivity second = Robolectric.buildActivity(ColorChoicePickerActivity.class, entryIntent("Second color")).setup().get();
        list = second.findViewById(R.id.list);
        // The second color's list has one extra row, "Off", at the top, so the default "Single 2"
        // sits at row 2 rather than row 1.
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("Off", ((TextView) row(list, 0).findViewById(R.id.choice)).getText().toString());
        assertTrue(((RadioButton) row(list, 2).findViewById(R.id.radio)).isChecked()); // "Single 2"
        // Clicking the radio button alone also saves and finishes, not just a click on the whole
        // row.
        row(list, 0).findViewById(R.id.radio).performClick();
        assertEquals("Off", prefs.getString("CStileSecondColor", null));
        assertTrue(second.isFinishing());

        ColorChoicePickerActivity third = Robolectric.buildActivity(ColorChoicePickerActivity.class, entryIntent("Third color")).setup().get();
        // Cancel finishes without writing: the third color stays unset, and no fourth color key
        // appears.
        third.findViewById(R.id.btn_cancel).performClick();
        assertTrue(third.isFinishing());
        assertNull(prefs.getString("CStileThirdColor", null));
        assertFalse(prefs.contains("CStileFourthColor"));
    }
}
