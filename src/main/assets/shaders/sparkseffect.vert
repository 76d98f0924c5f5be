uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform vec2 uGravity;
uniform vec2 uVelocityMultiplier;
uniform vec4 uParticleSizeAndTime;
uniform vec4 uColor;
void main() {
    float fade = clamp((uTime - uParticleSizeAndTime.z) / (uParticleSizeAndTime.w - uParticleSizeAndTime.z), 0.0, 1.0);
    vec2 p = aParticle.xy * uVelocityMultiplier * uTime + uGravity * 200.0 * uTime * uTime;
    gl_Position = u_MVPMatrix * vec4(p, aParticle.z, 1.0);
    gl_PointSize = mix(uParticleSizeAndTime.x, uParticleSizeAndTime.y, fade) * aParticle.w * 0.1;
    vColor = vec4(uColor.rgb, uColor.a * (1.0 - fade));
}
