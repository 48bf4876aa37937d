/*
 * Runs one app component under Robolectric and prints what a user would see; the "component"
 * system property picks which one. Activities go through Robolectric's lifecycle. The wallpaper
 * engine and the debug view are driven by hand through the surface callbacks the window system
 * would send, then left running on real time for two seconds. A ShadowGLES20Driver counter read
 * before and after that wait gives the frame count, and field() reaches the private renderer so
 * report() can count live particles.
 */
package com.solrinia.digitalembers;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinia.stubs.ShadowGLES20Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The start: Android is the host, and Robolectric stands for it. Builds one component as the
 * system would and prints what a user would see.
 * mvn -q test -Dtest=Start -Dcomponent=info|settings|wallpaper|debug
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Dcomponent the info screen is shown, and any value outside the four cases
        // throws, so a typo fails the test instead of printing nothing.
        String component = System.getProperty("component", "info");
        switch (component) {
            case "info":
                InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
                System.out.println(((TextView) info.findViewById(R.id.info_text)).getText());
                break;
            case "settings":
                PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
                print(prefs.getPreferenceScreen(), "");
                break;
            case "wallpaper":
                wallpaper();
                break;
            case "debug":
                debug();
                break;
            default:
                throw new IllegalArgumentException("component is one of info, settings, wallpaper, debug");
        }
    }

    private static void print(PreferenceGroup group, String indent) {
        // Walks the tree depth first. A category prints as a header, and its children stay at the
        // same indent; any other nested group, such as a sub-screen, prints as a row, and its
        // children get four more spaces.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceCategory) {
                System.out.println(indent + "== " + p.getTitle() + " ==");
                print((PreferenceGroup) p, indent);
            } else {
                // A row with no title is described by the texts of its own view, built with no
                // convertView and no parent.
                String title = p.getTitle() == null ? texts(p.getView(null, null)) : p.getTitle().toString();
                // Each row prints as "title: summary", with " [disabled]" added when the
                // preference is not enabled.
                System.out.println(indent + title + (p.getSummary() == null ? "" : ": " + colored(p.getSummary()))
                        + (p.isEnabled() ? "" : " [disabled]"));
                if (p instanceof PreferenceGroup) print((PreferenceGroup) p, indent + "    ");
            }
        }
    }

    /** The summary's text, each colour swatch followed by its colour. */
    private static String colored(CharSequence summary) {
        // A plain summary has no spans, so its text is returned as is.
        if (!(summary instanceof Spanned)) return summary.toString();
        Spanned spanned = (Spanned) summary;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < spanned.length(); i++) {
            text.append(spanned.charAt(i));
            // A span is reported once, after its last character: a span with colour 0xFFFF8800
            // over one character yields that character followed by "(#FF8800)", because the mask
            // drops the alpha byte.
            for (ForegroundColorSpan span : spanned.getSpans(i, i + 1, ForegroundColorSpan.class))
                if (spanned.getSpanEnd(span) == i + 1) text.append(String.format("(#%06X)", span.getForegroundColor() & 0xFFFFFF));
        }
        return text.toString();
    }

    /** The texts that a row without a title shows itself. */
    private static String texts(View row) {
        // A TextView gives its text, and a ViewGroup joins its children's texts with " / ". Any
        // other view gives an empty string.
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++)
            all.append(all.length() == 0 ? "" : " / ").append(texts(((ViewGroup) row).getChildAt(i)));
        return all.toString();
    }

    private static void wallpaper() throws Exception {
        // The battery state is sent sticky before the service starts, so a receiver registered
        // later still receives level 73 of 100, plugged into USB.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 73).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        LWService service = Robolectric.setupService(LWService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The calls follow the order the system uses: create, surface created, surface sized, then
        // visible, which starts drawing.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        int before = ShadowGLES20Driver.clears.get();
        // The renderer draws on its own thread in real time, so the test sleeps while frames
        // accumulate and then prints the counter's growth as frames drawn.
        Thread.sleep(2000);
        EmbersRenderer renderer = (EmbersRenderer) field(engine, "renderer");
        System.out.println("frames drawn: " + (ShadowGLES20Driver.clears.get() - before));
        report(renderer);
        // Teardown reverses the start: hidden, surface destroyed, engine destroyed, then the
        // service.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        service.onDestroy();
    }

    private static void debug() throws Exception {
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        DebugActivity activity = controller.get();
        // setRenderer's setContentView makes the GLSurfaceView the first child of the content
        // frame.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The window system's part: the surface exists and has a size.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBX_8888, 720, 1280);
        int before = ShadowGLES20Driver.clears.get();
        Thread.sleep(2000);
        System.out.println("frames drawn in 2 s: " + (ShadowGLES20Driver.clears.get() - before));
        report((EmbersRenderer) field(activity, "renderer"));
        // Pausing and destroying runs the activity's own teardown of the view and renderer.
        controller.pause().stop().destroy();
    }

    private static void report(EmbersRenderer renderer) {
        int embers = 0, sparks = 0;
        // Only slots whose flag is set are counted; idle pool entries are skipped.
        for (Ember e : renderer.particlePool.particles) if (e.active) embers++;
        for (SmallParticle s : renderer.sparkPool.particles) if (s.alive) sparks++;
        System.out.println("live embers: " + embers + ", live sparks: " + sparks);
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field may be declared in a superclass, so each class up the chain is searched, and
        // setAccessible lets a private field be read.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
