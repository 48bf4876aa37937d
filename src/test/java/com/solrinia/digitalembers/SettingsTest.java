/*
 * Checks how Settings.loadFromPreferences turns stored preference strings and the battery state
 * into the static colours that the running wallpaper reads. Each test commits some keys, calls
 * loadFromPreferences, then reads Settings.pixelColors or the current pixel, hue and glow colours.
 * setUp clears the default preferences and posts a sticky battery broadcast of 25 out of 100 on
 * USB, which the battery and plugged rings are expected to pick up.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the running wallpaper's colours rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The clear uses commit, which finishes before it returns, so each test's
        // loadFromPreferences starts from default values rather than the previous test's keys.
        prefs.edit().clear().commit();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 25).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
    }

    /**
     * Turns an Android-style ARGB int into libGDX's RGBA8888 Color by moving the alpha byte from
     * the top to the bottom: 0xFFFFEC00 becomes 0xFFEC00FF.
     */
    private static Color argb(int argb) {
        return new Color(argb << 8 | argb >>> 24);
    }

    @Test
    public void ringsAreParsedInOrderSkippingOffAndTheFramesCycleThroughThem() {
        prefs.edit().putString("CStileFirstColor", "Single 3").putString("CStileSecondColor", "Battery 1")
                .putString("CStileThirdColor", "Off").putString("CStileFourthColor", "Plugged 2")
                .putInt("CSbattcolor1full", 0xFFFFFFFF).putInt("CSbattcolor1empty", 0xFF000000).commit();
        // The third ring key is Off, so the fourth key's ring lands at index 2: rings are packed
        // in key order and Off ones are dropped.
        Settings.loadFromPreferences(context, prefs);
        assertEquals(argb(0xFFFFEC00), Settings.pixelColors[0]);
        assertEquals(0.25f, Settings.pixelColors[1].r, 0.01f); // a quarter full
        assertEquals(argb(0xFFCDBFA3), Settings.pixelColors[2]); // plugged in by USB

        Color[] seen = new Color[4];
        for (int i = 0; i < 4; i++) {
            // Each colour is copied with new Color, so every entry keeps its own value whatever
            // object currentPixelColor returns on the next frame.
            seen[i] = new Color(Settings.currentPixelColor());
            Settings.advancePixelFrame();
        }
        assertEquals(seen[0], seen[3]); // three rings, then round again
        assertNotEquals(seen[0], seen[1]);

        // A first word that is neither Single nor Battery reads as Plugged.
        prefs.edit().putString("CStileFirstColor", "Charger 3").putString("CStileSecondColor", "Off")
                .putString("CStileFourthColor", "Off").commit();
        // CStileThirdColor is still Off from the first commit, so Charger 3 is the only ring left
        // and is the current colour at once.
        Settings.loadFromPreferences(context, prefs);
        assertEquals(argb(0xFF07B11E), Settings.currentPixelColor());
    }

    @Test
    public void sparkColorModesAndGlow() {
        prefs.edit().putString("CStileFirstColor", "Single 1").putString("CStileSecondColor", "Off")
                .putString("sparkColorMode", "White").putBoolean("autoSubdue", false).putBoolean("autoDarken", false).commit();
        // With a single red ring, every spark mode below is measured against red.
        Settings.loadFromPreferences(context, prefs);
        assertEquals(Color.WHITE, Settings.currentHueColor());
        assertEquals(Color.RED, Settings.currentGlowColor()); // no glow: the pixel colour itself

        prefs.edit().putString("sparkColorMode", "Same as pixel").commit();
        Settings.loadFromPreferences(context, prefs);
        assertEquals(Color.RED, Settings.currentHueColor());

        // Keys not written here keep their earlier values, so each step changes only
        // sparkColorMode on top of the Single 1 ring.
        prefs.edit().putString("sparkColorMode", "Hue shift left").commit();
        Settings.loadFromPreferences(context, prefs);
        Color left = new Color(Settings.currentHueColor());
        prefs.edit().putString("sparkColorMode", "Hue shift right").commit();
        Settings.loadFromPreferences(context, prefs);
        Color right = new Color(Settings.currentHueColor());
        assertEquals(0f, left.g, 0f); // red shifted towards magenta
        assertEquals(0f, right.b, 0f); // and towards yellow
        assertNotEquals(0f, left.b);
        assertNotEquals(0f, right.g);

        prefs.edit().putBoolean("autoSubdue", true).putBoolean("autoDarken", true).commit();
        Settings.loadFromPreferences(context, prefs);
        assertEquals(0.2f, Settings.currentGlowColor().r, 0.01f); // desaturated, at a fifth of the brightness
        assertNotEquals(0f, Settings.currentGlowColor().g);
    }
}
