package com.solrinia.graphics.backend;

import android.os.Build;
import android.os.Debug;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * 动态壁纸应用: a WallpaperService that is libGDX's Application, so libGDX's graphics and files
 * reach the engines' renderers.
 */
public abstract class LWPApplication extends WallpaperService implements Application {

    /**
     * True once initialize() has run: the engines then create GL ES 2.0 contexts.
     */
    static boolean useGL20;

    /**
     * Loads libGDX's natives and sets Gdx.app, Gdx.graphics and Gdx.files. Safe to call again.
     */
    public void initialize() {
        GdxNativesLoader.load();
        graphics = new AndroidGraphics(this);
        files = new DefaultAndroidFiles(getAssets(), this, false);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        useGL20 = true;
    }

    public abstract boolean isEnabled();

    @Override public ApplicationListener getApplicationListener() { return null; }
    @Override public Graphics getGraphics() { return graphics; }
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return null; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return null; }
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) logger.log(tag, message); }
    @Override public void log(String tag, String message, Throwable exception) { if (logLevel >= LOG_INFO) logger.log(tag, message, exception); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) logger.error(tag, message); }
    @Override public void error(String tag, String message, Throwable exception) { if (logLevel >= LOG_ERROR) logger.error(tag, message, exception); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message); }
    @Override public void debug(String tag, String message, Throwable exception) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception); }
    @Override public void setLogLevel(int level) { logLevel = level; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger applicationLogger) { logger = applicationLogger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }
    @Override public Preferences getPreferences(String name) { return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)); }
    @Override public Clipboard getClipboard() { return null; }
    @Override public void postRunnable(Runnable runnable) { runnable.run(); }
    @Override public void exit() { stopSelf(); }
    @Override public void addLifecycleListener(LifecycleListener listener) { }
    @Override public void removeLifecycleListener(LifecycleListener listener) { }

    AndroidGraphics graphics;
    DefaultAndroidFiles files;
    private int logLevel = LOG_INFO;
    private ApplicationLogger logger = new AndroidApplicationLogger();
}
