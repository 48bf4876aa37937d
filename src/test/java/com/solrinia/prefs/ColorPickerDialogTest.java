/*
 * Opens the CScolor1 entry of PrefsActivity, drives the dialog's picker view and hex field as a
 * user would, and checks that OK stores the colour and updates the entry's summary swatch. The
 * picker and the field are compared after each step, so a change in one must show in the other.
 */
package com.solrinia.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solrinia.digitalembers.PrefsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A colour entry opens the colour dialog at the stored colour; OK stores the picked one. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * A depth-first search that tries the view itself first and returns the first match in child
     * order, or null; it finds the hex field and the first button, which is taken as OK.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes to onTouchEvent directly, with no dispatch through the parent views.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** As a user types: the field emptied, then a key at a time. */
    private static void type(EditText field, String keys) {
        // The field is emptied first and then filled one character at a time, so whatever watches
        // it sees each partial entry.
        field.setText("");
        for (char key : keys.toCharArray()) field.append(String.valueOf(key));
    }

    /**
     * Returns the colour of the first ForegroundColorSpan in a summary, which is the swatch that
     * summary shows.
     */
    private static int swatch(CharSequence summary) {
        Spanned s = (Spanned) summary;
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void pickByHueBarSaturationValueAreaAndHexThenOkStoresIt() {
        PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        Preference color1 = settings.getPreferenceScreen().findPreference("CScolor1");
        color1.performClick(settings.getPreferenceScreen());

        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = dialog.colorView;
        EditText hex = first(dialog.getWindow().getDecorView(), EditText.class);
        // A freshly set up entry opens the picker at red, shown in the field as six hex digits.
        assertEquals(0xFFFF0000, picker.getColor());
        assertEquals("FF0000", hex.getText().toString());

        // The hue bar: halfway down is cyan; the field follows on release.
        touch(picker, MotionEvent.ACTION_DOWN, 25, 5 + 215 / 2f);
        // The hue bar runs 215 px from y 5, so its halfway point is 0.5 × 360 = 180 degrees.
        assertEquals(0xFF00FFFF, picker.getColor());
        assertEquals("FF0000", hex.getText().toString());
        touch(picker, MotionEvent.ACTION_UP, 25, 5 + 215 / 2f);
        assertEquals("00FFFF", hex.getText().toString());

        // The saturation/value area: the middle is half saturation and value; a drag past its
        // edge stays at full saturation.
        touch(picker, MotionEvent.ACTION_DOWN, 60 + 215 / 2f, 5 + 215 / 2f);
        // The area spans 215 px from x 60 and y 5, so its middle gives a saturation and value of
        // 0.5 at the hue of 180 chosen before.
        float[] hsv = new float[3];
        Color.colorToHSV(picker.getColor(), hsv);
        assertEquals(180f, hsv[0], 1f);
        assertEquals(0.5f, hsv[1], 0.01f);
        assertEquals(0.5f, hsv[2], 0.01f);
        // x 400 lies right of the area, so saturation is held at 1, while value follows y and
        // stays at 0.5.
        touch(picker, MotionEvent.ACTION_MOVE, 400, 5 + 215 / 2f);
        touch(picker, MotionEvent.ACTION_UP, 400, 5 + 215 / 2f);
        Color.colorToHSV(picker.getColor(), hsv);
        assertEquals(1f, hsv[1], 0.01f);
        assertEquals(0.5f, hsv[2], 0.01f);
        assertEquals(String.format("%06X", picker.getColor() & 0xFFFFFF), hex.getText().toString());

        type(hex, "3366CC");
        assertEquals(0xFF3366CC, picker.getColor());
        // Rejected entries leave the picked colour at 3366CC, as the check after them shows.
        type(hex, "12@456");
        assertEquals("", hex.getText().toString());
        type(hex, "GG1234");
        assertEquals("1234", hex.getText().toString());
        assertEquals(0xFF3366CC, picker.getColor());

        // The click closes the dialog and stores the colour as an int, which both the entry's
        // summary and a freshly built Single 1 summary then show.
        first(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF3366CC, prefs.getInt("CScolor1", 0));
        assertEquals(0xFF3366CC, swatch(color1.getSummary()));
        assertEquals(0xFF3366CC, swatch(PrefsActivity.buildSummary("Single 1", prefs)));
    }
}
