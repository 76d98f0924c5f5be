/*
 * Widget that shows a text label over its own surface and places the label on each layout from the
 * padding, the text size, a vertical offset and a shadow flag. The label exists only when the
 * constructor got non-null text. measure, setText, setTextSize and setShadow use the label without
 * checking for null.
 */
package app.overlay.render;

import app.text.Font;

public class CaptionNode extends SimpleNode {
    private LabelNode label = null;
    private float padding = 0.1f, verticalOffset = 0.f;
    private boolean centered = true;

    public CaptionNode(TexturedMesh surface, String text, float r, float g, float b) {
        super(surface);
        if (text != null) {
            label = new LabelNode(text, r, g, b);
            label.setConsumesTouch(false);
            addChild(label);
        }
    }

    public float measure(Font font) {
        return label.measure(font);
    }

    @Override
    public void layout() {
        if (label != null) {
            float width = getWidth();
            float height = getHeight();
            float borderWidth = width * (1.f - padding * 2.f);
            float borderHeight = height * (1.f - padding * 2.f);
            float padLeft = (width - borderWidth) * 0.5f;
            // The label's top sits below the padded centre by its text size plus verticalOffset
            // times the inner height. For a 200 by 100 node the inner box is 160 by 80, at left
            // 20.
            float padTop = (height - borderHeight) * 0.5f + label.getTextSize()  + verticalOffset * borderHeight;
            // Centred mode measures from half the inner box's height instead, 40 plus the text
            // size in that example, ignoring the outer padding.
            if (centered) padTop = borderHeight * 0.5f + label.getTextSize() + verticalOffset * borderHeight;
            // With a shadow, the label gets only the right half of the inner box: left 100 and
            // width 80 in the example.
            if (label.hasShadow()) {
                padLeft += borderWidth * 0.5f;
                borderWidth *= 0.5f;
            }
            label.setBounds(padLeft, padTop, borderWidth, borderHeight);
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    public CaptionNode setTextSize(float textSize) {
        label.setTextSize(textSize);
        return this;
    }

    public CaptionNode setVerticalOffset(float verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }

    public CaptionNode setShadow(boolean shadow) {
        label.setShadow(shadow);
        return this;
    }

    public CaptionNode setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

}
