uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
void main() {
    float t = fract(uTime * 2.0 + aParticle.w);
    vec3 p = aParticle.xyz * t;
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = 24.0 * (1.0 - t) + 4.0;
    vColor = vec4(1.0, 0.6 + 0.4 * (1.0 - t), 0.2, 1.0 - t);
}
