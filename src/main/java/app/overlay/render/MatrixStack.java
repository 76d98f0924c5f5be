/*
 * Fixed-depth stack of preallocated matrices for nesting transforms. push copies the current
 * matrix one level up, translate changes only the top, and pop returns to the saved parent.
 */
package app.overlay.render;

import app.math.Matrix4;

public class MatrixStack {
    private Matrix4[] stack = null;
    private int top = 0;

    public MatrixStack(int levels) {
        if (levels < 1) levels = 1;
        stack = new Matrix4[levels];
        for (int i = 0; i < stack.length; i++)
            stack[i] = new Matrix4();
        stack[top].setIdentity();
    }

    public Matrix4 current() { return stack[top]; }
    public void setCurrent(Matrix4 value) { stack[top].set(value); }

    public void reset() {
        top = 0;
        stack[top].setIdentity();
    }
    public void pop() {
        if (top > 0) {
            top -= 1;
        }
    }
    /**
     * Callers must keep nesting within the level count, because at full depth push does nothing
     * while pop still steps down.
     */
    public void push() {
        if (top < stack.length - 1) {
            top++;
            stack[top].set(stack[top - 1]);
        }
    }

    public void translate(float tx, float ty) {
        stack[top].translate(tx, ty, 0);
    }
}
