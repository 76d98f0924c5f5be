uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float uParticleLifeTime;
uniform float uStartSize;
uniform float uSizeGrowth;
uniform vec2 uWind;
attribute vec4 aModifier;
void main() {
    float t = mod(uTime + aModifier.z * uParticleLifeTime, uParticleLifeTime);
    float life = t / uParticleLifeTime;
    vec3 p = aParticle.xyz + vec3(uWind * t, 0.0);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = aParticle.w * (uStartSize + uSizeGrowth * life) * 0.1;
    vColor = vec4(0.6, 0.6, 0.6, 0.6 * (1.0 - life));
}
