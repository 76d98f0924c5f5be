/*
 * Widget whose surface is a text label it owns. The setters write straight into the label's
 * fields, so changes do not trigger layout. The label has no texture regions, so setSurface leaves
 * the UV offsets alone and sets the extents to the label's 1 by 1 size.
 */
package app.overlay.render;

import app.text.Font;

public class LabelNode extends BaseWidget {
    TextLabel label = null;

    public LabelNode(String text, float r, float g, float b) {
        super(null);
        label = new TextLabel(text, r, g, b);
        setSurface(label);
    }

    /**
     * Positions the node at (x, y) and keeps the default unit size.
     */
    public LabelNode(String text, float x, float y) {
        super(null);
        label = new TextLabel(text);
        setSurface(label);
        setPosition(x, y);
    }

    public float measure(Font font) {
        return label.measure(font);
    }

    public LabelNode setColor(float r, float g, float b) {
        label.setColor(r, g, b);
        return this;
    }

    public void setText(String text) { this.label.text = text; }

    public LabelNode setTextSize(float textSize) { this.label.size = textSize; return this; }

    public void setShadow(boolean shadow) { label.shadow = shadow; }

    @Override
    public void layout() {}

    public float getTextSize() { return label.size; }

    public boolean hasShadow() { return label.shadow; }
}
