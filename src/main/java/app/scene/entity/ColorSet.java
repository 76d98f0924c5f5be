/*
 * Holds RGBA and RGB color arrays, every channel starting at 1.0.
 */
package app.scene.entity;

/** Набор цветов */
public class ColorSet {
    public float[] rgba = new float[]{1.0f,1.0f,1.0f,1.0f};
    public float[] rgb = new float[]{1.0f,1.0f,1.0f};
}
