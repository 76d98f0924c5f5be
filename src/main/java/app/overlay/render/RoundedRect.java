/*
 * Nine-slice mesh: a 4 by 4 grid of 16 vertices whose inner lines sit at the corner insets, so
 * corners keep their size while the edges and centre stretch with the widget. The UV grid is built
 * once at construction from the insets and the texture size, and resize rebuilds only the
 * positions. It uses the grid renderer. The insetWidth and insetHeight arguments serve as the
 * right and bottom margins.
 */
package app.overlay.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.texture.TextureInfo;
import app.texture.TextureRegionList;

public class RoundedRect extends TexturedMesh {
    private float insetLeft, insetTop, insetRight, insetBottom;

    public RoundedRect(TextureInfo texture, int offsetX, int offsetY, float insetX, float insetY, float insetWidth, float insetHeight) {
        super(texture, offsetX, offsetY, true);
        insetLeft = insetX;
        insetTop = insetY;
        insetRight = insetWidth;
        insetBottom = insetHeight;
        // Must run after the inset fields are set, since the UV grid reads them.
        buildVertices();
    }

    public RoundedRect(TextureInfo texture, TextureRegionList region, float insetX, float insetY, float insetWidth, float insetHeight) {
        super(texture, region, true);
        insetLeft = insetX;
        insetTop = insetY;
        insetRight = insetWidth;
        insetBottom = insetHeight;
        buildVertices();
    }

    private void buildVertices() {
        float[] normVertices = new float[16 * 2];

        // Each inset is divided by texture.pixelX / region.width. With pixelX 256 and region width
        // 4 that divisor is 64, so an inset of 16 puts the first inner line at 0.25.
        float outerLeft = insetLeft / ((float)texture.pixelX / region.width);
        float outerRight = 1.f - insetRight / ((float)texture.pixelX / region.width);
        float outerTop = insetTop / ((float)texture.pixelY / region.height);
        float outerBottom = 1.f - insetBottom / ((float)texture.pixelY / region.height);

        // Vertices run row by row from top to bottom, and left to right within a row, four per
        // row.
        normVertices[ 0] = 0.f;        normVertices[ 1] = 0.f;
        normVertices[ 2] = outerLeft;  normVertices[ 3] = 0.f;
        normVertices[ 4] = outerRight; normVertices[ 5] = 0.f;
        normVertices[ 6] = 1.f;        normVertices[ 7] = 0.f;

        normVertices[ 8] = 0.f;        normVertices[ 9] = outerTop;
        normVertices[10] = outerLeft;  normVertices[11] = outerTop;
        normVertices[12] = outerRight; normVertices[13] = outerTop;
        normVertices[14] = 1.f;        normVertices[15] = outerTop;

        normVertices[16] = 0.f;        normVertices[17] = outerBottom;
        normVertices[18] = outerLeft;  normVertices[19] = outerBottom;
        normVertices[20] = outerRight; normVertices[21] = outerBottom;
        normVertices[22] = 1.f;        normVertices[23] = outerBottom;

        normVertices[24] = 0.f;        normVertices[25] = 1.f;
        normVertices[26] = outerLeft;  normVertices[27] = 1.f;
        normVertices[28] = outerRight; normVertices[29] = 1.f;
        normVertices[30] = 1.f;        normVertices[31] = 1.f;

        // Direct, native-order buffer of 32 floats at 4 bytes each. It is rewound after the put so
        // reading starts at the first vertex.
        ByteBuffer temp = ByteBuffer.allocateDirect(normVertices.length * 4);
        temp.order(ByteOrder.nativeOrder());
        uvs = temp.asFloatBuffer();
        uvs.put(normVertices);
        ((Buffer) uvs).position(0);
    }

    /**
     * Positions use the widget's size units, with y growing downward as negative values: 0 at the
     * top and -height at the bottom.
     */
    @Override
    public void resize(float width, float height) {
        float[] vertices = new float[16 * 2];

        // Each inset is capped at half the size so the inner lines never cross. At width 20, left
        // and right insets of 16 both become 10, and the two inner columns meet at x = 10.
        float clampedLeft = Math.min(insetLeft, width / 2.f);
        float clampedRight = Math.min(insetRight, width / 2.f);
        float clampedTop = Math.min(insetTop, height / 2.f);
        float clampedBottom = Math.min(insetBottom, height / 2.f);

        vertices[ 0] = 0.f;         vertices[ 1] = 0.f;
        vertices[ 2] = clampedLeft; vertices[ 3] = 0.f;
        vertices[ 4] = width - clampedRight; vertices[ 5] = 0.f;
        vertices[ 6] = width;       vertices[ 7] = 0.f;

        vertices[ 8] = 0.f;           vertices[ 9] = -clampedTop;
        vertices[10] = clampedLeft;   vertices[11] = -clampedTop;
        vertices[12] = width - clampedRight; vertices[13] = -clampedTop;
        vertices[14] = width;         vertices[15] = -clampedTop;

        vertices[16] = 0.f;           vertices[17] = -height + clampedBottom;
        vertices[18] = clampedLeft;   vertices[19] = -height + clampedBottom;
        vertices[20] = width - clampedRight; vertices[21] = -height + clampedBottom;
        vertices[22] = width;         vertices[23] = -height + clampedBottom;

        vertices[24] = 0.f;           vertices[25] = -height;
        vertices[26] = clampedLeft;   vertices[27] = -height;
        vertices[28] = width - clampedRight; vertices[29] = -height;
        vertices[30] = width;         vertices[31] = -height;

        // The position buffer is allocated on the first resize and reused after that, so vertices
        // stays null until then. Each later put overwrites all 32 floats from the start, because
        // the buffer was left rewound.
        if (this.vertices == null) {
            ByteBuffer temp = ByteBuffer.allocateDirect(vertices.length * 4);
            temp.order(ByteOrder.nativeOrder());
            this.vertices = temp.asFloatBuffer();
        }

        this.vertices.put(vertices);
        ((Buffer) this.vertices).position(0);
    }

}
