package com.solrinia.graphics.backend;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public final class WallpaperEngine extends GLWallpaperService {

    /**
     * Passes depth 16 and stencil 0 to the chooser. The context factory and chooser are set only
     * when LWPApplication.useGL20 is true; otherwise the base class keeps its own.
     */
    public WallpaperEngine(LWPApplication application, GLWallpaperRenderer glwallpaperrenderer, SharedPreferences sharedpreferences) {
        super(application);
        depthBits = 16;
        stencilBits = 0;
        app = application;
        application.initialize();//应用程序状态
        if (LWPApplication.useGL20) {//应用程序状态
            setEGLContextFactory(new EGLContextFactoryImpl());//指定上下文工厂
            setEGLConfigChooser(new EGLConfigChooserImpl(depthBits, stencilBits));//指定配置选择器
        }
        renderer = glwallpaperrenderer;
        preferences = sharedpreferences;
        // Registered here and unregistered in onDestroy.
        sharedpreferences.registerOnSharedPreferenceChangeListener(glwallpaperrenderer);
        setRenderer(glwallpaperrenderer);
        setTouchEventsEnabled(true);//设置触摸事件处理
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceholder) {
        super.onCreate(surfaceholder);
        renderer.onPreviewChanged(isPreview());
    }

    @Override
    public final void onOffsetsChanged(float f, float f1, float f2, float f3, int i, int j) {
        // Only stores the offsets; onDrawFrame eases currentOffset towards offsetX.
        renderer.offsetX = f;
        renderer.offsetY = f1;
    }

    @Override
    public final void onTouchEvent(MotionEvent motionevent) {
        renderer.onTouch(motionevent);
    }

    @Override
    public final void onVisibilityChanged(boolean flag) {
        // The renderer pauses or resumes its timer before the base class handles visibility.
        renderer.onVisibility(flag);
        super.onVisibilityChanged(flag);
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
