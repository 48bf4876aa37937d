/*
 * Stand-in for the GPU driver's GL binding (not shipped): EGL10's constants build an
 * EGLContextImpl, which builds this class, whose JNI does not exist on a machine without a GPU.
 * No GL call is made through it. Compiled into the test classes only.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Implements no GL10 or GL11 calls, unlike the platform's GLImpl.
 */
public class GLImpl implements GL {
}
