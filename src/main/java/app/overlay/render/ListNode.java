/*
 * Widget without a surface that drives a scroll animation. Each layout sets the scroll range to
 * the node's width. scrollBy passes a delta on only while the animation is running and drops it
 * otherwise.
 */
package app.overlay.render;

import java.util.LinkedList;

public class ListNode extends BaseWidget {
    private LinkedList<ShapeNode> items = new LinkedList<ShapeNode>();
    private ShapeNode focused = null;

    private ScrollAnimation scroller = null;

    public ListNode() {
        super(null);
        scroller = new ScrollAnimation(1080.f, 0.25);
    }

    @Override
    public void layout() {
        scroller.setRange(getWidth());
    }

    public void scrollBy(double delta) {
        if (scroller.isRunning())
            scroller.update(delta);
    }
}
