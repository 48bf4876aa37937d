#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// The tint's alpha is left out: only the texture's alpha shapes the tile.
void main() {
    gl_FragColor = vec4(v_color.rgb, 1.0) * texture2D(u_texture, v_texCoords);
}
