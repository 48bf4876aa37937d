package com.solrinia.digitalembers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Builds the shaders, the region atlas and the fps texture; dispose() later hands back exactly
 * these.
 */
public final class TextureAssets {
    public ShaderProgram glowShader;
    public ShaderProgram tintShader;
    private TextureAtlas atlas;
    public TextureRegion[][] tileRegions;
    public TextureRegion[][] sparkRegions;
    public Texture fpsTexture;

    public TextureAssets() {
        // The shaders are built only when this check passes. Otherwise both stay null, so
        // dispose() and any setShader caller must accept null.
        if (Gdx.b.a()) {
            // Cleared before compiling, so setting a uniform that a compiled shader lacks does not
            // throw.
            ShaderProgram.pedantic = false;
            String glowVs = Gdx.e.b("glow.vs").k();
            String glowFs = Gdx.e.b("glow.fs").k();
            glowShader = new ShaderProgram(glowVs, glowFs);

            String tintVs = Gdx.e.b("tint_noalpha.vs").k();
            String tintFs = Gdx.e.b("tint_noalpha.fs").k();
            tintShader = new ShaderProgram(tintVs, tintFs);
        }
        atlas = new TextureAtlas(Gdx.e.b("pack"));

        // Row 0 holds the sharp frames and row 1 the blurred ones. Each shape takes two columns:
        // the even column holds the "a" frame and the odd column the "b" frame.
        tileRegions = new TextureRegion[2][24];
        tileRegions[0][0] = atlas.a("square1a");
        tileRegions[1][0] = atlas.a("square1blurred");
        tileRegions[0][1] = atlas.a("square1b");
        // Shared on purpose. A shape has only one blurred frame, so column 2k+1 in row 1 reuses
        // column 2k.
        tileRegions[1][1] = tileRegions[1][0];

        tileRegions[0][2] = atlas.a("square2a");
        tileRegions[1][2] = atlas.a("square2blurred");
        tileRegions[0][3] = atlas.a("square2b");
        tileRegions[1][3] = tileRegions[1][2];

        tileRegions[0][4] = atlas.a("square3a");
        tileRegions[1][4] = atlas.a("square3blurred");
        tileRegions[0][5] = atlas.a("square3b");
        tileRegions[1][5] = tileRegions[1][4];

        tileRegions[0][6] = atlas.a("square4a");
        tileRegions[1][6] = atlas.a("square4blurred");
        tileRegions[0][7] = atlas.a("square4b");
        tileRegions[1][7] = tileRegions[1][6];

        tileRegions[0][8] = atlas.a("square5a");
        tileRegions[1][8] = atlas.a("square5blurred");
        tileRegions[0][9] = atlas.a("square5b");
        tileRegions[1][9] = tileRegions[1][8];

        tileRegions[0][10] = atlas.a("hex1a");
        tileRegions[1][10] = atlas.a("hex1blurred");
        tileRegions[0][11] = atlas.a("hex1b");
        tileRegions[1][11] = tileRegions[1][10];

        tileRegions[0][12] = atlas.a("hex2a");
        tileRegions[1][12] = atlas.a("hex2blurred");
        tileRegions[0][13] = atlas.a("hex2b");
        tileRegions[1][13] = tileRegions[1][12];

        tileRegions[0][14] = atlas.a("hex3a");
        tileRegions[1][14] = atlas.a("hex3blurred");
        tileRegions[0][15] = atlas.a("hex3b");
        tileRegions[1][15] = tileRegions[1][14];

        tileRegions[0][16] = atlas.a("hex4a");
        tileRegions[1][16] = atlas.a("hex4blurred");
        tileRegions[0][17] = atlas.a("hex4b");
        tileRegions[1][17] = tileRegions[1][16];

        tileRegions[0][18] = atlas.a("square6a");
        tileRegions[1][18] = atlas.a("square6blurred");
        tileRegions[0][19] = atlas.a("square6b");
        tileRegions[1][19] = tileRegions[1][18];

        tileRegions[0][20] = atlas.a("square7hex5a");
        tileRegions[1][20] = atlas.a("square7hex5blurred");
        tileRegions[0][21] = atlas.a("square7hex5b");
        tileRegions[1][21] = tileRegions[1][20];

        tileRegions[0][22] = atlas.a("square8hex6a");
        tileRegions[1][22] = atlas.a("square8hex6blurred");
        tileRegions[0][23] = atlas.a("square8hex6b");
        tileRegions[1][23] = tileRegions[1][22];

        // Row 0 holds the sharp frames and row 1 the blurred ones. Column n holds spark frame n+1.
        sparkRegions = new TextureRegion[2][9];
        sparkRegions[0][0] = atlas.a("spark1");
        sparkRegions[1][0] = atlas.a("spark1blurred");
        sparkRegions[0][1] = atlas.a("spark2");
        sparkRegions[1][1] = atlas.a("spark2blurred");
        sparkRegions[0][2] = atlas.a("spark3");
        sparkRegions[1][2] = atlas.a("spark3blurred");
        sparkRegions[0][3] = atlas.a("spark4");
        sparkRegions[1][3] = atlas.a("spark4blurred");
        sparkRegions[0][4] = atlas.a("spark5");
        sparkRegions[1][4] = atlas.a("spark5blurred");
        sparkRegions[0][5] = atlas.a("spark6");
        sparkRegions[1][5] = atlas.a("spark6blurred");
        sparkRegions[0][6] = atlas.a("spark7");
        sparkRegions[1][6] = atlas.a("spark7blurred");
        sparkRegions[0][7] = atlas.a("spark8");
        sparkRegions[1][7] = atlas.a("spark8blurred");
        sparkRegions[0][8] = atlas.a("spark9");
        sparkRegions[1][8] = atlas.a("spark9blurred");

        fpsTexture = new Texture(Gdx.e.b("fps.png"));
        fpsTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fpsTexture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
    }

    /**
     * The shaders may be null when creation was skipped, so only they are checked. The atlas and
     * the texture are always built by the constructor.
     */
    public final void dispose() {
        atlas.b();
        if (glowShader != null) {
            glowShader.b();
        }
        if (tintShader != null) {
            tintShader.b();
        }
        fpsTexture.b();
    }
}
