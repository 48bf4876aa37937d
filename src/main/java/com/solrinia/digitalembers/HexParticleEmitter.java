/*
 * Turns a screen point into a grid cell and spawns embers on that cell's edges. restart arms the
 * emitter, copies a colour pair from Settings, advances Settings' matching frame and picks a
 * random rotation. updateAndEmit is then called each frame with the point and snaps it through the
 * camera to a square or hex cell. On the first frame, and whenever the cell changes, it emits a
 * spark ember and particles at once. While the cell stays the same it emits at a fixed interval.
 * Embers come from the shared ParticlePool, and rotation steps so that consecutive particles leave
 * by different edges.
 */
package com.solrinia.digitalembers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * Emits embers around one grid cell that follows the given point. glowing picks the glow/spark
 * colour pair instead of the pixel/hue pair.
 */
public final class HexParticleEmitter {
    /**
     * The last snapped cell (lastX, lastY). Comparing it with the new cell tells staying still
     * from moving.
     */
    float lastX;
    float lastY;
    private float elapsed;
    /**
     * Time left before the next timed emission. It may go negative, and the overshoot becomes the
     * new particle's time offset.
     */
    private float spawnTimer;
    /**
     * The edge direction index: 0..5 on the hex grid and 0..7 on the square grid.
     */
    private int rotation;
    Vector3 position = new Vector3(0.0F, 0.0F, 1.0F);
    public boolean active = false;
    private boolean firstFrame = false;
    Color startColor = new Color();
    Color endColor = new Color();
    public ParticlePool pool;
    public SmallParticlePooler sparkPool;
    private boolean glowing;

    public HexParticleEmitter(ParticlePool pool, SmallParticlePooler sparkPool, boolean glowing) {
        this.pool = pool;
        this.sparkPool = sparkPool;
        this.glowing = glowing;
    }

    public final void restart() {
        active = true;
        elapsed = 0.0F;
        spawnTimer = 0.0F;
        firstFrame = true;
        if (glowing) {
            startColor.set(Settings.currentGlowColor());
            endColor.set(Settings.currentSparkGlowColor());
            Settings.advanceSparkFrame();
        } else {
            startColor.set(Settings.currentPixelColor());
            endColor.set(Settings.currentHueColor());
            Settings.advancePixelFrame();
        }
        // The start value is 0..7 for both shapes. The hex branch reduces it mod 6 on the next
        // emitParticle, so 7 + 4 = 11 becomes 5.
        rotation = pool.random.nextInt(8);
    }

    public final void updateAndEmit(float x, float y, OrthographicCamera scene, float delta) {
        if (active) {
            position.x = x;
            position.y = y;
            // unproject overwrites position, so z is reset on every call.
            position.z = 1.0F;
            scene.unproject(position);
            // On both grids the column is the whole-unit floor of x.
            position.x = MathUtils.floor(position.x);
            if (Settings.hexShape) {
                // 0.57735026 is half of the row height 1.1547005. Odd columns therefore have their
                // row boundaries half a row off. Example: y = 1.2 in an even column gives
                // floor(1.039) = 1, so y becomes 1.1547. In an odd column, (1.2 - 0.577) × 0.866 =
                // 0.539 floors to 0, so y becomes 0. A negative odd column gives -1 % 2 = -1, so
                // it also counts as odd.
                if (position.x % 2.0F != 0.0F) {
                    position.y -= 0.57735026F;
                }
                // 1.1547005 × 0.86602545 ≈ 1. y goes to row units for MathUtils.floor and back, so
                // rows sit 1.1547005 apart.
                position.y = 1.1547005F * MathUtils.floor(position.y * 0.86602545F);
            } else {
                position.y = MathUtils.floor(position.y);
            }
            elapsed += delta;
            // spawnTimer drops even on the first frame. restart zeroed it, so afterwards it holds
            // -delta, and staying in the same cell on the next frame emits at once.
            spawnTimer -= delta;
            int i;
            // The first frame gives a spark and two particles together, whatever spawnTimer holds.
            if (firstFrame) {
                emitSpark();
                for (i = 0; i < 2; i++) {
                    emitParticle(0.0F);
                }
                firstFrame = false;
            } else if (lastX == position.x && lastY == position.y) {
                // Several particles can come out in one long frame. Example: interval 0.1, timer
                // at 0, delta 0.25 gives timer -0.25, then emits at offsets 0.25, 0.15 and 0.05
                // before the timer reaches 0.05. This relies on Settings.emitInterval being
                // positive; otherwise the loop does not end.
                while (spawnTimer <= 0.0F) {
                    emitParticle(-spawnTimer);
                    spawnTimer += Settings.emitInterval;
                }
            } else {
                // Entering a new cell gives one spark and one particle, and the timer is zeroed,
                // so staying in that cell emits again on the next frame.
                emitSpark();
                emitParticle(0.0F);
                spawnTimer = 0.0F;
            }
            // The exact float comparison above holds because both values come from the same
            // floor-and-scale steps, so the same cell always yields identical numbers.
            lastX = position.x;
            lastY = position.y;
        }
    }

    private void emitSpark() {
        Ember p = pool.acquire();
        // The spark sits at the cell point itself, with angle and rotation 0. It is the only init
        // call that passes true as the ninth argument.
        p.init(position.x, position.y, 0.0F, 0, 1.0F, startColor, endColor, 0.0F, true, Settings.stepDelay, glowing, Settings.sparkOn);
    }

    private void emitParticle(float timeOffset) {
        float spawnX = 0.0F;
        float spawnY = 0.0F;
        float angle = 0.0F;
        Ember p;
        if (Settings.hexShape) {
            // A step of 2..4 mod 6 never gives the same edge or a neighbouring edge (those would
            // need 0, 1 or 5). Example: 5 + 3 = 8, and 8 % 6 = 2.
            int rand = pool.random.nextInt(3) + 2;
            rotation = (rotation + rand) % 6;
            // Odd columns use a table whose y offsets sit 1.1547005 higher than the even table's
            // for the side edges (cases 0, 2 and 3), matching their half-row stagger. The angles
            // are the same in both tables: 30 + 60 × rotation.
            if (position.x % 2.0F != 0.0F) {
                switch (rotation) {
                    case 0:
                        angle = 30.0F;
                        spawnX = 1.0F;
                        spawnY = 1.1547005F;
                        break;
                    case 1:
                        angle = 90.0F;
                        spawnY = 1.1547005F;
                        break;
                    case 2:
                        angle = 150.0F;
                        spawnX = -1.0F;
                        spawnY = 1.1547005F;
                        break;
                    case 3:
                        angle = 210.0F;
                        spawnY = 0.0F;
                        spawnX = -1.0F;
                        break;
                    case 4:
                        angle = 270.0F;
                        spawnY = -1.1547005F;
                        break;
                    case 5:
                        angle = 330.0F;
                        spawnX = 1.0F;
                        spawnY = 0.0F;
                        break;
                }
            } else {
                switch (rotation) {
                    case 0:
                        angle = 30.0F;
                        spawnY = 0.0F;
                        spawnX = 1.0F;
                        break;
                    case 1:
                        angle = 90.0F;
                        spawnY = 1.1547005F;
                        break;
                    case 2:
                        angle = 150.0F;
                        spawnY = 0.0F;
                        spawnX = -1.0F;
                        break;
                    case 3:
                        angle = 210.0F;
                        spawnX = -1.0F;
                        spawnY = -1.1547005F;
                        break;
                    case 4:
                        angle = 270.0F;
                        spawnY = -1.1547005F;
                        break;
                    case 5:
                        angle = 330.0F;
                        spawnX = 1.0F;
                        spawnY = -1.1547005F;
                        break;
                }
            }
            p = pool.acquire();
            spawnX += position.x;
            spawnY += position.y;
            p.init(spawnX, spawnY, angle, rotation, 1.0F, startColor, endColor, timeOffset, false, Settings.stepDelay, glowing, Settings.sparkOn);
        } else {
            // A step of 2..6 mod 8 never gives the same direction or a neighbouring one (steps 1
            // and 7 are excluded). Example: 3 gives angle 135 and offset (-1, +1).
            int rand = pool.random.nextInt(5) + 2;
            rotation = (rotation + rand) % 8;
            int spawnXi = 0;
            int spawnYi = 0;
            angle = rotation * 45;
            // The two switches split rotation into an x sign and a y sign. Rotations 0, 1 and 7 go
            // right, 3 to 5 go left, 1 to 3 go up and 5 to 7 go down.
            switch (rotation) {
                case 0:
                case 1:
                case 7:
                    spawnXi = 1;
                    break;
                case 2:
                    break;
                case 3:
                case 4:
                case 5:
                    spawnXi = -1;
                    break;
                case 6:
                    break;
            }
            switch (rotation) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                    spawnYi = 1;
                    break;
                case 4:
                    break;
                case 5:
                case 6:
                case 7:
                    spawnYi = -1;
                    break;
            }
            p = pool.acquire();
            spawnX = spawnXi + position.x;
            spawnY = spawnYi + position.y;
            p.init(spawnX, spawnY, angle, rotation, 1.0F, startColor, endColor, timeOffset, false, Settings.stepDelay, glowing, Settings.sparkOn);
        }
    }
}
