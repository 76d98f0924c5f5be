uniform mat4 u_MVPMatrix;
uniform vec4 u_SpriteVars;
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;
void main() {
    // u_SpriteVars: column, row, columns, rows of the sprite sheet cell shown
    v_TexCoord = (a_TexCoord + u_SpriteVars.xy) / max(u_SpriteVars.zw, vec2(1.0));
    gl_Position = u_MVPMatrix * a_Position;
}
