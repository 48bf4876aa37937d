/*
 * Gives libGDX code a Graphics object for a surface that this backend drives. The owning activity
 * or service builds it with a Context whose display metrics answer the density queries. setGL
 * installs GLES 2.0 bindings into Gdx.gl and Gdx.gl20, and setConfig and the public width and
 * height are filled in from outside. Timing, window, cursor and monitor queries return fixed
 * neutral answers.
 */
package com.solrinia.graphics.backend;

import android.content.Context;
import android.util.DisplayMetrics;

import com.badlogic.gdx.AbstractGraphics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * libGDX's Graphics for a surface that this backend owns. The renderer sets the GL, the config and
 * the size; frames are timed by the renderer's own FrameTimer, and a wallpaper has no window,
 * cursor or display modes to change.
 */
public final class AndroidGraphics extends AbstractGraphics {

    public AndroidGraphics(Context context) {
        // The metrics object is fetched once here, and every density answer below reads from it.
        metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Installs libGDX's GLES 2.0 bindings; they call the context current on this thread, so the
     * GL10 handed in is only a sign that a context exists.
     */
    public final void setGL(GL10 gl10) {
        gl20 = new AndroidGL20();
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
    }

    public final void setConfig(EGLConfig eglConfig) {
        config = eglConfig;
    }

    @Override public boolean isGL30Available() { return false; }
    @Override public GL20 getGL20() { return gl20; }
    @Override public GL30 getGL30() { return null; }
    /**
     * Replacing the GL also updates the Gdx globals, so libGDX code that reads Gdx.gl sees the
     * same instance as getGL20().
     */
    @Override public void setGL20(GL20 gl) { gl20 = gl; Gdx.gl = gl; Gdx.gl20 = gl; }
    @Override public void setGL30(GL30 gl) { }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public int getBackBufferWidth() { return width; }
    @Override public int getBackBufferHeight() { return height; }
    @Override public int getSafeInsetLeft() { return 0; }
    @Override public int getSafeInsetTop() { return 0; }
    @Override public int getSafeInsetBottom() { return 0; }
    @Override public int getSafeInsetRight() { return 0; }
    @Override public long getFrameId() { return 0; }
    @Override public float getDeltaTime() { return 0; }
    @Override public int getFramesPerSecond() { return 0; }
    @Override public GraphicsType getType() { return GraphicsType.AndroidGL; }
    @Override public GLVersion getGLVersion() { return null; }
    @Override public float getPpiX() { return metrics.xdpi; }
    @Override public float getPpiY() { return metrics.ydpi; }
    /**
     * Converts pixels per inch to pixels per centimetre: 420 dpi gives 420 / 2.54, about 165.4
     * pixels per cm.
     */
    @Override public float getPpcX() { return metrics.xdpi / 2.54f; }
    @Override public float getPpcY() { return metrics.ydpi / 2.54f; }
    @Override public float getDensity() { return metrics.density; }
    @Override public boolean supportsDisplayModeChange() { return false; }
    @Override public Monitor getPrimaryMonitor() { return null; }
    @Override public Monitor getMonitor() { return null; }
    /**
     * Empty arrays rather than null, so callers can loop over monitors and modes without a null
     * check.
     */
    @Override public Monitor[] getMonitors() { return new Monitor[0]; }
    @Override public DisplayMode[] getDisplayModes() { return new DisplayMode[0]; }
    @Override public DisplayMode[] getDisplayModes(Monitor monitor) { return new DisplayMode[0]; }
    @Override public DisplayMode getDisplayMode() { return null; }
    @Override public DisplayMode getDisplayMode(Monitor monitor) { return null; }
    @Override public boolean setFullscreenMode(DisplayMode displayMode) { return false; }
    @Override public boolean setWindowedMode(int w, int h) { return false; }
    @Override public void setTitle(String title) { }
    @Override public void setUndecorated(boolean undecorated) { }
    @Override public void setResizable(boolean resizable) { }
    @Override public void setVSync(boolean vsync) { }
    @Override public void setForegroundFPS(int fps) { }
    @Override public BufferFormat getBufferFormat() { return null; }
    @Override public boolean supportsExtension(String extension) { return false; }
    @Override public void setContinuousRendering(boolean isContinuous) { }
    /**
     * Always reports continuous rendering, and setContinuousRendering and requestRendering leave
     * nothing to change.
     */
    @Override public boolean isContinuousRendering() { return true; }
    @Override public void requestRendering() { }
    @Override public boolean isFullscreen() { return true; }
    @Override public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) { return null; }
    @Override public void setCursor(Cursor cursor) { }
    @Override public void setSystemCursor(Cursor.SystemCursor systemCursor) { }

    /**
     * Both stay 0 until the owner assigns them, and getWidth, getHeight and the back-buffer sizes
     * all read these two fields.
     */
    public int width;
    public int height;
    /**
     * Package-private so the backend classes can read the config that setConfig stored.
     */
    EGLConfig config;
    private GL20 gl20;
    private final DisplayMetrics metrics;
}
