// Both stages in one file: GalaxyNoteDrops.loadShader prepends #define VERTEX or #define FRAGMENT.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoord;

#ifdef VERTEX
attribute vec3 v_pos;
attribute vec2 v_tex;
uniform mat4 combined;

void main() {
    v_texCoord = v_tex;
    gl_Position = combined * vec4(v_pos, 1.0);
}
#endif

#ifdef FRAGMENT
uniform sampler2D u_texture;

void main() {
    gl_FragColor = texture2D(u_texture, v_texCoord);
}
#endif
