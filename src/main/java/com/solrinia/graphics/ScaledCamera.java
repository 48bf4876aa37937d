package com.solrinia.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * OrthographicCamera with an extra fitViewport(width, height, span) helper
 * that sets the shorter side of the view to the given span and scales the
 * other side to preserve the aspect ratio.
 */
public final class ScaledCamera extends OrthographicCamera {
    Matrix4 transformMatrix;
    Matrix4 combinedMatrix;
    Vector3 tmpVectorA;
    Vector3 tmpVectorB;

    public ScaledCamera() {
        this.transformMatrix = new Matrix4();
        this.combinedMatrix = new Matrix4();
        this.tmpVectorA = new Vector3();
        this.tmpVectorB = new Vector3();
    }

    /**
     * The shorter screen side gets span units. For example, 1080x1920 with 20 gives width
     * 20 and height 20 * 1920 / 1080 ≈ 35.6. A zero side gives an infinite or NaN extent.
     */
    public final void fitViewport(float viewportWidth, float viewportHeight, float span) {
        if (viewportWidth < viewportHeight) {
            this.viewportWidth = span;
            this.viewportHeight = span * viewportHeight / viewportWidth;
            update();
        } else {
            this.viewportHeight = span;
            this.viewportWidth = span * viewportWidth / viewportHeight;
            update();
        }
    }
}
