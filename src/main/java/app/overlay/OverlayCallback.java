package app.overlay;

/**
 * Reports (true,false) after showing, (false,false) after removal, and (false,true) when refused.
 */
public interface OverlayCallback {
    void onFinished(boolean shownCompleted, boolean cancelled);
}
