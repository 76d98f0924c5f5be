/*
 * Surface backed by a texture and a list of region points that give widgets their frame offsets,
 * while subclasses fill the vertex and UV buffers. The surface's width and height come from
 * sub-texture counts or from the region list's size, and BaseWidget uses them as UV extents.
 */
package app.overlay.render;

import java.nio.FloatBuffer;

import app.texture.TextureInfo;
import app.texture.TextureRegionList;

public abstract class TexturedMesh extends Surface {
    protected TextureInfo texture = null;
    /**
     * The overlay renderer that draws the mesh: 0 the fixed quad, 1 the nine-slice grid.
     */
    protected int rendererIndex = 0;
    /**
     * Filled by subclasses and null until they build them; for RoundedRect the positions stay null
     * until its first resize.
     */
    public FloatBuffer vertices = null;
    public FloatBuffer uvs = null;
    protected TextureRegionList region;

    /**
     * Sub-texture counts are given explicitly, and the region list starts with the one offset
     * point.
     */
    public TexturedMesh(TextureInfo texture, int offsetX, int offsetY, int subTexturesX, int subTexturesY, boolean grid) {
        super(subTexturesX, subTexturesY);
        this.texture = texture;
        this.rendererIndex = grid ? 1 : 0;

        region = new TextureRegionList(subTexturesX, subTexturesY);
        region.addPoint(offsetX, offsetY);
    }

    /**
     * Sub-texture counts are taken from the texture itself.
     */
    public TexturedMesh(TextureInfo texture, int offsetX, int offsetY, boolean grid) {
        super(texture.subTexturesX, texture.subTexturesY);
        this.texture = texture;
        this.rendererIndex = grid ? 1 : 0;

        region = new TextureRegionList(texture.subTexturesX, texture.subTexturesY);
        region.addPoint(offsetX, offsetY);
    }

    public TexturedMesh(TextureInfo texture, TextureRegionList region, boolean grid) {
        super(region.width, region.height);
        this.texture = texture;
        this.rendererIndex = grid ? 1 : 0;

        this.region = region;
        if (this.region == null) this.region = new TextureRegionList(texture.subTexturesX, texture.subTexturesY);

        // An empty list gets an origin point, so widgets find a frame 0.
        if (this.region.size() == 0)
            this.region.addPoint(0, 0);
    }

    @Override
    public TextureRegionList getRegion() { return region; }
}
