/*
 * Widget that shows one textured mesh and does nothing on layout.
 */
package app.overlay.render;

public class ImageNode extends BaseWidget {
    public ImageNode(TexturedMesh surface) { super(surface); }

    @Override
    public void layout() { }
}
