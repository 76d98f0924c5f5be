/*
 * Holds geometry arrays parsed from semicolon-separated strings and hands them to
 * BufferedGeometry.loadBuffers through the getters. prepare and onBuffersLoaded do nothing, so the
 * arrays must be set before loading.
 */
package d.a.a.d.geometry;

public class InplaceGeometry extends BufferedGeometry {
    public short[] indices;
    public float[] vertices;
    public float[] uvs;
    public String modelFile;

    public InplaceGeometry(String name, String vertexShader, String fragmentShader) {
        super(name, vertexShader, fragmentShader);
    }

    /**
     * "0;1;2" gives {0, 1, 2}. String.split drops trailing empty parts, so "0;1;" gives two
     * entries, while an unparsable or out-of-range part stays 0. An empty string keeps the earlier
     * array.
     */
    public void setIndices(String values) {
        if (values.length() > 0) {
            String[] array = values.split(";");
            indices = new short[array.length];

            for (int i = 0; i < array.length; i++) {
                try {
                    indices[i] = Short.parseShort(array[i]);
                } catch (Exception e) { }
            }
        }
    }

    public void setModelFile(String file) {
        modelFile = file;
    }

    /**
     * Parsed the same way as the indices, but as floats.
     */
    public void setUvs(String values) {
        if (values.length() > 0) {
            String[] array = values.split(";");
            uvs = new float[array.length];

            for (int i = 0; i < array.length; i++) {
                try {
                    uvs[i] = Float.parseFloat(array[i]);
                } catch (Exception e) { }
            }
        }
    }

    @Override
    public short[] getIndices() {
        return indices;
    }

    public void setVertices(String values) {
        if (values.length() > 0) {
            String[] array = values.split(";");
            vertices = new float[array.length];

            for (int i = 0; i < array.length; i++) {
                try {
                    vertices[i] = Float.parseFloat(array[i]);
                } catch (Exception e) { }
            }
        }
    }

    @Override
    public float[] getUvs() {
        return uvs;
    }

    @Override
    public float[] getVertices() {
        return vertices;
    }

    @Override
    public void onBuffersLoaded() { }

    @Override
    public void prepare() { }
}
