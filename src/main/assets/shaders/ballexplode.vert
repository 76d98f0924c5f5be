uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
void main() {
    float life = clamp(uTime / 1.6, 0.0, 1.0);
    vec3 p = aParticle.xyz * uTime;
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = aParticle.w * (1.0 - life) + 2.0;
    vColor = vec4(0.5, 0.9, 1.0, 1.0 - life);
}
