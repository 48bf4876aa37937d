/*
 * Runs LWService's wallpaper engine under Robolectric through create, surface and visibility
 * calls, with the GLES20 shadow counting cleared frames and draw calls, and checks embers, touch,
 * taps, scrolling, settings and battery. Frames advance while the test thread sleeps, so each
 * check polls with await until counters or renderer fields reach the expected state. start() shows
 * the engine and takes its renderer by reflection; tearDown hides and destroys it so no renderer
 * keeps drawing into the next test.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solrinia.stubs.ShadowGLES20Driver;
import com.solrinia.stubs.ShadowWallpaperEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The wallpaper through the engine that LWService.onCreateEngine() returns. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private SharedPreferences prefs;
    private LWService service;
    /**
     * This stays null until start(); tearDown skips the shutdown while it is null, and the destroy
     * test sets it back to null after shutting down itself.
     */
    private WallpaperService.Engine engine;
    private SurfaceHolder holder;
    private EmbersRenderer renderer;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().clear().commit();
        // This static flag of the engine shadow is set true by the scrolling test, so it is put
        // back here before any engine is made.
        ShadowWallpaperEngine.preview = false;
        // The battery is full and unplugged unless a test sends another state.
        battery(100, 0);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(holder);
            engine.onDestroy();
        }
    }

    /**
     * A sticky broadcast replaces the last one of its action, so later readers see only the newest
     * state; with a scale of 100 the level is a percentage, and plugged 0 means on battery.
     */
    private static void battery(int level, int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /** What the wallpaper system does for a new engine, then waits for the first frames. */
    private void start() throws Exception {
        service = Robolectric.setupService(LWService.class);
        engine = service.onCreateEngine();
        holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        // getDeclaredField looks only at the engine's own class, so renderer must be declared
        // there and not in a superclass.
        Field f = engine.getClass().getDeclaredField("renderer");
        f.setAccessible(true);
        renderer = (EmbersRenderer) f.get(engine);
        // The shadow counts one glClear a frame, so waiting for more than three clears past this
        // snapshot (from 10, until 14) means several frames have run.
        int clears = ShadowGLES20Driver.clears.get();
        await(() -> ShadowGLES20Driver.clears.get() > clears + 3);
    }

    /**
     * The condition is checked every 20 ms; one still false after 5 seconds fails the test through
     * assertTrue.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Counts the entries of the renderer's ember pool that are flagged active; liveSparks does the
     * same for sparks with their alive flag.
     */
    private int liveEmbers() {
        int n = 0;
        for (Ember e : renderer.particlePool.particles) if (e.active) n++;
        return n;
    }

    private int liveSparks() {
        int n = 0;
        for (SmallParticle s : renderer.sparkPool.particles) if (s.alive) n++;
        return n;
    }

    /**
     * Calls the engine's onTouchEvent directly, with a fresh event whose down time and event time
     * are both now and with no meta state.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void framesStepEmbersAndSparksAndTheAutoEmittersSway() throws Exception {
        start();
        int draws = ShadowGLES20Driver.drawCalls.get();
        await(() -> liveEmbers() > 0 && liveSparks() > 0);
        await(() -> ShadowGLES20Driver.drawCalls.get() > draws);
        assertFalse(renderer.touchEmitter.active); // nobody touched: the embers come from the swaying emitter
    }

    @Test
    public void touchSpawnsEmbersAtTheTouchedCellAndDriftsWhileTouching() throws Exception {
        // With the automatic emitter off, any embers seen later can only come from the touch.
        prefs.edit().putString("autoFreq", "Off").commit();
        start();
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // unproject turns the screen pixel into scene coordinates, and the emitter is expected at
        // the floored cell of that point.
        Vector3 cell = renderer.scene.unproject(new Vector3(100, 200, 1));
        await(() -> renderer.touchEmitter.lastX == (float) Math.floor(cell.x) && renderer.touchEmitter.lastY == (float) Math.floor(cell.y));
        assertTrue(renderer.autoEmitter.touching);
        await(() -> liveEmbers() > 0);

        touch(MotionEvent.ACTION_MOVE, 400, 700);
        Vector3 moved = renderer.scene.unproject(new Vector3(400, 700, 1));
        await(() -> renderer.touchEmitter.lastX == (float) Math.floor(moved.x));

        // Both flags are checked right after ACTION_UP without await, so the release is expected
        // to clear them on the calling thread.
        touch(MotionEvent.ACTION_UP, 400, 700);
        assertFalse(renderer.touchEmitter.active);
        assertFalse(renderer.autoEmitter.touching);
    }

    @Test
    public void tripleTapOpensTheSettingsOnlyWhenTripleTapIsOn() throws Exception {
        start();
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_DOWN, 50, 50);
            touch(MotionEvent.ACTION_UP, 50, 50);
        }
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(PrefsActivity.class.getName(), opened.getComponent().getClassName());

        // The preference is turned off while the engine runs, with no reload, so the engine is
        // expected to read the new value by itself.
        prefs.edit().putBoolean("tripleTap", false).commit();
        Thread.sleep(700); // past the tap window
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_DOWN, 50, 50);
            touch(MotionEvent.ACTION_UP, 50, 50);
        }
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tapsCountOnlyNearTheFirstAndWithinTheTapWindow() throws Exception {
        start();
        // Only downs are sent, so a down alone counts as a tap; the far one in between leaves at
        // most two taps counted, and no settings open.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_DOWN, 400, 700); // too far from the first
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Thread.sleep(700); // the count starts again
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // The gap after two taps breaks the count, so the next down starts again at one.
        Thread.sleep(700);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Taps 10 px off the first in each direction still count, which makes three within the
        // window.
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aJumpAcrossAllScreensIsEasedEvenWithoutSmoothScrolling() throws Exception {
        prefs.edit().putString("scrolling", "High").commit();
        start();
        // An offset of 0 with a step of 0.25 puts the scene at (0 - 0.5) × 15 = -7.5.
        engine.onOffsetsChanged(0.0f, 0.5f, 0.25f, 0, 0, 0);
        await(() -> renderer.scene.position.x == -7.5f);
        engine.onOffsetsChanged(1.0f, 0.5f, 0.25f, 0, 0, 0); // last screen to first: snapping
        // Smooth scrolling is off, yet a move from the first screen to the last must pass through
        // positions in between before settling at 7.5.
        await(() -> renderer.scene.position.x > -7.5f && renderer.scene.position.x < 7.5f);
        await(() -> renderer.scene.position.x == 7.5f);
    }

    @Test
    public void scrollingPansByTheScrollingAmountEasedWhenSmoothAndPreviewStaysCentred() throws Exception {
        prefs.edit().putString("scrolling", "High").commit();
        start();
        engine.onOffsetsChanged(1.0f, 0.5f, 0.25f, 0, 0, 0);
        await(() -> renderer.scene.position.x == 7.5f); // (1 - 0.5) x 15, at once

        prefs.edit().putBoolean("smoothScrolling", true).commit();
        // The target is (0.75 - 0.5) × 15 = 3.75, reached over several frames now that
        // smoothScrolling is on.
        engine.onOffsetsChanged(0.75f, 0.5f, 0.25f, 0, 0, 0);
        await(() -> renderer.scene.position.x < 7.5f && renderer.scene.position.x > 3.75f); // on its way
        await(() -> renderer.scene.position.x == 3.75f);

        ShadowWallpaperEngine.preview = true;
        // onCreate runs again so the engine sees the preview flag now set; in preview the offset
        // is ignored and the scene returns to 0 from 3.75.
        engine.onCreate(holder);
        engine.onOffsetsChanged(0.0f, 0.5f, 0.25f, 0, 0, 0);
        Thread.sleep(300);
        assertEquals(0f, renderer.scene.position.x, 0f);
    }

    @Test
    public void aChangedSettingReachesTheRunningWallpaper() throws Exception {
        start();
        prefs.edit().putString("zoom", "Close").putString("sparkShape", "spark 7")
                .putString("tileShape", "hex 5 b").putString("sparkIntensity", "Off").commit();
        // These are asserted straight after commit without await, so the change must reach
        // Settings during commit; only the camera's viewport is waited for.
        assertEquals(8f, Settings.viewSpan, 0f);
        assertEquals(6, Settings.sparkStyle);
        assertEquals(21, Settings.pixelShape);
        assertTrue(Settings.hexShape);
        assertFalse(Settings.sparkOn);
        await(() -> renderer.scene.viewportWidth == 8f); // the next frames show it
    }

    @Test
    public void batteryRingsFollowTheBatteryLevelAndPluggedRingsTheCharger() throws Exception {
        prefs.edit().putString("CStileFirstColor", "Battery 1").putString("CStileSecondColor", "Plugged 2")
                .putInt("CSbattcolor1full", 0xFFFFFFFF).putInt("CSbattcolor1empty", 0xFF000000).commit();
        battery(100, 0);
        start();
        assertEquals(Color.WHITE, Settings.pixelColors[0]);
        // This is the argb rotation written out: 0xFF4B4027 becomes 0x4B4027FF.
        assertEquals(new Color(0xFF4B4027 << 8 | 0xFF), Settings.pixelColors[1]); // unplugged 2
        battery(0, BatteryManager.BATTERY_PLUGGED_AC);
        await(() -> Settings.pixelColors[0].equals(Color.BLACK)); // re-read about once a second
        // This is the same RGBA value that SettingsTest expects for Plugged 2 on USB, so AC and
        // USB give this ring one colour.
        await(() -> Settings.pixelColors[1].equals(new Color(0xCDBFA3FF))); // plugged 2
    }

    @Test
    public void hiddenPausesAndDestroyUnregistersAndDisposes() throws Exception {
        start();
        engine.onVisibilityChanged(false);
        // The pause lets a frame already under way finish before the clear count is taken.
        Thread.sleep(100);
        int clears = ShadowGLES20Driver.clears.get();
        Thread.sleep(300);
        assertEquals(clears, ShadowGLES20Driver.clears.get());
        engine.onVisibilityChanged(true);
        await(() -> ShadowGLES20Driver.clears.get() > clears);

        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        engine = null;
        assertFalse(renderer.initialized);
        prefs.edit().putString("zoom", "Medium").commit();
        // Medium maps to a viewSpan of 15, as Close maps to 8 above.
        assertEquals(15f, Settings.viewSpan, 0f);
    }
}
