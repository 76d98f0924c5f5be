uniform mat4 u_MVPMatrix;
uniform vec2 u_ParallaxVars;
uniform vec4 u_ParallaxSubTextureVars;
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;
void main() {
    // u_ParallaxSubTextureVars: column, row, columns, rows of the cell; u_ParallaxVars scrolls it
    v_TexCoord = (u_ParallaxSubTextureVars.xy + fract(a_TexCoord + u_ParallaxVars)) / max(u_ParallaxSubTextureVars.zw, vec2(1.0));
    gl_Position = u_MVPMatrix * a_Position;
}
