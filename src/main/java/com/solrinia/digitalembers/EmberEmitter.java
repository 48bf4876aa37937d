/*
 * Drives the ember bursts that happen without touch. update is called once per frame with the
 * screen size. It counts cooldown down and switches between an idle wait and an active run. A new
 * run starts near one of five points and heads for a random screen point. During the run the point
 * moves each frame and is fed to this object's own HexParticleEmitter. The touching flag is set
 * from outside; it picks the idle length and which setting allows emission.
 */
package com.solrinia.digitalembers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Moves a glowing HexParticleEmitter in straight runs, alternating idle and active periods timed
 * by cooldown.
 */
public final class EmberEmitter {
    /**
     * Static, so all instances share it. It holds 0..4, and the +1..+4 step in update means a new
     * run never reuses the previous run's start area.
     */
    private static int lastSide = 0;
    private float cellWidth;
    private float cellHeight;
    private Random random = new Random();
    private boolean active = false;
    private Vector2 velocity = new Vector2();
    private Vector2 position = new Vector2();
    public boolean touching = false;
    private HexParticleEmitter emitter;
    private float cooldown;

    public EmberEmitter(ParticlePool pool, SmallParticlePooler sparkPool) {
        emitter = new HexParticleEmitter(pool, sparkPool, true);
        // The random factor lies in [0.75, 1.25). touching is still false here, so swayAmount is
        // always used.
        cooldown = (touching ? Settings.driftAmount : Settings.swayAmount) * ((random.nextFloat() - 0.5F) * 0.5F + 1.0F);
    }

    public final void update(OrthographicCamera scene, float delta, int width, int height) {
        // The random start box is 45% of the screen on each side. With width 1000, cellWidth is
        // 450 and x starts in [-225, 225) before the case shift.
        cellWidth = 0.45F * ((float) width);
        cellHeight = 0.45F * ((float) height);
        // cooldown counts down in both phases. In the active phase it is the time left in the run;
        // in the idle phase it is the wait before the next run.
        cooldown -= delta;
        if (active) {
            if (cooldown <= 0.0F) {
                emitter.active = false;
                active = false;
                // The run has ended, so the emitter stops. The next idle wait is chosen, and the
                // early return means this frame neither moves nor emits.
                cooldown = (touching ? Settings.driftAmount : Settings.swayAmount) * ((random.nextFloat() - 0.5F) * 0.5F + 1.0F);
                return;
            }
            // position is in screen pixels, because updateAndEmit unprojects it through the scene
            // camera.
            position.x += velocity.x * delta;
            position.y += velocity.y * delta;
            emitter.updateAndEmit(position.x, position.y, scene, delta);
        } else if (cooldown <= 0.0F) {
            // A run starts even when the matching setting is off. The emitter is then simply not
            // restarted, so the run moves an invisible point until cooldown expires.
            if ((touching && Settings.drifting) || (!touching && Settings.swayEnabled)) {
                emitter.restart();
            }
            active = true;
            // The active run lasts driftRange times a factor in [0.75, 1.25).
            cooldown = Settings.driftRange * ((random.nextFloat() - 0.5F) * 0.5F + 1.0F);
            position.x = (random.nextFloat() - 0.5F) * cellWidth;
            position.y = (random.nextFloat() - 0.5F) * cellHeight;
            // Example: lastSide 3 plus a step of 2 gives 0. No case matches 0, so the start stays
            // in the box around the origin. Cases 1 to 4 move the box to centre ± half a cell. For
            // width 1000, case 1 puts x in [50, 500).
            switch (lastSide = (lastSide + random.nextInt(4) + 1) % 5) {
                case 1:
                    position.x += (((float) width) * 0.5F) - (0.5F * cellWidth);
                    position.y += (0.5F * ((float) height)) - (0.5F * cellHeight);
                    break;
                case 2:
                    position.x += (0.5F * ((float) width)) + (0.5F * cellWidth);
                    position.y += (0.5F * ((float) height)) - (0.5F * cellHeight);
                    break;
                case 3:
                    position.x += (0.5F * ((float) width)) - (0.5F * cellWidth);
                    position.y += (0.5F * ((float) height)) + (0.5F * cellHeight);
                    break;
                case 4:
                    position.x += (0.5F * ((float) width)) + (0.5F * cellWidth);
                    position.y += (0.5F * ((float) height)) + (0.5F * cellHeight);
                    break;
            }
            // The target is a random pixel in [0, width) × [0, height), and nor turns the offset
            // into a unit direction. Random.nextInt throws on a bound that is not positive, so
            // update needs a non-zero size.
            this.velocity.set(random.nextInt(width) - position.x, random.nextInt(height) - position.y).nor();
            // Speed is driftSpeed × viewSpan × a factor in [0, 1). A factor of 0 gives a run that
            // stays on one spot.
            this.velocity.scl(Settings.driftSpeed * random.nextFloat() * Settings.viewSpan);
        }
    }
}
