/*
 * Live-wallpaper renderer that owns the particle system and draws it each frame. onCreateResources
 * builds the cameras, batch, both pools and both emitters once, guarded by initialized.
 * onSurfaceAttached loads textures and shaders, and onSizeChanged sets the viewports and size.
 * onFrameEnd then advances and draws everything. It needs assets from onSurfaceAttached, and a
 * non-zero size, because EmberEmitter draws random targets within width and height. Touch events
 * steer the touch emitter and set EmberEmitter.touching, while preference changes reload Settings.
 */
package com.solrinia.digitalembers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.solrinia.graphics.FpsCounter;
import com.solrinia.graphics.ScaledCamera;
import com.solrinia.graphics.backend.GLWallpaperRenderer;

import javax.microedition.khronos.opengles.GL10;

public final class EmbersRenderer extends GLWallpaperRenderer {
    private TextureAssets assets;
    private int width;
    private int height;
    boolean initialized;
    PerspectiveCamera camera;
    ScaledCamera scene;
    FpsCounter fpsCounter;
    SpriteBatch batch;
    HexParticleEmitter touchEmitter;
    EmberEmitter autoEmitter;
    ParticlePool particlePool;
    SmallParticlePooler sparkPool;
    GL20 gl2;
    Matrix4 tmpMatrix = new Matrix4();
    /**
     * Seconds until the next Settings.applyColors call. onFrameEnd resets it to 1, so colours are
     * re-applied about once a second rather than every frame.
     */
    float colorTimer = 1.0F;
    public float touchX;
    public float touchY;
    boolean preview = false;
    /**
     * When true, onFrameEnd skips every emitter and particle update and only redraws the particles
     * where they already are.
     */
    boolean frozen = false;
    SharedPreferences prefs;
    protected Context context;

    public EmbersRenderer(Context ctx, SharedPreferences prefs, int postDelay) {
        super(ctx, postDelay);
        this.prefs = prefs;
        this.context = ctx;
    }

    @Override
    public final void onCreateResources() {
        // Settings are reloaded on every create, even when the objects below already exist, so a
        // recreated surface picks up changed preferences.
        Settings.loadFromPreferences(context, this.prefs);
        if (!initialized) {
            scene = new ScaledCamera();
            camera = new PerspectiveCamera();
            camera.near = 0.001F;
            // The batch holds up to 2000 sprites before it must flush.
            batch = new SpriteBatch(2000);
            fpsCounter = new FpsCounter();
            sparkPool = new SmallParticlePooler();
            // sparkPool is built first because every Ember in ParticlePool receives it. Both
            // emitters take the same two pools, so touch and automatic embers compete for the same
            // 1000 slots.
            particlePool = new ParticlePool(sparkPool);
            touchEmitter = new HexParticleEmitter(particlePool, sparkPool, false);
            autoEmitter = new EmberEmitter(particlePool, sparkPool);
            initialized = true;
        }
        GL20 gl = Gdx.gl;
        // Depth testing and depth writes are off, so sprites layer purely in draw order and
        // blending decides the result.
        gl.glDisable(GL20.GL_CULL_FACE);
        gl.glDisable(GL20.GL_DITHER);
        gl.glClearDepthf(1.0F);
        gl.glDisable(GL20.GL_DEPTH_TEST);
        gl.glDepthMask(false);
        gl.glDisable(GL10.GL_ALPHA_TEST);
    }

    @Override
    protected final void onSurfaceAttached() {
        // Assets are created anew on every attach, and fpsCounter is rebound to the new fps
        // texture.
        assets = new TextureAssets();
        // fpsCounter is created in onCreateResources, so that call must come before the surface is
        // attached.
        fpsCounter.init(assets.fpsTexture);
    }

    @Override
    public final void onSizeChanged(int x, int y) {
        this.width = x;
        this.height = y;
        camera.viewportWidth = x;
        camera.viewportHeight = y;
        scene.viewportWidth = x;
        scene.viewportHeight = y;
        fpsCounter.resize(x, y);
        // Size changes reach both cameras and the fps counter. The stored width and height also
        // feed onFrameEnd and EmberEmitter.update.
        Gdx.gl.glViewport(0, 0, this.width, this.height);
    }

    @Override
    public final void onFrameEnd() {
        colorTimer -= frameTimer.deltaSeconds;
        if (colorTimer <= 0.0F) {
            Settings.applyColors(context);
            colorTimer = 1.0F;
        }

        gl2 = Gdx.gl;
        gl2.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl2.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Preview pins the offset at 0.5, so the shift below is zero. Otherwise an offset of 0 or
        // 1 moves the scene by half of scrollAmount.
        float scrollOffset = preview ? 0.5F : (Settings.smoothScrolling ? currentOffset : targetOffset);
        // Example: with scrollAmount 10 and an offset of 0.75, the scene moves by (0.75 - 0.5) ×
        // 10 = 2.5 units on x. The y shift follows offsetY the same way, without the preview or
        // smoothing choice.
        scene.position.set((scrollOffset - 0.5F) * Settings.scrollAmount, (offsetY - 0.5F) * Settings.scrollAmount, 0.0F);
        // fitViewport runs after the position is set and before update, so combined includes both
        // the scroll and the fitted size.
        scene.fitViewport(width, height, Settings.viewSpan);
        scene.update();

        gl2.glViewport(0, 0, width, height);
        gl2.glEnable(GL20.GL_BLEND);
        // The batch draws in scene units, the same space the emitters snap their cells in.
        batch.setProjectionMatrix(scene.combined);

        if (!frozen) {
            if (touchEmitter.active) {
                touchEmitter.updateAndEmit(touchX, touchY, scene, frameTimer.deltaSeconds);
            }
            // Both emitters run before the pool passes, so the embers they acquire this frame are
            // also advanced this frame.
            autoEmitter.update(scene, frameTimer.deltaSeconds, width, height);
            // All spawned flags are cleared after the emitters ran. The pass below skips only an
            // ember whose flag is set while the pass is running, so no ember is advanced twice in
            // one frame.
            for (Ember e : particlePool.particles) {
                e.spawned = false;
            }
            for (Ember e : particlePool.particles) {
                if (e.active && !e.spawned) {
                    e.update(frameTimer.deltaSeconds);
                }
            }

            // Sparks are cleared and advanced after the embers, so sparks created by ember updates
            // this frame still move this frame.
            for (SmallParticle sp : sparkPool.particles) {
                sp.spawned = false;
            }
            for (SmallParticle sp : sparkPool.particles) {
                if (sp.alive && !sp.spawned) {
                    sp.update(frameTimer.deltaSeconds);
                }
            }
        }

        // Embers are drawn first with the tint shader. Sparks follow in a second begin/end pair
        // with the glow shader, so every spark is drawn on top of every ember.
        batch.setShader(assets.tintShader);
        batch.enableBlending();
        batch.begin();
        // hexShape chooses renderOffset for the staggered hex grid and render for the square grid.
        if (Settings.hexShape) {
            for (Ember p : particlePool.particles) {
                if (p.active) {
                    p.renderOffset(batch, assets);
                }
            }
        } else {
            for (Ember p : particlePool.particles) {
                if (p.active) {
                    p.render(batch, assets);
                }
            }
        }
        batch.end();
        batch.setShader(assets.glowShader);
        batch.enableBlending();
        batch.begin();
        for (SmallParticle sp : sparkPool.particles) {
            if (sp.alive) {
                sp.render(batch, assets);
            }
        }
        batch.end();
        // glFinish blocks until the GPU has finished every command issued this frame.
        gl2.glFinish();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change reloads the whole of Settings, not just the changed key.
        Settings.loadFromPreferences(context, prefs);
    }

    @Override
    public final void onFps(int fps) {
        fpsCounter.updateFps(fps);
    }

    @Override
    public final void onPreviewChanged(boolean preview) {
        this.preview = preview;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        try {
            // A down restarts the touch emitter at this point, a move only moves it, an up stops it.
            // touching follows, and EmberEmitter uses it to choose the idle length.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
                touchEmitter.restart();
                autoEmitter.touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchX = event.getX();
                touchY = event.getY();
                autoEmitter.touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only new emission stops; embers already in the pool keep living and fading.
                touchEmitter.active = false;
                autoEmitter.touching = false;
            }
        } catch (NullPointerException e) {
            Log.e("LWRenderer", "NPE in OnTouchEvent. Probably recieved touch while wallpaper was still loading.");
        }
    }

    @Override
    public final void onDestroy() {
        // initialized makes disposal run once. It is cleared so that the next onCreateResources
        // rebuilds the objects.
        if (initialized) {
            fpsCounter.end();
            batch.dispose();
            assets.dispose();
            initialized = false;
        }
    }

    @Override
    public final void onTripleTap() {
        // Triple tap opens the preferences screen only when tripleTap is set.
        if (Settings.tripleTap) {
            Intent i = new Intent(context, PrefsActivity.class );
            // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from any other kind of context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity( i );
        }
    }
}
