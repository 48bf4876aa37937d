/*
 * Runs the OpenGL render loop on its own thread, driving a GLRenderer through an EglHelper.
 * Methods called from other threads only change flags under the GLThreadManager's monitor and call
 * notifyAll. renderLoop reads those flags under the same monitor and waits while it cannot draw.
 * Otherwise it leaves the lock to create the EGL surface, call the renderer's create, change and
 * draw callbacks, and swap buffers. The EGL context is held only while the manager grants it, and
 * it is released on pause, on surface loss and at exit.
 */
package com.solrinia.graphics.backend;

import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL游戏线程类
 */
final class GLThread extends Thread {

    GLThread(GLRenderer renderer, EGLConfigChooser chooser, EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory,
             GLWrapper wrapper) {
        mRenderer = renderer;
        mConfigChooser = chooser;
        mContextFactory = contextFactory;
        mSurfaceFactory = surfaceFactory;
        mGLWrapper = wrapper;
    }

    @Override
    public final void run() {
        setName("GLThread " + getId());
        try {
            renderLoop();
        } catch (InterruptedException e) {
            // fall thru and exit normally
        } finally {
            // This runs even after an interrupt or a renderer exception, marking the thread as
            // exited and waking anyone waiting in surfaceDestroyed.
            mManager.threadExited(this);
        }
    }

    /**
     * Drops the EGL surface and gives ownership back to the manager; the flag check makes repeat
     * calls harmless.
     */
    private void releaseEglContext() {
        if (this.mHasEglContext) {
            this.mHasEglContext = false;
            eglHelper.destroySurface();
            this.mManager.releaseEglContext(this);
        }
    }

    private void renderLoop() throws InterruptedException {
        GL10 gl = null;
        // Both flags start true, and needStart sets them again, so the renderer gets
        // onSurfaceCreated and onSurfaceChanged before drawing on a new context.
        boolean tellRendererSurfaceCreated = true;
        boolean tellRendererSurfaceChanged = true;

        eglHelper = new EglHelper(mConfigChooser, mContextFactory,
                mSurfaceFactory, mGLWrapper);
        try {
            /*
             * This is our main activity thread's loop, we go until
             * asked to quit.
             */
            while (!isExitRequested()) {

                /*
                 * Update the asynchronous state (window size)
                 */
                int w = 0;
                int h = 0;
                boolean changed = false;
                boolean needStart = false;
                boolean eventsWaiting = false;

                synchronized (this.mManager) {
                    // Loops under the monitor until there is something to do: it returns on exit,
                    // breaks for queued events, breaks to draw, or waits for another thread's
                    // notifyAll.
                    while (true) {
                        if (this.paused) {
                            releaseEglContext();
                        }
                        /*
                         * Check our various lifecycle states
                         */
                        if (!this.hasSurface) {
                            // After the surface goes away, EGL is released once and
                            // eglSurfaceReady is set, so that surfaceDestroyed, waiting on the
                            // monitor, can return.
                            if (!this.eglSurfaceReady) {
                                releaseEglContext();
                                this.eglSurfaceReady = true;
                                this.mManager.notifyAll();
                            }
                        } else if (!this.mHasEglContext) {
                            // Acquiring a context also sets sizeChanged, so the wait test below
                            // lets a frame through at once.
                            if (this.mManager.tryAcquireEglContext(this)) {
                                this.mHasEglContext = true;
                                needStart = true;
                                eglHelper.start();
                                sizeChanged = true;
                            }
                        }

                        if (this.exitRequested) {
                            return;
                        }

                        if (renderRequested) {
                            renderRequested = false;
                            eventsWaiting = true;
                            break;
                        }
                        // renderMode is 1 and nothing in this class changes it, so the last clause
                        // is false and the thread draws continuously once it has a surface, a
                        // context and a positive size.
                        if (this.paused || !this.hasSurface || !this.mHasEglContext || this.width <= 0 || this.height <= 0 || (!sizeChanged && this.renderMode != 1)) {
                            this.mManager.wait();
                        } else {
                            changed = createSurface;
                            w = this.width;
                            h = this.height;

                            createSurface = false;
                            sizeChanged = false;
                            // The surface is back after having been released
                            if (this.hasSurface && this.eglSurfaceReady) {
                                this.eglSurfaceReady = false;
                                this.mManager.notifyAll();
                                changed = true;
                            }
                            break;
                        }
                    }
                }
                if (eventsWaiting) {
                    // Queued Runnables run outside the monitor, and the outer loop then restarts
                    // without drawing.
                    do {
                        Runnable r = takeEvent();
                        if (r == null) {
                            break;
                        }
                        r.run();
                    } while (!isExitRequested());
                    continue;
                }

                if (needStart) {
                    tellRendererSurfaceCreated = true;
                    changed = true;
                }

                if (changed) {
                    // Rebuilding the surface returns the GL object that the renderer callbacks
                    // below receive.
                    gl = (GL10) eglHelper.createSurface(surfaceHolder);
                    tellRendererSurfaceChanged = true;
                }

                if (tellRendererSurfaceCreated) {
                    mRenderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    tellRendererSurfaceCreated = false;
                }

                if (tellRendererSurfaceChanged) {
                    mRenderer.onSurfaceChanged(gl, w, h);
                    tellRendererSurfaceChanged = false;

                }
                if (w > 0 && h > 0) {
                    mRenderer.onDrawFrame(gl);
                    eglHelper.swap();
                }
            }
        } finally {
            // This is held under the monitor so the ownership change and notifyAll reach threads
            // waiting in surfaceDestroyed.
            synchronized (this.mManager) {
                releaseEglContext();
                eglHelper.finish();
            }
        }
    }

    private boolean isExitRequested() {
        synchronized (this.mManager) {
            return this.exitRequested;
        }
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        synchronized (this.mManager) {
            hasSurface = true;
            this.mManager.notifyAll();
        }
    }

    public final void surfaceDestroyed() {
        synchronized (this.mManager) {
            hasSurface = false;
            this.mManager.notifyAll();
            // Wait until the render thread has released the surface
            while (!eglSurfaceReady && isAlive()
                    && !this.exitRequested) {
                try {
                    this.mManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void onPause() {
        synchronized (this.mManager) {
            paused = true;
            this.mManager.notifyAll();
        }
    }

    public final void onResume() {
        synchronized (this.mManager) {
            paused = false;
            // Setting sizeChanged makes the wait test let a frame through after resuming.
            sizeChanged = true;
            this.mManager.notifyAll();
        }
    }

    public final void onWindowResize(int w, int h) {
        synchronized (this.mManager) {
            this.width = w;
            this.height = h;
            // createSurface makes the next drawing pass rebuild the EGL surface and report the new
            // size to onSurfaceChanged.
            this.createSurface = true;
            this.mManager.notifyAll();
        }
    }

    public final void requestExitAndWait() {
        // don't call this from GLThread thread or it is a guaranteed
        // deadlock!
        synchronized (this.mManager) {
            exitRequested = true;
            this.mManager.notifyAll();
        }
        try {
            join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

    }

    private Runnable takeEvent() {
        synchronized (this) {
            if (eventQueue.size() > 0) {
                return (Runnable) eventQueue.remove(0);
            }
        }
        return null;
    }

    /**
     * True once the render thread has released EGL after losing the surface; it is cleared when
     * the surface returns.
     */
    private boolean eglSurfaceReady;
    /**
     * Set by requestExitAndWait and by GLThreadManager.threadExited, and read under the manager's
     * monitor.
     */
    public boolean exitRequested = false;
    private EGLContextFactory mContextFactory;
    private EGLWindowSurfaceFactory mSurfaceFactory;
    private EGLConfigChooser mConfigChooser;
    private GLWrapper mGLWrapper;
    private boolean renderRequested;
    private int renderMode = 1;
    private GLRenderer mRenderer;
    private int width = 0;
    private int height = 0;
    public SurfaceHolder surfaceHolder;
    private boolean mHasEglContext;
    private boolean sizeChanged = true;

    private EglHelper eglHelper;
    private ArrayList eventQueue = new ArrayList();
    private boolean hasSurface;
    private boolean paused;
    private boolean createSurface = true;
    /**
     * Every cross-thread flag change and wait uses this monitor; it is created per thread, with
     * this thread as its glThread.
     */
    private final GLThreadManager mManager = new GLThreadManager(this);

    /**
     * The current holder of the EGL context as tracked by GLThreadManager; null when the context
     * is free.
     */
    GLThread owner;
}
