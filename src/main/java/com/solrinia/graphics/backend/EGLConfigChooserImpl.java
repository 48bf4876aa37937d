/*
 * Picks an EGL configuration in two stages: chooseConfig asks EGL for every config with at least 4
 * bits each of red, green and blue that can render OpenGL ES 2.0. chooseMatchingConfig then walks
 * that list for the first entry whose depth and stencil reach the constructor's sizes and whose
 * colour channels are exactly 5/6/5 with no alpha. All attribute reads share one one-element
 * buffer.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 尝试找到遵循特定规范的配置
 */
final class EGLConfigChooserImpl implements EGLConfigChooser {

    /**
     * These are the exact channel sizes a config must report to be chosen; configSpec's 4-bit
     * minimums only narrow the candidate list.
     */
    protected int redSize = 5;
    protected int greenSize = 6;
    protected int blueSize = 5;
    protected int alphaSize = 0;
    protected int depthSize;
    protected int stencilSize;
    private static int EGL_OPENGL_ES2_BIT = 4;
    private static int[] configSpec =
            new int[]
                    {
                            EGL10.EGL_RED_SIZE,4,
                            EGL10.EGL_GREEN_SIZE,4,
                            EGL10.EGL_BLUE_SIZE,4,
                            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,//设置EGL是OpenGL ES 2.0,
                            //其他的配置属性和属性值取决于应用程序的需要.
                            EGL10.EGL_NONE
                    };
    private int[] valueBuffer;

    public EGLConfigChooserImpl(int depth, int stencil) {
        valueBuffer = new int[1];

        depthSize = depth;
        stencilSize = stencil;
    }

    /**
     * 选择配置
     * @param egl EGL10
     * @param display EGLDisplay
     * @return EGLConfig
     */
    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int num[] = { 0 };
        // The first call passes a null array only to learn how many configs match; the second call
        // fills an array of that size.
        egl.eglChooseConfig(display, configSpec, null, 0, num);
        int length = num[0];
        if (length <= 0)
            throw new IllegalArgumentException("No configs match configSpec");
        EGLConfig configs[] = new EGLConfig[length];
        egl.eglChooseConfig(display, configSpec, configs, length, num);
        return chooseMatchingConfig(egl, display, configs);
    }

    private EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display,
                                           EGLConfig configs[]) {
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            // Depth and stencil are minimums: with depth 16 requested, a 24-bit depth config
            // passes and a 0-bit one is skipped.
            if (d < depthSize || s < stencilSize)
                continue;
            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            if (r == redSize && g == greenSize && b == blueSize
                    && a == alphaSize)
                return config;
        }

        // Reached when no candidate has exactly 5/6/5/0 colour bits, so the caller gets null
        // rather than an exception.
        return null;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                EGLConfig config, int attribute) {
        // A failed query yields 0, which rejects a config when depth or stencil is requested but
        // counts as a match for alpha 0.
        if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer))
            return valueBuffer[0];
        else
            return 0;
    }
}
