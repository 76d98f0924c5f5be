/*
 * Surface holding the text, RGB colour, size, shadow flag and alignment that a text renderer
 * reads. measure asks a font to measure the text at this label's size.
 */
package app.overlay.render;

import app.texture.TextureRegionList;
import app.text.Font;

public class TextLabel extends Surface {
    public String text = "";
    public float[] color = new float[] { 1.f, 1.f, 1.f };
    public float size = 64.f;
    public boolean shadow = false;
    public int align = 0;

    public TextLabel() {}
    public TextLabel(String text) { this.text = text; }
    public TextLabel(String text, float r, float g, float b) {
        this.text = text;
        color[0] = r;
        color[1] = g;
        color[2] = b;
    }

    public float measure(Font font) {
        return font.measureText(text, size);
    }

    @Override
    public void resize(float width, float height) {}

    public TextLabel setColor(float r, float g, float b) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        return this;
    }

    @Override
    public TextureRegionList getRegion() {
        return null;
    }
}
