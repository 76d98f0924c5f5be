uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float uMaxRadius;
uniform vec3 uColor;
void main() {
    float r = uMaxRadius * aParticle.y * 0.5;
    float a = aParticle.x + uTime * aParticle.w;
    vec3 p = vec3(cos(a) * r, sin(a) * r, sin(aParticle.z + uTime) * 5.0);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = 16.0 * aParticle.w;
    vColor = vec4(uColor, 0.8);
}
