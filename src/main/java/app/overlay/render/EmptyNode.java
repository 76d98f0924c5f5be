/*
 * Widget with no surface and no layout work, usable as a plain container or touch area for
 * children.
 */
package app.overlay.render;

public class EmptyNode extends BaseWidget {
    public EmptyNode() { super(null); }

    @Override
    public void layout() {}
}
