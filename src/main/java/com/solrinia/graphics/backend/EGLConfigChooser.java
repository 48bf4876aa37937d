/*
 * EglHelper keeps the chosen config and uses it for both the context and the window surface.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL configuration that EglHelper creates its context and surfaces with.
 */
interface EGLConfigChooser {
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
