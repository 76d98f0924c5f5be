/*
 * Draws a bar whose width and tint follow a progress fraction clamped to 0..1. addKey keeps the
 * keys sorted, with the three colour channels in parallel arrays. setProgress clamps the fraction
 * and calls interpolate to blend the keys around it into surface.tint. It then resizes the bar,
 * shrinking it toward its left or right edge as setSmooth chose.
 */
package se.braravo.ballblaster.controller;

import app.overlay.render.ImageNode;
import app.overlay.render.TexturedMesh;

public class ColorCurve extends ImageNode {
    private float x,y, fraction, width, height;
    private boolean smooth = true;
    private float[]
            keys   = new float[0],
            xValues = new float[0],
            yValues = new float[0],
            zValues  = new float[0];

    public ColorCurve(TexturedMesh texture, float perc,
              float x, float y, float w, float h) {
        super(texture);

        this.x=x;
        this.y=y;
        fraction=perc;
        width=w;
        height=h;

        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;
        setBounds(x, y, width * fraction, height);
    }

    private void interpolate() {
        if (keys.length > 1) {
            int maxIndex = 1;
            while (maxIndex < keys.length - 1 && fraction > keys[maxIndex]) maxIndex++;
            float ratio = keys[maxIndex] - keys[maxIndex - 1];
            float a = (fraction - keys[maxIndex - 1]) / ratio;  // a is the weight of the next key
            float b = (keys[maxIndex] - fraction) / ratio;      // b is the weight of the previous key
            surface.tint[0] = xValues[maxIndex - 1] * b + xValues[maxIndex] * a;
            surface.tint[1] = yValues[maxIndex - 1] * b + yValues[maxIndex] * a;
            surface.tint[2] = zValues[maxIndex - 1] * b + zValues[maxIndex] * a;
        }
        else if (keys.length == 1) {
            // A single key gives a fixed tint; with no keys the tint is left unchanged.
            surface.tint[0]= xValues[0];
            surface.tint[1]= yValues[0];
            surface.tint[2]= zValues[0];
        }
    }

    /** A value of 0 (0%) means that progressbar is empty, 1 (100%) means that progressbar is full */
    public void setProgress(float perc) {
        fraction = perc;
        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;

        // Compute RGB color. This was set by "addKey()" earlier.
        interpolate();
        // Otherwise the right edge stays at x + width: width 100 and fraction 0.25 give a bar 25
        // wide starting at x + 75.
        if (smooth) {
            setSize(width * fraction, height);
        }
        else {
            setBounds(x+(width-width * fraction), y, width * fraction, height);
        }
    }

    public void addKey(float key, float R, float G, float B) {
        float[] k = new float[keys.length + 1]; // Resize array
        float[] r = new float[xValues.length + 1]; // Resize array
        float[] g = new float[yValues.length + 1]; // Resize array
        float[] b = new float[zValues.length + 1]; // Resize array
        int i = 0;
        while (i < keys.length) {
            k[i] = keys[i];
            r[i] = xValues[i];
            g[i] = yValues[i];
            b[i] = zValues[i];
            i++;
        }
        // Keys not below the new one shift right by a slot until a smaller key is found; {0, 1}
        // plus 0.5 gives {0, 0.5, 1}, and a key equal to an existing one lands before it.
        i = k.length - 1;
        while (i >= 0) {
            if (i > 0 && key > k[i - 1]) {
                k[i] = key;
                r[i] = R;
                g[i] = G;
                b[i] = B;
                break;
            }
            else if (i == 0) {
                k[0] = key;
                r[0] = R;
                g[0] = G;
                b[0] = B;
            }
            else {
                k[i] = k[i - 1];
                r[i] = r[i - 1];
                g[i] = g[i - 1];
                b[i] = b[i - 1];
            }
            i--;
        }
        keys = k;
        xValues  = r;
        yValues = g;
        zValues  = b;
    }

    public ColorCurve setSmooth(boolean b) {
        smooth = b;
        return this;
    }
}
