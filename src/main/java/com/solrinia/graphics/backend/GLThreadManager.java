/*
 * Tracks which GLThread owns the EGL context through that thread's owner field. Every method is
 * synchronized on the manager, the same monitor GLThread waits on, so each ownership change ends
 * with notifyAll to wake waiters.
 */
package com.solrinia.graphics.backend;

/**
 * 管理GL线程的实用类
 */
final class GLThreadManager {

    public final synchronized void threadExited(GLThread glthread) {
        glthread.exitRequested = true;
        if (this.glThread.owner == glthread) {
            this.glThread.owner = null;
        }
        this.notifyAll();
    }

    public final synchronized boolean tryAcquireEglContext(GLThread glthread) {
        // Succeeds when the context is free or already held by the caller, so repeated acquires
        // return true.
        if (this.glThread.owner == glthread || this.glThread.owner == null) {
            this.glThread.owner = glthread;
            this.notifyAll();
            return true;
        }
        return false;
    }

    public final synchronized void releaseEglContext(GLThread glthread) {
        if (this.glThread.owner == glthread) {
            this.glThread.owner = null;
        }
        this.notifyAll();
    }

    GLThreadManager(GLThread glThread) {
        this.glThread = glThread;
    }

    final GLThread glThread;
}
