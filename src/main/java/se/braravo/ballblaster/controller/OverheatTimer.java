package se.braravo.ballblaster.controller;

import android.app.Activity;

import app.overlay.render.LabelNode;
import app.overlay.render.ShapeNode;
import se.braravo.ballblaster.R;

/**
 * "Overheated" text, blinking while the cannon cools down and cannot fire; hidden otherwise. Like
 * DragHint, visibility is driven by the touchable flag.
 */
public class OverheatTimer extends ShapeNode {
    private boolean shown = false;
    private double time = 0;
    private LabelNode label;

    public OverheatTimer(Activity activity, float width) {
        super(null);
        label = new LabelNode(activity.getString(R.string.ingame_overheated), width * 0.5f, 800);
        label.setColor(1, 0.3f, 0.2f);
        label.setTextSize(70);
        label.setShadow(true);
        addChild(label);

        // Touches pass through to what lies below.
        setConsumesTouch(false);
        setTouchable(false);
    }

    /** Blinks the text twice a second while it is shown. */
    public void update(double deltaTime) {
        if (shown) {
            time += deltaTime;
            // time * 4 changes parity every 0.25 s. Example: at time 0.3, 1 is odd, so the label
            // is hidden.
            label.setTouchable(((int)(time * 4)) % 2 == 0);
        }
    }

    public void hide() {
        setTouchable(false);
        shown = false;
        // Restarting at 0 makes the next showing begin in its visible phase.
        time = 0;
    }

    public void show() {
        setTouchable(true);
        shown = true;
    }
}
