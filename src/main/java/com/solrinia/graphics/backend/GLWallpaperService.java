/*
 * A wallpaper engine that forwards the system's surface and visibility callbacks to a GLThread,
 * which drives the renderer on its own thread. The factory and chooser setters take effect only if
 * called before setRenderer, which builds and starts the thread with them. Every callback uses the
 * thread, so setRenderer must run before the first surface callback.
 */
package com.solrinia.graphics.backend;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * 壁纸引擎基类: runs a GLThread for the engine's surface and hands it the surface and visibility
 * changes.
 */
public class GLWallpaperService extends WallpaperService.Engine {

    public GLWallpaperService(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so it is built on the service instance
        // that owns it.
        service.super();
    }

    public final void setEGLContextFactory(EGLContextFactory factory) {
        contextFactory = factory;
    }

    public final void setEGLConfigChooser(EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    /**
     * Starts the GL thread. Whatever was not set before gets the defaults: an ES 2.0 context, a
     * 16-bit depth config and a plain window surface.
     */
    public final void setRenderer(GLRenderer renderer) {
        if (contextFactory == null)
            contextFactory = new EGLContextFactoryImpl();
        if (configChooser == null)
            configChooser = new EGLConfigChooserImpl(16, 0);
        // No GL wrapper is passed, so EglHelper draws with the context's own GL.
        glThread = new GLThread(renderer, configChooser, contextFactory, new DefaultWindowSurfaceFactory(), null);
        glThread.start();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        glThread.surfaceCreated(holder);
        super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The thread gets only the new size; format and holder are left to the engine.
        glThread.onWindowResize(width, height);
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        glThread.surfaceDestroyed();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Visible resumes the thread and hidden pauses it, so a hidden wallpaper does not keep
        // rendering.
        if (visible)
            glThread.onResume();
        else
            glThread.onPause();
        super.onVisibilityChanged(visible);
    }

    /**
     * Ends the GL thread and waits for it, so the context is released before the engine goes.
     */
    @Override
    public void onDestroy() {
        glThread.requestExitAndWait();
        super.onDestroy();
    }

    private GLThread glThread;
    private EGLContextFactory contextFactory;
    private EGLConfigChooser configChooser;
}
