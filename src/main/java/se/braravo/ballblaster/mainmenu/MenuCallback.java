/*
 * Lets the menu screen's owner react when the play button closes the menu.
 */
package se.braravo.ballblaster.mainmenu;

public interface MenuCallback {
    void onAction();
}
