/*
 * Checks that EGLConfigChooserImpl picks the 5-6-5 colour config with no alpha from EGLImpl's
 * three configs, and picks none when more depth is asked for than that config has.
 */
package com.solrinia.graphics.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

@RunWith(RobolectricTestRunner.class)
public class EGLConfigChooserImplTest {

    /**
     * Reads the red, green, blue, alpha and depth sizes of one config, in that order, so the test
     * can compare them as one array.
     */
    private static int[] sizes(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attributes = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE };
        int[] value = new int[1];
        int[] sizes = new int[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            egl.eglGetConfigAttrib(display, config, attributes[i], value);
            sizes[i] = value[0];
        }
        return sizes;
    }

    @Test
    public void choosesExactly565WithEnoughDepthOrNothing() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        // All three configs meet a depth of 16, yet only the 5-6-5 one is expected, because the
        // chooser wants those colour sizes exactly.
        assertArrayEquals(new int[] { 5, 6, 5, 0, 16 }, sizes(egl, display, new EGLConfigChooserImpl(16, 0).chooseConfig(egl, display)));
        // A first argument of 24 is above the 5-6-5 config's depth of 16, so nothing is chosen.
        assertNull(new EGLConfigChooserImpl(24, 0).chooseConfig(egl, display));
    }
}
