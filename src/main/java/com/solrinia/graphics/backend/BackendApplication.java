/*
 * Default answers shared by the wallpaper service and the debug activity when they act as libGDX's
 * Application. Each implementing class supplies only the log level, the logger, graphics, files,
 * preferences and posting. Each log call is filtered against getLogLevel() before it reaches
 * getApplicationLogger().
 */
package com.solrinia.graphics.backend;

import android.os.Build;
import android.os.Debug;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Clipboard;

/**
 * What LWPApplication and LWPDebugApplication answer alike as libGDX's Application: no listener,
 * audio, input, network or clipboard, and logging through the logger at the set level.
 */
interface BackendApplication extends Application {
    @Override default ApplicationListener getApplicationListener() { return null; }
    @Override default Audio getAudio() { return null; }
    @Override default Input getInput() { return null; }
    @Override default Net getNet() { return null; }
    /**
     * With libGDX's ordering (error below info below debug), the LOG_INFO level that both
     * implementations start with passes log and error and drops debug.
     */
    @Override default void log(String tag, String message) { if (getLogLevel() >= LOG_INFO) getApplicationLogger().log(tag, message); }
    @Override default void log(String tag, String message, Throwable exception) { if (getLogLevel() >= LOG_INFO) getApplicationLogger().log(tag, message, exception); }
    @Override default void error(String tag, String message) { if (getLogLevel() >= LOG_ERROR) getApplicationLogger().error(tag, message); }
    @Override default void error(String tag, String message, Throwable exception) { if (getLogLevel() >= LOG_ERROR) getApplicationLogger().error(tag, message, exception); }
    @Override default void debug(String tag, String message) { if (getLogLevel() >= LOG_DEBUG) getApplicationLogger().debug(tag, message); }
    @Override default void debug(String tag, String message, Throwable exception) { if (getLogLevel() >= LOG_DEBUG) getApplicationLogger().debug(tag, message, exception); }
    @Override default ApplicationType getType() { return ApplicationType.Android; }
    @Override default int getVersion() { return Build.VERSION.SDK_INT; }
    /**
     * Heap in use, in bytes: the total the VM has reserved minus what is still free in it.
     */
    @Override default long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override default long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }
    @Override default Clipboard getClipboard() { return null; }
    /**
     * Listeners are dropped, so libGDX objects that register for pause, resume or dispose are
     * never called back.
     */
    @Override default void addLifecycleListener(LifecycleListener listener) { }
    @Override default void removeLifecycleListener(LifecycleListener listener) { }
}
