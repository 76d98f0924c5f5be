/*
 * Turns touches on the pause menu's button container into highlighting and clicks. Down and move
 * events select whichever button is under the finger and clear the selection when none is. An up
 * event passes the position to handleButtonClick.
 */
package se.braravo.ballblaster.popup;

import android.view.MotionEvent;
import android.view.View;

class PausedButtonsTouchListener implements View.OnTouchListener {
    final PausedPopup popup;

    PausedButtonsTouchListener(PausedPopup inst) {
        popup = inst;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean overBtn = false;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for(int i=0; i < popup.buttons.length; i++) {
                    // getLeft and the other bounds are relative to the button's parent, and the
                    // event is relative to the container, so a hit only registers correctly while
                    // the buttons are direct children of the container.
                    popup.buttonBounds.set(popup.buttons[i].getLeft(), popup.buttons[i].getTop(), popup.buttons[i].getRight(), popup.buttons[i].getBottom());

                    if(popup.buttonBounds.contains(event.getX(), event.getY())) {
                        overBtn = true;

                        // Reselecting only on change keeps the select animation from restarting on
                        // every move event.
                        if(i != popup.selectedIndex)
                            popup.selectButton(i);
                        break;
                    }
                }

                if(popup.selectedIndex >= 0 && !overBtn) // No active buttons, clear selection
                    popup.selectButton(-1);
                break;

            case MotionEvent.ACTION_UP:
                // The click goes to the button under the lift point, even if the finger went down
                // on another one.
                popup.handleButtonClick(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return true; // We've consumed the touch event
    }
}
