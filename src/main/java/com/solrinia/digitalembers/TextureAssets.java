/*
 * Loads everything the renderer draws with: two shader programs, atlas regions for tiles and
 * sparks, and the fps texture. The constructor loads all of it at once and needs Gdx and a current
 * GL context; dispose releases what it created. tileRegions is indexed [blur][frame]. Row 0 holds
 * sharp regions and row 1 blurred ones, across 24 frames that come in a/b pairs, one pair per
 * shape. sparkRegions is [blur][spark] with nine sparks.
 */
package com.solrinia.digitalembers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class TextureAssets {
    public ShaderProgram glowShader;
    public ShaderProgram tintShader;
    private TextureAtlas atlas;
    public TextureRegion[][] tileRegions;
    public TextureRegion[][] sparkRegions;
    public Texture fpsTexture;

    public TextureAssets() {
        // The shaders are built only when a GL20 context exists. Otherwise both fields stay null,
        // and dispose checks for that.
        if (Gdx.gl20 != null) {
            // pedantic is a static libGDX flag. With it false, setting a uniform or attribute the
            // shader lacks is ignored instead of throwing, for every program created afterwards.
            ShaderProgram.pedantic = false;
            String glowVs = Gdx.files.internal("glow.vs").readString();
            String glowFs = Gdx.files.internal("glow.fs").readString();
            glowShader = new ShaderProgram(glowVs, glowFs);

            String tintVs = Gdx.files.internal("tint_noalpha.vs").readString();
            String tintFs = Gdx.files.internal("tint_noalpha.fs").readString();
            tintShader = new ShaderProgram(tintVs, tintFs);
        }
        // The atlas is read from the internal "pack" file. Every region below points into its page
        // textures, so the regions are valid only until the atlas is disposed.
        atlas = new TextureAtlas(Gdx.files.internal("pack"));

        // Each shape k fills columns 2k and 2k+1 with its "a" and "b" regions. The blurred row
        // stores the same blurred region in both columns. Example: columns 10 and 11 hold hex1a
        // and hex1b, and both share hex1blurred.
        tileRegions = new TextureRegion[2][24];
        // TextureAtlas.findRegion returns null for a name that is not in the atlas, so a missing
        // entry leaves a null slot here rather than failing.
        tileRegions[0][0] = atlas.findRegion("square1a");
        tileRegions[1][0] = atlas.findRegion("square1blurred");
        tileRegions[0][1] = atlas.findRegion("square1b");
        tileRegions[1][1] = tileRegions[1][0];

        tileRegions[0][2] = atlas.findRegion("square2a");
        tileRegions[1][2] = atlas.findRegion("square2blurred");
        tileRegions[0][3] = atlas.findRegion("square2b");
        tileRegions[1][3] = tileRegions[1][2];

        tileRegions[0][4] = atlas.findRegion("square3a");
        tileRegions[1][4] = atlas.findRegion("square3blurred");
        tileRegions[0][5] = atlas.findRegion("square3b");
        tileRegions[1][5] = tileRegions[1][4];

        tileRegions[0][6] = atlas.findRegion("square4a");
        tileRegions[1][6] = atlas.findRegion("square4blurred");
        tileRegions[0][7] = atlas.findRegion("square4b");
        tileRegions[1][7] = tileRegions[1][6];

        tileRegions[0][8] = atlas.findRegion("square5a");
        tileRegions[1][8] = atlas.findRegion("square5blurred");
        tileRegions[0][9] = atlas.findRegion("square5b");
        tileRegions[1][9] = tileRegions[1][8];

        tileRegions[0][10] = atlas.findRegion("hex1a");
        tileRegions[1][10] = atlas.findRegion("hex1blurred");
        tileRegions[0][11] = atlas.findRegion("hex1b");
        tileRegions[1][11] = tileRegions[1][10];

        tileRegions[0][12] = atlas.findRegion("hex2a");
        tileRegions[1][12] = atlas.findRegion("hex2blurred");
        tileRegions[0][13] = atlas.findRegion("hex2b");
        tileRegions[1][13] = tileRegions[1][12];

        tileRegions[0][14] = atlas.findRegion("hex3a");
        tileRegions[1][14] = atlas.findRegion("hex3blurred");
        tileRegions[0][15] = atlas.findRegion("hex3b");
        tileRegions[1][15] = tileRegions[1][14];

        tileRegions[0][16] = atlas.findRegion("hex4a");
        tileRegions[1][16] = atlas.findRegion("hex4blurred");
        tileRegions[0][17] = atlas.findRegion("hex4b");
        tileRegions[1][17] = tileRegions[1][16];

        tileRegions[0][18] = atlas.findRegion("square6a");
        tileRegions[1][18] = atlas.findRegion("square6blurred");
        tileRegions[0][19] = atlas.findRegion("square6b");
        tileRegions[1][19] = tileRegions[1][18];

        tileRegions[0][20] = atlas.findRegion("square7hex5a");
        tileRegions[1][20] = atlas.findRegion("square7hex5blurred");
        tileRegions[0][21] = atlas.findRegion("square7hex5b");
        tileRegions[1][21] = tileRegions[1][20];

        tileRegions[0][22] = atlas.findRegion("square8hex6a");
        tileRegions[1][22] = atlas.findRegion("square8hex6blurred");
        tileRegions[0][23] = atlas.findRegion("square8hex6b");
        tileRegions[1][23] = tileRegions[1][22];

        // Unlike the tiles, each spark has its own blurred region, so no slots are shared.
        sparkRegions = new TextureRegion[2][9];
        sparkRegions[0][0] = atlas.findRegion("spark1");
        sparkRegions[1][0] = atlas.findRegion("spark1blurred");
        sparkRegions[0][1] = atlas.findRegion("spark2");
        sparkRegions[1][1] = atlas.findRegion("spark2blurred");
        sparkRegions[0][2] = atlas.findRegion("spark3");
        sparkRegions[1][2] = atlas.findRegion("spark3blurred");
        sparkRegions[0][3] = atlas.findRegion("spark4");
        sparkRegions[1][3] = atlas.findRegion("spark4blurred");
        sparkRegions[0][4] = atlas.findRegion("spark5");
        sparkRegions[1][4] = atlas.findRegion("spark5blurred");
        sparkRegions[0][5] = atlas.findRegion("spark6");
        sparkRegions[1][5] = atlas.findRegion("spark6blurred");
        sparkRegions[0][6] = atlas.findRegion("spark7");
        sparkRegions[1][6] = atlas.findRegion("spark7blurred");
        sparkRegions[0][7] = atlas.findRegion("spark8");
        sparkRegions[1][7] = atlas.findRegion("spark8blurred");
        sparkRegions[0][8] = atlas.findRegion("spark9");
        sparkRegions[1][8] = atlas.findRegion("spark9blurred");

        fpsTexture = new Texture(Gdx.files.internal("fps.png"));
        fpsTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // Clamping stops linear filtering from blending in texels from the opposite edge of the
        // fps texture.
        fpsTexture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
    }

    public final void dispose() {
        // Disposing the atlas frees its page textures, which invalidates every region in
        // tileRegions and sparkRegions.
        atlas.dispose();
        if (glowShader != null) {
            glowShader.dispose();
        }
        if (tintShader != null) {
            tintShader.dispose();
        }
        // The renderer calls fpsCounter.end before this, so nothing still uses the fps texture
        // when it is freed.
        fpsTexture.dispose();
    }
}
