/*
 * Base renderer for a live wallpaper: the engine writes raw page offsets into offsetX and offsetY.
 * Each onDrawFrame moves currentOffset toward offsetX at a spring-like speed, sets targetOffset,
 * ends tap counting after a time window, calls the subclass's onFrameEnd, then sleeps to cap the
 * frame rate. Touch downs are counted for triple taps before each event goes to handleTouch. The
 * surface callbacks hand the GL object and config to libGDX's AndroidGraphics before subclasses
 * create resources.
 */
package com.solrinia.graphics.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//壁纸渲染器基类：平滑处理壁纸偏移、识别触摸并控制帧率
public abstract class GLWallpaperRenderer implements SharedPreferences.OnSharedPreferenceChangeListener, GLSurfaceView.Renderer, GLRenderer, FpsListener {


    public GLWallpaperRenderer(Context context, int fps) {
        offsetX = 0.0F;
        offsetY = 0.0F;
        currentOffset = 0.0F;
        lastOffset = 0.5F;
        speed = 0.0F;
        springStrength = 1.5F;
        friction = 0.4F;
        snapping = false;
        touchCount = 0;
        frameTimer = new FrameTimer(fps);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 80 dp on a density-2 screen gives a 160-pixel slop.
        touchSlop = touchSlopDp * density;
    }


    public final void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The first down records where the gesture starts; later downs count only if they land
            // within touchSlop of that point on both axes, and the third such down fires
            // onTripleTap. A fourth down raises the count to 4 without firing again.
            if (touchCount == 0) {
                elapsedSwipe = 0.0F;
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                touchCount = 1;
            } else if (Math.abs(touchDownX - motionEvent.getX()) <= touchSlop && Math.abs(touchDownY - motionEvent.getY()) <= touchSlop) {
                touchCount++;
                if (touchCount == 3)
                    onTripleTap();
            }
        }
        handleTouch(motionEvent);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Throws ClassCastException unless Gdx.graphics is an AndroidGraphics.
        AndroidGraphics androidGraphics = (AndroidGraphics) Gdx.graphics;
        androidGraphics.setGL(gl10);
        androidGraphics.setConfig(eglConfig);
        onCreateResources();
        // onSurfaceAttached runs only when the GL object differs from the one seen last time.
        if (gl10 != gl)
            onSurfaceAttached();
        frameTimer.setFpsListener(this);
        gl = gl10;
        // Starts the delta clock now, so the first frame's delta leaves out resource creation.
        frameTimer.resetTimer();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        onSizeChanged(width, height);
        AndroidGraphics androidGraphics = (AndroidGraphics) Gdx.graphics;
        androidGraphics.width = width;
        androidGraphics.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if(!frameTimer.paused) {
            frameTimer.onFrame();
            offsetDelta = offsetX - currentOffset;
            // Example: a gap of 0.5 gives 1.5 × sin(π/2) = 1.5, plus 0.4 friction, so 1.9 per
            // second; at 0.016 s per frame the step is about 0.030.
            speed = springStrength * MathUtils.sin(offsetDelta * MathUtils.PI);
            if (offsetDelta < 0.0F)
                speed -= friction;
            else
            if (offsetDelta > 0.0F)
                speed += friction;
            step = speed * frameTimer.deltaSeconds;
            // When a step would pass the target, the offset lands on it exactly and snapping ends.
            if (Math.abs(step) >= Math.abs(offsetDelta)) {
                currentOffset = offsetX;
                snapping = false;
            } else {
                currentOffset += step;
            }
            if (!snapping) {
                float jump = offsetX - lastOffset;
                // A jump of 0.9 or more in offsetX between two frames enters snapping.
                if (jump >= 0.9F || -jump >= 0.9F)
                    snapping = true;
            }
            if (!snapping) {
                targetOffset = offsetX;
            } else {
                // While snapping, targetOffset follows the smoothed currentOffset until it has
                // caught up, then follows the raw offsetX.
                if (offsetDelta == 0.0F) {
                    targetOffset = offsetX;
                    snapping = false;
                } else {
                    targetOffset = currentOffset;
                }
            }
            lastOffset = offsetX;
            elapsedSwipe += frameTimer.deltaSeconds;
            // elapsedSwipe restarts at each first down, so all three taps must fall within 0.6 s
            // of drawn frame time.
            if (elapsedSwipe >= swipeDuration)
                touchCount = 0;
            onFrameEnd();
            frameTimer.limitFrameRate();
        } else {
            // While hidden, each draw call sleeps 200 ms instead of drawing.
            try {
                Thread.sleep(200L);
            } catch (InterruptedException interruptedexception) {

            }
        }
    }



    public final void onVisibility(boolean visible) {
        frameTimer.setPaused(visible);
    }

    protected abstract void onCreateResources();

    protected abstract void onFrameEnd();

    public abstract void onPreviewChanged(boolean preview);

    protected abstract void onSizeChanged(int width, int height);

    protected abstract void onSurfaceAttached();

    public abstract void handleTouch(MotionEvent motionEvent);


    public abstract void onDestroy();

    public abstract void onTripleTap();


    public static float swipeDelay = 0.35F;

    public static float touchSlopDp = 80F;
    float touchDownX;
    float touchDownY;
    float touchSlop;


    GL10 gl;
    protected FrameTimer frameTimer;
    protected float offsetX;
    protected float offsetY;
    protected float currentOffset;
    private float lastOffset;
    protected float targetOffset;
    private float offsetDelta;
    private float speed;
    private float springStrength;
    private float friction;
    private boolean snapping;
    private float step;
    int touchCount;
    float elapsedSwipe;

    public static float swipeDuration = 0.6F;


}
