/*
 * The default context factory, which asks EGL for an OpenGL ES 2.0 context that shares with no
 * other context.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 创建OpenGL ES 2.0上下文
 */
final class EGLContextFactoryImpl implements EGLContextFactory {

    /**
     * EGL's attribute key for the client API version.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // Asks for client version 2, so the context runs GLES 2.0 shaders.
        int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // The context is released on the display it was created on.
        egl.eglDestroyContext(display, context);
    }
}
