uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
void main() {
    float life = clamp(uTime / 1.2, 0.0, 1.0);
    vec3 p = aParticle.xyz * uTime - vec3(0.0, 200.0 * uTime * uTime, 0.0);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = aParticle.w * 2.0 * (1.0 - life);
    vColor = vec4(1.0, 1.0, 1.0, 1.0 - life);
}
