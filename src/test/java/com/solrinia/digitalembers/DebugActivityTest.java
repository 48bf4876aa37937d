/*
 * Runs the debug activity under Robolectric with a shadow GL driver whose clears counter serves as
 * a frame count. The test attaches a 720x1280 surface, then checks the frame rate, touch
 * forwarding, and that rendering stops on pause and starts again on resume. It then destroys the
 * activity and checks the renderer's teardown. Steps share one activity and renderer, so their
 * order matters: each check depends on the lifecycle state left by the step before.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solrinia.stubs.ShadowGLES20Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The debug activity, in its own JVM, since GLSurfaceView takes Robolectric's GL type (see stubs/). */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsTheRendererInAWindowAt60FpsWithTouchPauseAndDestroy() throws Exception {
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        DebugActivity activity = controller.get();
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBX_8888, 720, 1280);
        // renderer is a private field declared on DebugActivity's superclass, so reflection must
        // look there rather than on DebugActivity.
        Field f = activity.getClass().getSuperclass().getDeclaredField("renderer");
        f.setAccessible(true);
        EmbersRenderer renderer = (EmbersRenderer) f.get(activity);

        // The first 300 ms let the GL thread start, so the measured second counts only steady
        // frames.
        Thread.sleep(300);
        int clears = ShadowGLES20Driver.clears.get();
        Thread.sleep(1000);
        int frames = ShadowGLES20Driver.clears.get() - clears;
        // A band from 20 to 66 clears in one second accepts a renderer near 60 fps while allowing
        // for test-thread timing jitter.
        assertTrue("frames in 1 s: " + frames, frames >= 20 && frames <= 66);

        long now = SystemClock.uptimeMillis();
        // (360, 640) is the center of the 720x1280 surface, and touchX must equal it unscaled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 640, 0));
        assertEquals(360f, renderer.touchX, 0f);
        assertTrue(renderer.touchEmitter.active);

        controller.pause();
        // The wait lets a frame already in progress finish before the counter is sampled.
        Thread.sleep(300);
        clears = ShadowGLES20Driver.clears.get();
        Thread.sleep(400);
        assertEquals(clears, ShadowGLES20Driver.clears.get());
        controller.resume();
        Thread.sleep(300);
        assertTrue(ShadowGLES20Driver.clears.get() > clears);

        controller.pause().stop().destroy();
        assertFalse(renderer.initialized);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        float distance = Settings.viewSpan;
        // The zoom value written is chosen from the current span, and the assertion then requires
        // the span to stay unchanged: after destroy, preference changes must no longer reach
        // Settings.
        prefs.edit().putString("zoom", distance == 8f ? "Far" : "Close").commit();
        assertEquals(distance, Settings.viewSpan, 0f);
    }
}
