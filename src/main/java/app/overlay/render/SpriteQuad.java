/*
 * Single-quad mesh drawn by the fixed renderer. Its geometry comes from the shared
 * OverlayProgramFixed quad positions rather than from the requested size.
 */
package app.overlay.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.texture.TextureInfo;

public class SpriteQuad extends TexturedMesh {
    public SpriteQuad(TextureInfo texture, int offsetX, int offsetY) {
        super(texture, offsetX, offsetY, false);
    }

    public SpriteQuad(TextureInfo texture, int offsetX, int offsetY, int subTexturesX, int subTexturesY) {
        super(texture, offsetX, offsetY, subTexturesX, subTexturesY, false);
    }

    /**
     * Each call allocates a fresh direct buffer copied from quadPositions and ignores width and
     * height. The UV field is set to the shared texCoordBuffer object itself, so every quad reads
     * the same coordinates.
     */
    @Override
    public void resize(float width, float height) {
        ByteBuffer temp = ByteBuffer.allocateDirect(OverlayProgramFixed.quadPositions.length * 4);
        temp.order(ByteOrder.nativeOrder());
        vertices = temp.asFloatBuffer();
        vertices.put(OverlayProgramFixed.quadPositions);
        ((Buffer) vertices).position(0);
        uvs = OverlayProgramFixed.texCoordBuffer;
    }

}
