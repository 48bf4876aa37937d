/*
 * The default surface factory for GLWallpaperService. It creates a plain window surface on
 * whatever native window EglHelper passes, which there is the engine's SurfaceHolder.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The window-surface factory GLWallpaperService uses: a plain window surface on the holder.
 */
final class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // A null attribute list asks EGL for the default window-surface attributes.
        return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
    }

    @Override
    public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
