package app.overlay.render;

/**
 * Adds no behaviour of its own; it only requires a surface at construction.
 */
public abstract class SimpleNode extends BaseWidget {
    public SimpleNode(Surface surface) { super(surface); }
}
