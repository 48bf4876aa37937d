/*
 * Connects a GLWallpaperRenderer to the wallpaper service: it sets the EGL choices, registers the
 * renderer for preference changes, and forwards preview state, page offsets, touches and
 * visibility to it. When the engine is destroyed, it unregisters and destroys the renderer.
 */
package com.solrinia.graphics.backend;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public final class WallpaperEngine extends GLWallpaperService {

    /**
     * Passes depth 16 and stencil 0 to the chooser. The context factory and chooser are set only
     * when LWPApplication.useGL20 is true; otherwise the base class keeps its own.
     */
    public WallpaperEngine(LWPApplication application, GLWallpaperRenderer renderer, SharedPreferences preferences) {
        super(application);
        depthBits = 16;
        stencilBits = 0;
        app = application;
        application.initialize();//应用程序状态
        if (LWPApplication.useGL20) {//应用程序状态
            setEGLContextFactory(new EGLContextFactoryImpl());//指定上下文工厂
            setEGLConfigChooser(new EGLConfigChooserImpl(depthBits, stencilBits));//指定配置选择器
        }
        this.renderer = renderer;
        this.preferences = preferences;
        // The renderer is registered here and unregistered in onDestroy, so it hears preference
        // changes for the engine's whole lifetime.
        preferences.registerOnSharedPreferenceChangeListener(renderer);
        setRenderer(renderer);
        setTouchEventsEnabled(true);//设置触摸事件处理
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        // Called after super.onCreate, this tells the renderer whether the engine is a preview.
        renderer.onPreviewChanged(isPreview());
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // Only the raw offsets are stored here; the renderer's onDrawFrame moves currentOffset
        // toward them.
        renderer.offsetX = xOffset;
        renderer.offsetY = yOffset;
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        renderer.onTouch(event);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The renderer pauses or resumes its FrameTimer before the base class handles the
        // visibility change.
        renderer.onVisibility(visible);
        super.onVisibilityChanged(visible);
    }

    @Override
    public final void onDestroy() {
        if (renderer != null) {
            if (preferences != null)
                preferences.unregisterOnSharedPreferenceChangeListener(renderer);
            renderer.onDestroy();
        }
        super.onDestroy();
    }

    GLWallpaperRenderer renderer;
    SharedPreferences preferences;
    private int depthBits, stencilBits;
    final LWPApplication app;
}
