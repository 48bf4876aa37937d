/*
 * Holds the EGL state of one rendering thread. start() sets up the display, config and context;
 * createSurface() binds a window surface to the context; swap() presents frames. destroySurface()
 * and finish() tear down in the reverse order. The surface calls use the display, config and
 * context that start() left, so start() must run first.
 */
package com.solrinia.graphics.backend;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL的辅助类: owns the display, context and window surface of one GLThread.
 */
final class EglHelper {

    EglHelper(EGLConfigChooser chooser, EGLContextFactory contextFactory,
              EGLWindowSurfaceFactory surfaceFactory, GLWrapper wrapper) {
        mConfigChooser = chooser;
        mContextFactory = contextFactory;
        mSurfaceFactory = surfaceFactory;
        mGLWrapper = wrapper;
    }

    /**
     * Initializes the display and creates a new context. A context left from an earlier start is
     * destroyed first.
     */
    public final void start() {
        // Releases any context and display from an earlier start, so restarting does not leak
        // them.
        finish();
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // EGL writes the major and minor version into the array; the values are not kept.
        mEgl.eglInitialize(mEglDisplay, new int[2]);
        eglConfig = mConfigChooser.chooseConfig(mEgl, mEglDisplay);
        mEglContext = mContextFactory.createContext(mEgl, mEglDisplay, eglConfig);
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            // Both null and EGL_NO_CONTEXT mean failure; the field is cleared so finish() does not
            // destroy a context that never existed.
            mEglContext = null;
            throw new RuntimeException("createContext failed: " + mEgl.eglGetError());
        }
    }

    /**
     * Creates the window surface on the holder, makes it current and returns the GL to draw with.
     */
    public final GL createSurface(SurfaceHolder holder) {
        // Any earlier surface is unbound and destroyed first, so only one surface exists at a
        // time.
        destroySurface();
        mEglSurface = mSurfaceFactory.createWindowSurface(mEgl, mEglDisplay, eglConfig, holder);
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            mEglSurface = null;
            throw new RuntimeException("createWindowSurface failed: " + mEgl.eglGetError());
        }
        // eglMakeCurrent binds the context to the calling thread, so every GL call for this
        // surface must run on that thread.
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))
            throw new RuntimeException("eglMakeCurrent failed: " + mEgl.eglGetError());
        GL gl = mEglContext.getGL();
        if (mGLWrapper != null)
            gl = mGLWrapper.getGL();
        return gl;
    }

    public final boolean swap() {
        // Returns false when EGL cannot present the frame; the caller decides what to do then.
        return mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public final void destroySurface() {
        if (mEglSurface != null) {
            // The surface is unbound from the thread before it is destroyed, so the context is not
            // left current on a destroyed surface.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mSurfaceFactory.destroySurface(mEgl, mEglDisplay, mEglSurface);
            mEglSurface = null;
        }
    }

    public final void finish() {
        if (mEglContext != null) {
            // The context is destroyed before the display is terminated, because destroying it
            // needs the display.
            mContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
            mEglContext = null;
        }
        if (mEglDisplay != null) {
            mEgl.eglTerminate(mEglDisplay);
            mEglDisplay = null;
        }
    }

    EGLConfig eglConfig;
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private final EGLConfigChooser mConfigChooser;
    private final EGLContextFactory mContextFactory;
    private final EGLWindowSurfaceFactory mSurfaceFactory;
    private final GLWrapper mGLWrapper;
}
