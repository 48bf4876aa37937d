/*
 * Stand-in for the GPU's EGL driver (not shipped): EGLContext.getEGL() builds this class, whose
 * JNI does not exist on a machine without a GPU. It keeps a few configs and answers EGL10 from
 * them in plain Java. Compiled into the test classes only, so the class path gives this one to
 * EGLContext (javax.microedition is not Robolectric's to load).
 */
package com.google.android.gles_jni;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import com.solrinia.stubs.GLStandIn;

public class EGLImpl implements EGL10 {

    private static final int EGL_RENDERABLE_TYPE = 0x3040;

    /** A config: pairs of attribute and value, as EGL lists them. */
    static final class Config extends EGLConfig {
        final int[] attributes;

        Config(int red, int green, int blue, int alpha, int depth, int stencil) {
            attributes = new int[] { EGL_RED_SIZE, red, EGL_GREEN_SIZE, green, EGL_BLUE_SIZE, blue,
                    EGL_ALPHA_SIZE, alpha, EGL_DEPTH_SIZE, depth, EGL_STENCIL_SIZE, stencil,
                    EGL_RENDERABLE_TYPE, 1 | 4 };
        }

        Integer get(int attribute) {
            for (int i = 0; i < attributes.length; i += 2)
                if (attributes[i] == attribute) return attributes[i + 1];
            return null;
        }

        /** Sizes are minimums, the renderable type a mask; attributes it does not know pass. */
        boolean matches(int[] wanted) {
            // Attributes that no config lists, such as EGL_SURFACE_TYPE, are skipped and pass,
            // whereas a real EGL checks every attribute in the list.
            for (int i = 0; wanted != null && wanted[i] != EGL_NONE; i += 2) {
                Integer have = get(wanted[i]);
                if (have == null) continue;
                boolean ok = wanted[i] == EGL_RENDERABLE_TYPE ? (have & wanted[i + 1]) == wanted[i + 1] : have >= wanted[i + 1];
                if (!ok) return false;
            }
            return true;
        }
    }

    static final class Context extends EGLContext {
        private final GL gl = (GL) GLStandIn.create(GL10.class);

        @Override
        public GL getGL() {
            return gl;
        }
    }

    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private final List<Config> configs = List.of(
            new Config(8, 8, 8, 8, 24, 8), new Config(8, 8, 8, 0, 24, 8), new Config(5, 6, 5, 0, 16, 0));
    private EGLContext current = EGL_NO_CONTEXT;
    private EGLSurface currentDraw = EGL_NO_SURFACE;
    private EGLSurface currentRead = EGL_NO_SURFACE;

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        // Matches come back in list order, whereas a real EGL sorts them by its own rules.
        List<Config> found = new ArrayList<>();
        for (Config config : this.configs)
            if (config.matches(attrib_list)) found.add(config);
        int n = configs == null ? found.size() : Math.min(config_size, found.size());
        for (int i = 0; configs != null && i < n; i++) configs[i] = found.get(i);
        if (num_config != null) num_config[0] = n;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        Integer have = ((Config) config).get(attribute);
        if (have == null) return false;
        value[0] = have;
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    @Override public EGLDisplay eglGetDisplay(Object native_display) { return DISPLAY; }
    @Override public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null) { major_minor[0] = 1; major_minor[1] = 4; }
        return true;
    }
    @Override public boolean eglTerminate(EGLDisplay display) { return true; }
    @Override public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) { return new Context(); }
    @Override public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) { return new EGLSurface() { }; }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) { return new EGLSurface() { }; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) { return new EGLSurface() { }; }
    @Override public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    /**
     * There is one current context for all threads here, whereas EGL keeps the current context per
     * thread.
     */
    @Override public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current = context;
        currentDraw = draw;
        currentRead = read;
        return true;
    }
    @Override public synchronized EGLContext eglGetCurrentContext() { return current; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    @Override public synchronized EGLSurface eglGetCurrentSurface(int readdraw) { return readdraw == EGL_READ ? currentRead : currentDraw; }
    @Override public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return surface != EGL_NO_SURFACE; }
    @Override public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }
    /**
     * This always returns EGL_SUCCESS, unlike EGL, which reports the last error on the calling
     * thread.
     */
    @Override public int eglGetError() { return EGL_SUCCESS; }
    @Override public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    @Override public String eglQueryString(EGLDisplay display, int name) { return name == EGL_VERSION ? "1.4 stand-in" : "stand-in"; }
    /**
     * This always fails, so no surface width or height can be read, unlike EGL.
     */
    @Override public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
