/*
 * Mutable 2D float vector with public fields, serializable, whose methods change it in place.
 */
package app.math;

import java.io.Serializable;

public class Vec2 implements Serializable {

    public float x = 0.0f;
    public float y = 0.0f;

    public float length() {
        float r = x * x + y * y;
        return (r > 0.0f) ? (float) Math.sqrt(r) : r;
    }

    public void scale(float scaleFac) {
        x *= scaleFac;
        y *= scaleFac;
    }

    public void addScaled(Vec2 v, float scaleFac) {
        x += v.x * scaleFac;
        y += v.y * scaleFac;
    }

    public void normalize() {
        float root = length();
        // A zero-length vector is left as it is instead of dividing by zero.
        if (root > 0f) {
            x /= root;
            y /= root;
        }
    }
}
