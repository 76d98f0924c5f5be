/*
 * Base for drawable geometry: holds the name, shader sources, GL program and shader handles (-1
 * until linked), attached textures and a collision radius, while subclasses load buffers and draw.
 */
package d.a.a.d.geometry;

import app.render.blend.BlendFactors;
import app.scene.entity.Entity;
import app.texture.TextureInfo;

abstract public class Geometry {
    public String name;
    public int program = -1;
    public int vertexShaderHandle = -1;
    public int fragmentShaderHandle = -1;
    public BlendFactors material = null;
    public String vertexShaderSource;
    public String fragmentShaderSource;

    public TextureInfo[] textures = new TextureInfo[0];
    public float collisionRadius = 0;

    public Geometry(String name, String vertexShader, String fragmentShader) {
        this.name = name;
        vertexShaderSource = vertexShader;
        fragmentShaderSource = fragmentShader;
    }

    abstract public void loadBuffers();
    abstract public void onProgramLinked();

    abstract public void releaseBuffers();
    public void setCollisionRadius(float radius) {
        collisionRadius = radius;
    }

    public abstract void draw(Entity entity, float[] mvpMatrix);

    /**
     * Grows the array by one copy per call and ignores null; the array order sets the texture unit
     * each texture binds to in BufferedGeometry.draw.
     */
    public final void addTexture(TextureInfo textureInfo) {
        if (textureInfo != null) {
            TextureInfo[] newTextures = new TextureInfo[textures.length + 1];
            System.arraycopy(textures, 0, newTextures, 0, textures.length);
            newTextures[textures.length] = textureInfo;
            textures = newTextures;
        }
    }

}
