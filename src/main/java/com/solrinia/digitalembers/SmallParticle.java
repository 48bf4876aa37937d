package com.solrinia.digitalembers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.solrinia.graphics.VectorRotation;

/**
 * A small spark particle emitted by an ember; instances are reused through
 * SmallParticlePooler.
 */
public final class SmallParticle {
    private float life;
    public float opacity;
    private Vector3 velocity;
    float angle;
    private int textureRow;
    private boolean fadingIn;
    private float elapsed;
    public Color baseColor;
    Color tint;
    public boolean spawned;
    public boolean alive;
    private SmallParticlePooler pooler;
    private float posY;
    private float posX;
    private Vector3 tmpVector;

    public SmallParticle(SmallParticlePooler pooler) {
        this.velocity = new Vector3();
        this.alive = false;
        this.spawned = false;
        this.baseColor = new Color();
        this.tint = new Color();
        this.tmpVector = new Vector3();
        this.pooler = pooler;
        this.alive = false;
    }

    public final void spawn(float startX, float startY, float opacity, Color color, float heading,
                            int textureRow) {
        // Random spread of ±45 degrees around heading. For example, nextFloat 0.9 gives (0.9 -
        // 0.5) * 90 = 36 degrees.
        angle = (pooler.random.nextFloat() - 0.5f) * 90.0f;
        angle += heading;
        velocity.set(3.5f, 0, 0);
        // Converts degrees to radians (π/180) to turn the fixed speed of 3.5 onto the chosen
        // heading.
        VectorRotation.rotateXY(velocity, angle * MathUtils.degreesToRadians);
        tmpVector.set(velocity).scl(pooler.random.nextFloat() * 0.5f / 3.5f);
        posX = startX + tmpVector.x;
        posY = startY + tmpVector.y;
        this.opacity = opacity;
        baseColor.set(color);
        this.textureRow = textureRow;
        elapsed = 0.0f;
        alive = true;
        spawned = true;
        life = 0.0f;
        fadingIn = true;
    }

    public final void update(float delta) {
        elapsed += delta;
        // Life rises at Settings.sparkFadeInRate per second until it clamps at 1, then falls at
        // Settings.sparkFadeOutRate. The particle dies once life reaches zero.
        if (fadingIn) life += Settings.sparkFadeInRate * delta;
        else life -= Settings.sparkFadeOutRate * delta;
        if (life >= 1.0f) {
            life = 1.0f;
            fadingIn = false;
        }
        posX += velocity.x * delta;
        posY += velocity.y * delta;
        angle = -5.0f * delta;
        velocity.x += angle;
        velocity.y += angle;
        if (life <= 0.0f) alive = false;
    }

    public final void render(SpriteBatch batch, TextureAssets assets) {
        // Color.mul scales all four channels, alpha included, so the spark dims with both opacity
        // and life.
        tint.set(baseColor).mul(opacity * life);
        batch.setColor(tint);
        // textureRow picks the row and Settings.sparkStyle the column of sparkRegions, and both must
        // be in range.
        batch.draw(assets.sparkRegions[textureRow][Settings.sparkStyle], posX, posY, 0.4f, 0.4f);
    }
}
