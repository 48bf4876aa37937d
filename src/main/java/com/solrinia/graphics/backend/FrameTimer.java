/*
 * Measures the time between frames, reports a frame count to an FpsListener about once per second,
 * and sleeps to hold a target rate. onFrame must run at the start of each frame and limitFrameRate
 * at its end, since both use frameStart.
 */
package com.solrinia.graphics.backend;

public final class FrameTimer {

    public FrameTimer(int fps) {
        frameStart = 0L;
        deltaSeconds = 0.0F;
        fpsWindowStart = 0L;
        framesThisSecond = 0;
        lastFrame = 0L;
        frameElapsed = 0L;
        // Integer division: 30 fps gives a 33 ms budget, and fps 0 throws ArithmeticException.
        frameIntervalMs = 1000 / fps;
        paused = false;
    }

    public final void resetTimer() {
        lastFrame = System.currentTimeMillis();
    }

    public final void setFpsListener(FpsListener listener) {
        fpsListener = listener;
    }

    public final void onFrame() {
        frameStart = System.currentTimeMillis();
        deltaSeconds = (frameStart - lastFrame) * 0.001F;
        lastFrame = frameStart;
        // fpsWindowStart starts at 0, so the first call reports at once with a count of 0.
        if (frameStart - fpsWindowStart >= 1000L) {
            if (fpsListener != null)
                fpsListener.onFps(framesThisSecond);
            framesThisSecond = 0;
            fpsWindowStart = frameStart;
        }
        framesThisSecond++;
    }

    public final void limitFrameRate() {
        frameElapsed = System.currentTimeMillis() - frameStart;
        // For example, with a 33 ms budget and 10 ms of work, the thread sleeps 23 ms.
        if (frameElapsed < frameIntervalMs)
            try {
                Thread.sleep(frameIntervalMs - frameElapsed);
            } catch (InterruptedException interruptedexception) {
            }
    }

    public final void setPaused(boolean visible) {
        if (!visible)
            paused = true;
        else {
            // Resetting lastFrame stops the first delta after becoming visible from spanning the
            // hidden time.
            lastFrame = System.currentTimeMillis();
            paused = false;
        }
    }

    public boolean paused;
    public float deltaSeconds;
    private FpsListener fpsListener;
    private long frameStart;
    private long fpsWindowStart;
    private int framesThisSecond;
    private long lastFrame;
    private long frameElapsed;
    private int frameIntervalMs;
}
