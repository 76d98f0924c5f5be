/*
 * Widget that places a single border image child inside its own bounds, inset by padding, and
 * places it again whenever the node is resized. The border does not consume touches, so presses on
 * it still count as presses on this node. setAnchorStart and setFill take effect on the next
 * layout() call, which setSize or setBounds runs.
 */
package app.overlay.render;

public class BorderedNode extends BaseWidget {
    private BaseWidget border = null;
    private float paddingX = 0.1f, paddingY = 0.1f;
    private boolean keepAspect = true, anchorStart = false, fill = false;
    public BorderedNode(TexturedMesh surface, TexturedMesh borderSurface, float paddingX, float paddingY, boolean keepAspect) {
        super(surface);
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.keepAspect = keepAspect;
        if (borderSurface != null) {
            border = new ImageNode(borderSurface);
            border.setConsumesTouch(false);
            addChild(border);
        }
    }

    @Override
    public void layout() {
        if (border != null) {
            // By default the padding is a fraction of each side: a 100 by 50 node with padding 0.1
            // gives an 80 by 40 border. With fill set, the padding is subtracted in absolute units
            // instead.
            float scaleX = paddingX, scaleY = paddingY;
            float width = getWidth();
            float height = getHeight();
            float borderWidth = width * (1.f - scaleX * 2.f);
            float borderHeight = height * (1.f - scaleY * 2.f);
            if (fill) {
                borderWidth = width - scaleX * 2.f;
                borderHeight = height - scaleY * 2.f;
            }
            // keepAspect squares the border to its shorter side, which gives 40 by 40 in that
            // example, centred at left 30 and top 5.
            if (keepAspect) {
                borderWidth = Math.min(borderWidth, borderHeight);
                borderHeight = Math.min(borderWidth, borderHeight);
            }
            float padLeft = (width - borderWidth) * 0.5f;
            float padTop = (height - borderHeight) * 0.5f;
            // anchorStart pins the border to the left padding, 10 in the example, and keeps the
            // vertical centring.
            if (anchorStart) {
                padLeft = paddingX;
                if (!fill) {
                    padLeft = width * paddingX;
                }
            }
            border.setBounds(padLeft,
                    padTop,
                    borderWidth, borderHeight);
        }
    }

    public void setBorderSurface(TexturedMesh borderSurface) {
        if (border != null)
            border.setSurface(borderSurface);
    }

    public BorderedNode setAnchorStart(boolean start) {
        anchorStart = start;
        return this;
    }

    public BorderedNode setFill(boolean fill) {
        this.fill = fill;
        return this;
    }
}
