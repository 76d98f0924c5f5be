/*
 * Base for anything a widget draws. It holds an integer width and height that widgets use as their
 * UV extents, both defaulting to 1, and an RGBA tint defaulting to opaque white. Subclasses supply
 * resize and region lookup.
 */
package app.overlay.render;

import app.texture.TextureRegionList;

public abstract class Surface {
    public int width = 1, height = 1;
    public float[] tint = { 1, 1, 1, 1 };

    public Surface() {}
    public Surface(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public abstract void resize(float width, float height);
    public abstract TextureRegionList getRegion();
}
