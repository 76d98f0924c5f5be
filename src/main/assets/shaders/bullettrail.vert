uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float uCycleTime;
uniform vec2 uPowerFactors;
uniform vec3 uTimeSpans;
uniform vec4 uColor;
void main() {
    float t = mod(uTime + aParticle.w * uCycleTime, uCycleTime);
    float fade = clamp((t - uTimeSpans.y) / uTimeSpans.z, 0.0, 1.0);
    vec3 p = vec3(aParticle.xy * t * uPowerFactors, aParticle.z);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = 12.0 * (1.0 - fade) + 2.0;
    vColor = vec4(uColor.rgb, uColor.a * (1.0 - fade));
}
