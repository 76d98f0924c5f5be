package app.overlay.render;

/**
 * Leaf node that only shows its mesh.
 */
public class ShapeNode extends BaseWidget {
    public ShapeNode(TexturedMesh surface) { super(surface); }

    @Override
    public void layout() { }
}
