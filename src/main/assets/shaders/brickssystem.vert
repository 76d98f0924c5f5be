uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float uGravityOffset;
uniform vec2 uVelocityMultiplier;
uniform vec4 uParticleSizeAndTime;
uniform vec4 uColor;
void main() {
    vec3 p = vec3(aParticle.xy * uVelocityMultiplier * uTime, 0.0);
    p.y -= uGravityOffset;
    float fade = clamp((uTime - uParticleSizeAndTime.z) / (uParticleSizeAndTime.w - uParticleSizeAndTime.z), 0.0, 1.0);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = mix(uParticleSizeAndTime.x, uParticleSizeAndTime.y, fade) * aParticle.z;
    vColor = vec4(uColor.rgb, uColor.a * (1.0 - fade));
}
