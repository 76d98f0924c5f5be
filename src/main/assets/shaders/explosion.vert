uniform mat4 u_MVPMatrix;
uniform float uTime;
attribute vec4 aParticle;
varying vec4 vColor;
uniform float uRadius;
uniform vec3 uInitialBlend;
uniform vec4 uColorFadeTime;
uniform vec3 uTransparencyTime;
void main() {
    vec3 p = vec3(aParticle.xy * uRadius * min(uTime * 4.0, 1.0), aParticle.z);
    gl_Position = u_MVPMatrix * vec4(p, 1.0);
    gl_PointSize = uRadius * 0.5 * aParticle.w;
    vec3 rgb = uInitialBlend * clamp(1.0 - uTime / uColorFadeTime.xyz, 0.0, 1.0);
    float alpha = clamp((uTransparencyTime.x + uTransparencyTime.z - uTime) / uTransparencyTime.y, 0.0, 1.0);
    vColor = vec4(rgb, alpha * clamp(1.0 - uTime / uColorFadeTime.w, 0.0, 1.0));
}
