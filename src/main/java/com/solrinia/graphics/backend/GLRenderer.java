/*
 * GLThread calls onSurfaceCreated when a context and surface are ready, onSurfaceChanged with the
 * new size, and then onDrawFrame once per frame.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What GLThread drives: told when the surface is created and changed, then asked for each frame.
 */
interface GLRenderer {
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);
}
