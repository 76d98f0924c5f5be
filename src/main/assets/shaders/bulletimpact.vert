uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float gOffset;
void main() {
    float life = clamp(uTime / 0.6, 0.0, 1.0);
    vec3 p = aParticle.xyz * uTime - vec3(0.0, gOffset, 0.0);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = aParticle.w * (1.0 - life);
    vColor = vec4(1.0, 0.9, 0.5, 1.0 - life);
}
