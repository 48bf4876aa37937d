/*
 * A debug activity that also serves as libGDX's Application and shows a wallpaper renderer in a
 * normal window. onCreate publishes this object, its graphics and its files through the Gdx
 * globals. setRenderer then builds the GLES 2.0 view, routes touches and preference changes to the
 * renderer, and makes the view the content. The lifecycle methods below pass visibility and
 * teardown to the renderer only if setRenderer has run.
 */
package com.solrinia.graphics.backend;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * 调试用应用: an Activity that is libGDX's Application and shows a wallpaper renderer in a window.
 */
public class LWPDebugApplication extends Activity implements BackendApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The natives are loaded before any libGDX object is created here.
        GdxNativesLoader.load();
        graphics = new AndroidGraphics(this);
        files = new DefaultAndroidFiles(getAssets(), this, false);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
    }

    /**
     * Shows the renderer in a GLES 2.0 view that passes its touches on, and lets the renderer
     * follow preference changes until the activity is destroyed.
     */
    public void setRenderer(GLWallpaperRenderer glRenderer, SharedPreferences sharedPreferences) {
        // Must run after onCreate, because the view is built on this activity and the Gdx globals
        // must already be set.
        renderer = glRenderer;
        prefs = sharedPreferences;
        view = new GLSurfaceView(this);
        // The client version must be set before setRenderer, because GLSurfaceView fixes the
        // context setup when the renderer is attached.
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        // The listener returns true, so every touch is consumed by the renderer and goes nowhere
        // else.
        view.setOnTouchListener((v, event) -> {
            renderer.onTouch(event);
            return true;
        });
        // SharedPreferences keeps listeners only weakly, so the renderer field is what keeps this
        // listener registered.
        prefs.registerOnSharedPreferenceChangeListener(renderer);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view's GL thread resumes before the renderer is told it is visible.
        if (view != null) {
            view.onResume();
            renderer.onVisibility(true);
        }
    }

    @Override
    protected void onPause() {
        if (view != null) {
            // On pause the order is reversed: the renderer hears first, then the GL thread pauses.
            renderer.onVisibility(false);
            view.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (view != null) {
            // The listener is removed before the renderer is destroyed, so no preference change
            // reaches a destroyed renderer.
            prefs.unregisterOnSharedPreferenceChangeListener(renderer);
            renderer.onDestroy();
        }
        super.onDestroy();
    }

    @Override public Graphics getGraphics() { return graphics; }
    @Override public Files getFiles() { return files; }
    @Override public void setLogLevel(int level) { logLevel = level; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger applicationLogger) { logger = applicationLogger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    @Override public Preferences getPreferences(String name) { return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)); }
    /**
     * Runnables are queued onto the view's GL thread, so the view must exist before anything is
     * posted.
     */
    @Override public void postRunnable(Runnable runnable) { view.queueEvent(runnable); }
    /**
     * Exiting finishes the activity.
     */
    @Override public void exit() { finish(); }

    GLSurfaceView view;
    GLWallpaperRenderer renderer;
    SharedPreferences prefs;
    AndroidGraphics graphics;
    DefaultAndroidFiles files;
    private int logLevel = LOG_INFO;
    private ApplicationLogger logger = new AndroidApplicationLogger();
}
