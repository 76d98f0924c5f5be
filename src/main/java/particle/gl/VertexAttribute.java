/*
 * Copies one attribute's float data into a direct, native-order buffer that glVertexAttribPointer
 * can read. It also keeps the name, component count and the location that ParticleSystem fills in
 * after linking.
 */
package particle.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexAttribute {

    int location;
    String name;
    int componentCount;
    int offset;
    FloatBuffer buffer;
    int floatCount;

    public VertexAttribute(String name, int componentCount, int offset, float[] data) {
        this.name = name;
        this.componentCount = componentCount;
        this.offset = offset;

        this.floatCount = data.length;
        // Four bytes per float: 300 floats need 1200 bytes. The buffer is direct because GL reads
        // it from native memory.
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
        bb.order(ByteOrder.nativeOrder());

        buffer = bb.asFloatBuffer();
        buffer.put(data);
        // Rewinds after put so GL reads from the first float.
        buffer.position(0);
    }

}
