/*
 * A fixed ring of 1000 Embers, built up front and reused. acquire scans forward from just after
 * the last slot it handed out, wrapping around, and returns the first inactive ember. Handouts
 * therefore spread round the ring. When every ember is active it logs a warning and returns the
 * slot after the previous handout, which is still live; the caller re-inits that ember.
 */
package com.solrinia.digitalembers;

import android.util.Log;

import java.util.Random;

public final class ParticlePool {
    int lastIndex;
    Ember[] particles = new Ember[1000];
    int nextIndex;
    Random random;

    public ParticlePool(SmallParticlePooler pooler) {
        int i;
        for (i = 0; i < particles.length; i++) {
            particles[i] = new Ember(this, pooler);
        }
        // Starting at -1 makes the first acquire look at index 0 first.
        nextIndex = -1;
        random = new Random();
    }

    public final Ember acquire() {
        // A full unsuccessful scan adds 1000 and wraps nextIndex back to this value, so the
        // fallback below picks lastIndex + 1. Example: lastIndex 999 gives slot 0.
        lastIndex = nextIndex;
        int i;
        for (i = 0; i < particles.length; i++) {
            nextIndex++;
            nextIndex %= particles.length;
            if (!particles[nextIndex].active) {
                return particles[nextIndex];
            }
        }
        Log.w("BigParticlePooler", "Ran out of available particles. Resetting oldest live particle.");
        nextIndex = lastIndex + 1;
        nextIndex %= particles.length;
        return particles[nextIndex];
    }
}
