/*
 * Stand-in for the GPU's GLES 2.0 driver (not shipped): under Robolectric the GLES20 natives do
 * nothing, so this shadow answers the queries libGDX waits on (ids, compile and link status) and
 * counts the frames cleared and the draw calls, so a run can tell what the frames drew.
 */
package com.solrinia.stubs;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20Driver {

    public static final AtomicInteger clears = new AtomicInteger();
    public static final AtomicInteger drawCalls = new AtomicInteger();
    private static final AtomicInteger ids = new AtomicInteger();

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) textures[offset + i] = ids.incrementAndGet();
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ids.incrementAndGet();
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ids.incrementAndGet();
    }

    @Implementation
    protected static int glCreateProgram() {
        return ids.incrementAndGet();
    }

    /** Every shader compiles; other queries answer 0. */
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    /** Every program links, with no active attributes or uniforms to list. */
    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    /** The renderer clears once a frame. */
    @Implementation
    protected static void glClear(int mask) {
        // Nothing is cleared, whereas a real glClear fills the buffers; this only counts.
        clears.incrementAndGet();
    }

    /**
     * No drawing happens in any of these draw calls; each only adds one to drawCalls.
     */
    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        drawCalls.incrementAndGet();
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        drawCalls.incrementAndGet();
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawCalls.incrementAndGet();
    }
}
