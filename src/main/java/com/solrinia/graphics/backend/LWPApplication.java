/*
 * A wallpaper service that also serves as libGDX's Application. initialize() loads the natives and
 * publishes this object, its graphics and its files through the Gdx globals, so renderers in the
 * service's engines can use them. The fields are package-private so the backend classes can fill
 * in the GL, config and size on the graphics object. Subclasses decide through isEnabled().
 */
package com.solrinia.graphics.backend;

import android.service.wallpaper.WallpaperService;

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
 * 动态壁纸应用: a WallpaperService that is libGDX's Application, so libGDX's graphics and files
 * reach the engines' renderers.
 */
public abstract class LWPApplication extends WallpaperService implements BackendApplication {

    /**
     * True once initialize() has run: the engines then create GL ES 2.0 contexts.
     */
    static boolean useGL20;

    /**
     * Loads libGDX's natives and sets Gdx.app, Gdx.graphics and Gdx.files. Safe to call again.
     */
    public void initialize() {
        GdxNativesLoader.load();
        // Each call builds new graphics and files objects and repoints the Gdx globals at them.
        graphics = new AndroidGraphics(this);
        files = new DefaultAndroidFiles(getAssets(), this, false);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        useGL20 = true;
    }

    public abstract boolean isEnabled();

    @Override public Graphics getGraphics() { return graphics; }
    @Override public Files getFiles() { return files; }
    @Override public void setLogLevel(int level) { logLevel = level; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger applicationLogger) { logger = applicationLogger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    /**
     * Each call wraps the named private SharedPreferences in a new AndroidPreferences.
     */
    @Override public Preferences getPreferences(String name) { return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)); }
    /**
     * The runnable runs at once on the calling thread and is not queued to a GL thread.
     */
    @Override public void postRunnable(Runnable runnable) { runnable.run(); }
    /**
     * Exiting stops the wallpaper service itself.
     */
    @Override public void exit() { stopSelf(); }

    AndroidGraphics graphics;
    DefaultAndroidFiles files;
    private int logLevel = LOG_INFO;
    private ApplicationLogger logger = new AndroidApplicationLogger();
}
