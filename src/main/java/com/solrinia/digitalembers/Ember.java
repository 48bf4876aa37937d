/*
 * Grows spreading trails of glowing cells. Each active ember decays at its own randomized rate,
 * and once old enough it takes one more ember from the shared ParticlePool and initializes it one
 * grid step away, so embers form chains that inherit life and colours. The step comes from a
 * hexagonal direction table or from square-grid probabilities, chosen by Settings.hexShape.
 * Trail-emitting embers also take sparks from SmallParticlePooler at their cell centre. init must
 * run before update or render, since it sets the position, the colours and the decay rate.
 */
package com.solrinia.digitalembers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class Ember {
    /**
     * Shared by every ember: shouldEmitChild increments it, so trail emission is spread across all
     * embers rather than counted per chain.
     */
    public static int sparkCounter;
    /**
     * Row d lists the candidate hex directions d+1, d and d-1 modulo 6. For example, row 0 is {1,
     * 0, 5} and row 5 is {0, 5, 4}, so a child step never turns more than one direction away.
     */
    private static final int[][] DIRECTIONS;
    /**
     * Serves as both brightness and alpha in render, and update deactivates the ember once it
     * reaches zero.
     */
    public float life;
    private float stepDelay;
    public Color startColor;
    public Color endColor;
    private float heading;
    /**
     * Draw position, fixed at init and read by render and renderOffset.
     */
    private float originY;
    private float originX;
    /**
     * Cell the child step and the sparks start from; it equals originX after init.
     */
    private float gridX;
    private float gridY;
    /**
     * Counts down to the next timed trail spark.
     */
    private float spawnAccumulator;
    private float decayRate;
    /**
     * Stationary embers only age and decay, and never spawn children or sparks.
     */
    private boolean stationary;
    private boolean emitsTrail;
    public boolean active;
    public boolean spawned;
    public boolean glowing;
    /**
     * Set once the single child exists, so a second child is never spawned.
     */
    private boolean spawnedChild;
    /**
     * Stays true until the first non-stationary update, which emits the initial spark burst.
     */
    private boolean firstFrame;
    Ember child;
    /**
     * dx, dy and angle hold the last child step; update writes them and passes them to child.init.
     */
    float dx;
    float dy;
    float angle;
    private float age;
    /**
     * Counts the timed trail sparks emitted so far and caps the loop in update.
     */
    private int burstCount;
    public int textureRow; // 1 when glowing and Settings.blurred, else 0
    /**
     * The hex branch reduces it modulo 6, while the square branch reads values 0 to 7.
     */
    private int direction;
    private ParticlePool pool;
    float probability;
    private SmallParticlePooler sparkPool;
    /**
     * Reused by render, so drawing allocates no Color per frame.
     */
    Color batchTint;

    static {
        int[][] directions = new int[6][];
        int[] facing0 = new int[3];
        facing0[0] = 1;
        facing0[2] = 5;
        directions[0] = facing0;
        int[] facing1 = new int[3];
        facing1[0] = 2;
        facing1[1] = 1;
        directions[1] = facing1;
        int[] facing2 = new int[3];
        facing2[0] = 3;
        facing2[1] = 2;
        facing2[2] = 1;
        directions[2] = facing2;
        int[] facing3 = new int[3];
        facing3[0] = 4;
        facing3[1] = 3;
        facing3[2] = 2;
        directions[3] = facing3;
        int[] facing4 = new int[3];
        facing4[0] = 5;
        facing4[1] = 4;
        facing4[2] = 3;
        directions[4] = facing4;
        int[] facing5 = new int[3];
        facing5[1] = 5;
        facing5[2] = 4;
        directions[5] = facing5;
        DIRECTIONS = directions;
    }

    /**
     * Embers start inactive. pool supplies children and the random source, and sparkPool supplies
     * trail sparks.
     */
    public Ember(ParticlePool pool, SmallParticlePooler sparkPool) {
        this.startColor = new Color();
        this.endColor = new Color();
        this.active = false;
        this.spawned = false;
        this.batchTint = new Color();
        this.pool = pool;
        this.sparkPool = sparkPool;
        this.active = false;
    }

    /**
     * heading is later passed to SmallParticle.spawn as the sparks' heading, and children receive
     * their heading angle in this slot. textureRow picks the tile row.
     */
    public final void init(float x, float y, float heading, int direction, float initialLife,
                           Color fromColor, Color toColor, float initialAge, boolean stationary,
                           float stepDelay, boolean isGlowing, boolean isTrailEmitter) {
        gridY = originY = y;
        gridX = originX = x;
        this.heading = heading;
        this.direction = direction;
        life = initialLife;
        startColor.set(fromColor);
        endColor.set(toColor);
        this.stationary = stationary;
        age = initialAge;
        this.stepDelay = stepDelay;
        glowing = isGlowing;
        emitsTrail = isTrailEmitter;
        textureRow = (isGlowing && Settings.blurred) ? 1 : 0;
        spawnedChild = false;
        active = true;
        spawned = true;
        burstCount = 0;
        firstFrame = true;
        // The first timed trail spark waits one full Settings.trailSparkInterval.
        spawnAccumulator = Settings.trailSparkInterval;
        // The decay rate is Settings.decayRate times a random factor in [0.75, 1.25). For
        // example, nextFloat 0.2 gives 0.5 * (0.2 - 0.5) + 1 = 0.85.
        decayRate = (0.5f * (pool.random.nextFloat() - 0.5f) + 1.0f) * Settings.decayRate;
    }

    /**
     * Ages and decays the ember, then, for a moving ember, spawns at most one child and emits
     * trail sparks. A dying ember returns before spawning, so a chain stops where its life runs
     * out.
     */
    public final void update(float delta) {
        age += delta;
        // Example: decayRate 0.5 and delta 0.1 take life from 1.0 to 0.95.
        life -= decayRate * delta;
        if (life <= 0.0f) {
            active = false;
            return;
        }
        if (!stationary) {
            // Each ember spawns at most one child, and only once its age reaches
            // Settings.stepDelay.
            if (!spawnedChild && age >= Settings.stepDelay) {
                if (Settings.hexShape) {
                    // Keeps direction within the six DIRECTIONS rows.
                    direction %= 6;
                    int roll = pool.random.nextInt(3);
                    // rollDirection is the current direction or one of its two neighbours, each
                    // with chance 1/3. The child still receives the unrolled direction.
                    int rollDirection = DIRECTIONS[direction][roll];
                    // Odd and even columns use different vertical offsets for the diagonal steps.
                    // For example, rollDirection 0 gives dy 1.1547005 in an odd column but dy 0 in
                    // an even one, and renderOffset likewise treats an odd originX differently.
                    if (gridX % 2.0f != 0.0f) {
                        switch (rollDirection) {
                            case 0: {
                                dx = 1.0f;
                                dy = 1.1547005f;
                                angle = 30.0f;
                                break;
                            }
                            case 1: {
                                dx = 0.0f;
                                dy = 1.1547005f;
                                angle = 90.0f;
                                break;
                            }
                            case 2: {
                                dx = -1.0f;
                                dy = 1.1547005f;
                                angle = 150.0f;
                                break;
                            }
                            case 3: {
                                dx = -1.0f;
                                dy = 0.0f;
                                angle = 210.0f;
                                break;
                            }
                            case 4: {
                                dx = 0.0f;
                                dy = -1.1547005f;
                                angle = 270.0f;
                                break;
                            }
                            case 5: {
                                dx = 1.0f;
                                dy = 0.0f;
                                angle = 330.0f;
                                break;
                            }
                        }
                    } else {
                        switch (rollDirection) {
                            case 0: {
                                dx = 1.0f;
                                dy = 0.0f;
                                angle = 30.0f;
                                break;
                            }
                            case 1: {
                                dx = 0.0f;
                                dy = 1.1547005f;
                                angle = 90.0f;
                                break;
                            }
                            case 2: {
                                dx = -1.0f;
                                dy = 0.0f;
                                angle = 150.0f;
                                break;
                            }
                            case 3: {
                                dx = -1.0f;
                                dy = -1.1547005f;
                                angle = 210.0f;
                                break;
                            }
                            case 4: {
                                dx = 0.0f;
                                dy = -1.1547005f;
                                angle = 270.0f;
                                break;
                            }
                            case 5: {
                                dx = 1.0f;
                                dy = -1.1547005f;
                                angle = 330.0f;
                                break;
                            }
                        }
                    }
                    // The child inherits the current life and both colours. Its age starts at age
                    // - stepDelay, and its step delay is scaled by Settings.stepDelayGrowth.
                    child = pool.acquire();
                    child.init(gridX + dx, gridY + dy, angle, direction, life, startColor, endColor,
                            age - stepDelay, false, stepDelay * Settings.stepDelayGrowth, glowing, shouldEmitChild());
                } else {
                    // Chance that the step is vertical: 0.7 for direction 2 or 6, 0.3 for 0 or 4,
                    // and 0.5 for any other value.
                    switch (direction) {
                        case 2:
                        case 6: {
                            probability = 0.7f;
                            break;
                        }
                        case 0:
                        case 4: {
                            probability = 0.3f;
                            break;
                        }
                        default: {
                            probability = 0.5f;
                            break;
                        }
                    }
                    // Example: direction 1 with nextFloat 0.4 takes the vertical branch and sets
                    // dy to 1, while 0.6 steps right with dx 1.
                    if (pool.random.nextFloat() <= probability) {
                        dx = 0.0f;
                        if (direction == 0 || direction == 4) {
                            // Directions 0 and 4 go up or down at random, 1 to 3 go up, and any
                            // other value goes down.
                            dy = pool.random.nextBoolean() ? 1 : -1;
                        } else if (direction == 1 || direction == 2 || direction == 3) {
                            dy = 1.0f;
                        } else {
                            dy = -1.0f;
                        }
                    } else {
                        dy = 0.0f;
                        if (direction == 2 || direction == 6) {
                            // Directions 2 and 6 go left or right at random, 0, 1 and 7 go right,
                            // and any other value goes left.
                            dx = pool.random.nextBoolean() ? 1 : -1;
                        } else if (direction == 0 || direction == 1 || direction == 7) {
                            dx = 1.0f;
                        } else {
                            dx = -1.0f;
                        }
                    }
                    // The heading follows the chosen step and becomes the child's heading.
                    if (dx == 1.0f) {
                        angle = 0.0f;
                    } else if (dx == -1.0f) {
                        angle = 180.0f;
                    } else if (dy == 1.0f) {
                        angle = 90.0f;
                    } else {
                        angle = 270.0f;
                    }
                    child = pool.acquire();
                    child.init(gridX + dx, gridY + dy, angle, direction, life, startColor, endColor,
                            age - stepDelay, false, stepDelay * Settings.stepDelayGrowth, glowing, shouldEmitChild());
                }
                // Set after either branch, so the spawn condition fails on every later update.
                spawnedChild = true;
            }
            if (emitsTrail) {
                if (firstFrame) {
                    // On the first frame, a burst of Settings.sparkSize sparks is emitted at the
                    // cell centre, offset by 0.5.
                    for (int index = 0; index < Settings.sparkSize; ++index) {
                        sparkPool.acquire().spawn(0.5f + gridX, 0.5f + gridY, life, endColor, heading, textureRow);
                    }
                } else {
                    spawnAccumulator -= delta;
                    // Emits one spark per elapsed interval, at most Settings.sparkSpread + 1 timed
                    // sparks over the ember's life. Example: with interval 0.1, delta 0.25 moves
                    // the accumulator from 0.1 to -0.15, then the loop adds the interval twice,
                    // emitting two sparks, and stops at 0.05.
                    while (burstCount <= Settings.sparkSpread && spawnAccumulator <= 0.0f) {
                        spawnAccumulator += Settings.trailSparkInterval;
                        ++burstCount;
                        sparkPool.acquire().spawn(0.5f + gridX, 0.5f + gridY, life, endColor, heading, textureRow);
                    }
                }
            }
            // Only moving embers clear this flag.
            firstFrame = false;
        }
    }

    /**
     * Decides whether a new child also emits a trail. It returns true on every
     * Settings.sparkDensity-th call while Settings.sparkOn holds, for example calls 3, 6 and 9
     * with density 3. With sparkOn off, the counter is left unchanged.
     */
    private static boolean shouldEmitChild() {
        if (!Settings.sparkOn) return false;
        ++sparkCounter;
        return sparkCounter % Settings.sparkDensity == 0;
    }

    public final void render(SpriteBatch batch, TextureAssets assets) {
        // Color.mul(float) scales all four channels, so life 0.5 halves both the brightness and
        // the alpha of startColor.
        batch.setColor(batchTint.set(startColor).mul(life));
        // Draws one unit square at originX, originY, with Settings.pixelShape picking the column.
        batch.draw(assets.tileRegions[textureRow][Settings.pixelShape], originX, originY, 1.0f, 1.0f);
    }

    public final void renderOffset(SpriteBatch batch, TextureAssets assets) {
        batch.setColor(batchTint.set(startColor).mul(life));
        // Odd columns are drawn 0.57735026 higher, and even columns at originY.
        float yOffset = originX % 2.0f != 0.0f ? 0.57735026f : 0.0f;
        batch.draw(assets.tileRegions[textureRow][Settings.pixelShape], originX, yOffset + originY, 1.0f, 1.0f);
    }
}
