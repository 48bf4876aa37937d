/*
 * Stand-in for the GPU driver's GL binding as GLSurfaceView sees it (not shipped): the EGL
 * stand-in lives on the class path (javax.microedition is not Robolectric's to load), but
 * Robolectric loads its own copy of the GL type, so GLSurfaceView cannot take the GL from the
 * stand-in's context. This hands it a plain GL10 of both GL types, one per helper as a context
 * gives one; GLES 2.0 code does not use it.
 */
package com.solrinia.stubs;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Skips the view's GLWrapper and debug flags, which Android's EglHelper applies to the GL.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowGLSurfaceViewEglHelper {

    private final GL gl = (GL) GLStandIn.create(GL10.class, GL.class);

    @Implementation
    protected GL createGL() {
        return gl;
    }
}
