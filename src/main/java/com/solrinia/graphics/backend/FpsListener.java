/*
 * Receives the frame count that FrameTimer measures over each window of about one second.
 */
package com.solrinia.graphics.backend;

/**
 * FPS回调接口
 */
public interface FpsListener {
    void onFps(int fps);
}
