/*
 * Keeps an fps label as text, plus a camera and a small SpriteBatch for drawing it. The text is a
 * four-character number field followed by "fps". updateFps replaces that field with the count
 * formatted as three zero-padded digits and a decimal separator, so 60 gives "060.fps" where the
 * separator is a dot. init must run before end, because end disposes the batch that init creates.
 */
package com.solrinia.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.text.DecimalFormat;

public final class FpsCounter {
    private DecimalFormat numberFormat;
    private StringBuilder textBuilder;
    private String fpsText;
    private Texture fontTexture;
    private OrthographicCamera camera;
    private TextureRegion glyphRegion;
    private SpriteBatch batch;

    public FpsCounter() {
        this.camera = new OrthographicCamera();
        this.glyphRegion = new TextureRegion();
        this.numberFormat = new DecimalFormat("000.");
        this.textBuilder = new StringBuilder();
        this.textBuilder.append("    ");
        this.textBuilder.append("fps");
        updateFps(0);
    }

    public final void resize(int width, int height) {
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        camera.update();
    }

    public final void init(Texture fontTexture) {
        // A batch sized for 8 sprites.
        batch = new SpriteBatch(8);
        this.fontTexture = fontTexture;
    }

    public final void end() {
        batch.dispose();
    }

    public final void updateFps(int fps) {
        textBuilder.replace(0, 4, this.numberFormat.format(fps));
        fpsText = textBuilder.toString();
    }
}
