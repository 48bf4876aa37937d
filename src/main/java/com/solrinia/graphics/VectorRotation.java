/*
 * Rotates a vector counterclockwise in the XY plane by an angle in radians, using libGDX's
 * MathUtils sine and cosine, and leaves z unchanged.
 */
package com.solrinia.graphics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * Small helper for rotating vectors around the Z axis in-place (XY plane).
 */
public final class VectorRotation {
    public static Vector3 tempVectorA = new Vector3();
    public static Vector3 tempVectorB = new Vector3();
    private static Vector3 tmpA = new Vector3();
    private static Vector3 tmpB = new Vector3();
    private static float reserved = 0.0f;
    /**
     * Sine and cosine of the last angle, kept in static fields shared by every call.
     */
    private static float sinValue = 0.0f;
    private static float cosValue = 0.0f;

    public static Vector3 rotateXY(Vector3 vector, float radians) {
        sinValue = MathUtils.sin(radians);
        cosValue = MathUtils.cos(radians);
        // Both new coordinates use the old x and y, which set receives before it changes them. For
        // example, (1, 0) rotated by pi/2 becomes about (0, 1).
        return vector.set((vector.x * cosValue) - (vector.y * sinValue),
                        (vector.x * sinValue) + (vector.y * cosValue),
                        vector.z);
    }
}
