package com.solrinia.digitalembers;

import android.util.Log;

import java.util.Random;

/**
 * Fixed-size pool of 2000 small particles.
 */
public final class SmallParticlePooler {
    SmallParticle[] particles;
    Random random;
    int cursor;
    int previousIndex;

    public SmallParticlePooler() {
        // All 2000 particles are built up front, so acquire never allocates.
        particles = new SmallParticle[2000];
        for (int i = 0; i < particles.length; ++i) particles[i] = new SmallParticle(this);
        cursor = -1;
        random = new Random();
    }

    /**
     * Returns the next particle that is not alive, or, when none is free,
     * reuses the live particle after the previous cursor position.
     */
    public final SmallParticle acquire() {
        // The search starts after the last returned slot and wraps around, so slots are handed out
        // round-robin.
        previousIndex = cursor;
        for (int i = 0; i < particles.length; ++i) {
            ++cursor;
            cursor %= particles.length;
            if (!this.particles[cursor].alive) return particles[cursor];
        }
        Log.w("SmallParticlePooler", "Ran out of available particles. Resetting a live particle.");
        // Every slot is alive here, so the slot after the starting position is handed back while
        // still alive.
        cursor = previousIndex + 1;
        cursor %= particles.length;
        return particles[cursor];
    }
}
