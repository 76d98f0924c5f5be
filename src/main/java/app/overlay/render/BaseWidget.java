/*
 * A base for overlay widgets that form a tree. Each node keeps its bounds in its parent's
 * coordinates, hands touch events to its children shifted into its own space, and tracks pressed,
 * visible and toggled state. That state picks which texture frame the node's surface shows, by
 * writing UV offsets into uvBounds. Resizing calls the subclass layout() to place children, then
 * resizes the surface. The press listener fires on release and the toggle listener fires on drag.
 */
package app.overlay.render;

import android.graphics.RectF;

import app.math.Vec2;
import app.texture.TextureRegionList;

public abstract class BaseWidget {
    /**
     * Rectangle in the parent's coordinate space, defaulting to the unit square. Children hit-test
     * touches shifted by its left and top.
     */
    RectF bounds = new RectF(0.f, 0.f, 1.f, 1.f);
    /**
     * Grown by one slot per addChild call. Array order is the order in which children are offered
     * touches, so earlier children win.
     */
    BaseWidget[] children = new BaseWidget[0];
    /**
     * touchDown marks an active press on this node or below it. touchedSelf means the press landed
     * here with no child taking it. touchConsumed holds the children's result from the last
     * dispatch.
     */
    private boolean touchDown = false, touchedSelf = false, visible = true, touchConsumed;
    boolean touchable = true;
    private boolean toggled = false, consumesTouch = true;
    private Vec2 touchPoint = new Vec2();
    protected Surface surface;

    /**
     * Texture frame offsets are in [0] and [1] and extents in [2] and [3]. The array is
     * overwritten in place and never reallocated.
     */
    protected float[] uvBounds = new float[] { 0, 0, 1, 1 };

    /**
     * With a surface, [2] and [3] take the surface's integer width and height, and the offsets
     * come from the first region point, or 0 when the list is empty. A null region list leaves the
     * offsets as they were. Without a surface the unit defaults are restored.
     */
    private void initUvs() {
        if (surface != null) {
            TextureRegionList regions = surface.getRegion();
            if (regions != null) {
                if (regions.size() > 0) {
                    uvBounds[0] = regions.points[0].offsetX;
                    uvBounds[1] = regions.points[0].offsetY;
                } else {
                    uvBounds[0] = 0;
                    uvBounds[1] = 0;
                }
            }
            uvBounds[2] = surface.width;
            uvBounds[3] = surface.height;
        } else {
            uvBounds[0] = 0;
            uvBounds[1] = 0;
            uvBounds[2] = 1;
            uvBounds[3] = 1;
        }
    }

    private void updateUvs(boolean visible, boolean touchLocal) {
        if (surface == null) return;
        // 0: base, 1: touched, 2: hidden
        int index = 0;
        if (visible && touchLocal) index = 1;
        // Hidden takes precedence over touched, so a hidden node that is pressed still gets frame
        // 2.
        if (!visible) index = 2;

        TextureRegionList regions = surface.getRegion();
        if (regions != null) {
            // A state with no frame of its own falls back to frame 0. For example, a two-point
            // list asked for the hidden frame 2 shows point 0. Only the offsets change here; [2]
            // and [3] keep what initUvs set.
            if (index < regions.size()) {
                uvBounds[0] = regions.points[index].offsetX;
                uvBounds[1] = regions.points[index].offsetY;
            } else if (regions.size() > 0) {
                uvBounds[0] = regions.points[0].offsetX;
                uvBounds[1] = regions.points[0].offsetY;
            } else {
                uvBounds[0] = 0;
                uvBounds[1] = 0;
            }
        }
    }

    public BaseWidget(Surface surface) {
        this.surface = surface;
        initUvs();
    }

    /**
     * Clears the children and the state flags but keeps bounds, surface, listeners and
     * consumesTouch. The UVs are not refreshed.
     */
    public final void reset() {
        children = new BaseWidget[0];

        touchDown = touchedSelf = false;
        visible = true;
        touchable = true;
        toggled = false;
    }

    public final void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    public final void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public final void addChild(BaseWidget child) {
        BaseWidget[] temp = new BaseWidget[children.length + 1];
        System.arraycopy(children, 0, temp, 0, children.length);
        children = temp;
        children[children.length - 1] = child;
    }

    public final boolean isVisible() { return visible; }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (surface != null)
            updateUvs(this.visible, touchedSelf);
    }

    public boolean isTouchable() { return touchable; }

    /**
     * Turning touch off clears touchedSelf but not touchDown, and the UVs stay as they were.
     */
    public final void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (!this.touchable) touchedSelf = false;
    }

    public final void setConsumesTouch(boolean consumesTouch) {
        this.consumesTouch = consumesTouch;
    }

    /**
     * Coordinates are in the parent's space: with bounds left 10 and top 20, a touch at (15, 25)
     * reaches the children as (5, 5). Returns true when a child took the touch or when this node
     * consumes touches, even if no child did.
     */
    public final boolean onTouchDown(float x, float y, int pointerIndex) {
        if (!touchable) return false;
        if (bounds.contains(x, y)) {
            boolean consumed = false;
            touchPoint.x = x;
            touchPoint.y = y;
            touchDown = true;
            touchConsumed = false;

            // Once a child consumes the touch, the remaining children are not offered it, and any
            // that still hold an earlier press are cleared, so only one branch stays pressed.
            for (int i = 0; i < children.length; i++) {
                if (!touchConsumed) {
                    touchConsumed |= children[i].onTouchDown(x - bounds.left, y - bounds.top, pointerIndex);
                } else {
                    if (children[i].touchDown) children[i].resetTouch();
                }
            }
            consumed = touchConsumed;
            // The node shows its touched frame only when no child took the press.
            touchedSelf = !touchConsumed;
            if (surface != null) {
                updateUvs(visible, touchedSelf);
            }
            return consumed || consumesTouch;
        } else {
            // A touch outside the bounds ends any press held by this node and its subtree.
            if (touchDown) resetTouch();
            return false;
        }
    }

    /**
     * A release inside the bounds clears the pressed state and fires the press listener with
     * parent-space coordinates, unless a child consumed it.
     */
    public final boolean onTouchUp(float x, float y, int pointerIndex) {
        if (!touchable) return false;

        if (bounds.contains(x, y)) {
            touchPoint.x = x;
            touchPoint.y = y;
            touchConsumed = false;

            for (int i = 0; i < children.length; i++) {
                if (!touchConsumed) {
                    touchConsumed |= children[i].onTouchUp(x - bounds.left, y - bounds.top, pointerIndex);
                }
            }
            // Ends the press on this node and on any child still marked down, returning them to
            // the base frame, before the listener fires.
            resetTouch();

            // The press fires on any release inside the bounds, even without a matching touch-down
            // on this node.
            if (!touchConsumed && pressListener != null) {
                pressListener.onPress(this, x, y);
            }
            return touchConsumed || consumesTouch;
        } else {
            if (touchDown) resetTouch();
            return false;
        }
    }

    /**
     * A drag inside the bounds keeps this node pressed, and toggles it only if no child consumed
     * it and this node consumes touches.
     */
    public final boolean onTouchDrag(float x, float y, int pointerIndex) {
        if (!touchable) return false;

        if (bounds.contains(x, y)) {
            touchPoint.x = x;
            touchPoint.y = y;

            touchDown = true;
            touchConsumed = false;

            for (int i = 0; i < children.length; i++) {
                if (!touchConsumed)
                    touchConsumed |= children[i].onTouchDrag(x - bounds.left, y - bounds.top, pointerIndex);
            }
            touchedSelf = !touchConsumed;
            // Every drag event inside the bounds that reaches this node flips the toggle, so an
            // even number of drag events leaves it where it started.
            if (touchedSelf && consumesTouch) {
                toggled = !toggled;
                if (toggleListener != null) toggleListener.onToggle(toggled);
            }
            if (surface != null) {
                updateUvs(visible, touchedSelf);
            }
            return touchConsumed || consumesTouch;
        } else {
            // A drag outside clears the flags without refreshing the UVs, so the texture may keep
            // its touched frame.
            touchedSelf = false;
            touchDown = false;
            return false;
        }
    }

    public final float getWidth() { return bounds.width(); }
    public final float getHeight() { return bounds.height(); }

    /**
     * Moves the top-left corner and keeps the width and height. No layout or surface resize runs,
     * since the size is unchanged.
     */
    public void setPosition(float x, float y) {
        float width = bounds.width();
        float height = bounds.height();

        bounds.left = x;
        bounds.right = x + width;
        bounds.top = y;
        bounds.bottom = y + height;
    }

    public void setLeft(float x) {
        float width = bounds.width();
        bounds.left = x;
        bounds.right = x + width;
    }

    public void translate(float tx, float ty) {
        float width = bounds.width(), height = bounds.height();
        bounds.left += tx;
        bounds.right = bounds.left + width;
        bounds.top += ty;
        bounds.bottom = bounds.top + height;
    }

    /**
     * Keeps the top-left corner. layout() runs first so subclasses place children from the new
     * size, and then the surface rebuilds its geometry for that size.
     */
    public void setSize(float width, float height) {
        float x = bounds.left;
        float y = bounds.top;

        bounds.left = x;
        bounds.right = x + width;
        bounds.top = y;
        bounds.bottom = y + height;

        layout();
        if (surface != null)
            surface.resize(width, height);
    }

    public void setBounds(float x, float y, float width, float height) {
        bounds.left = x;
        bounds.right = x + width;
        bounds.top = y;
        bounds.bottom = y + height;
        layout();
        if (surface != null)
            surface.resize(width, height);
    }

    /**
     * initUvs sets the frame extents from the new surface. The resize gives the surface geometry
     * for the current bounds. updateUvs then picks the frame for the current visible and touched
     * state.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        initUvs();
        if (this.surface != null) {
            this.surface.resize(bounds.width(), bounds.height());
            updateUvs(visible, touchedSelf);
        }
    }

    /**
     * Recursion only descends into children still marked down, and a node that is not down returns
     * at once, so a call on an idle subtree does nothing.
     */
    private void resetTouch() {
        if (touchDown) {
            touchDown = touchedSelf = false;
            for (int i = 0; i < children.length; i++) {
                if (children[i].touchDown)
                    children[i].resetTouch();
            }
            if (surface != null) {
                updateUvs(visible, touchedSelf);
            }
        }
    }

    public abstract void layout();

    public interface ToggleListener {
        public void onToggle(boolean toggle);
    }

    public interface PressListener {
        public void onPress(BaseWidget node, float localX, float localY);
    }

    private ToggleListener toggleListener = null;
    private PressListener pressListener = null;
}
