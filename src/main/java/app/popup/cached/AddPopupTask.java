/*
 * Runnable that InputController.show posts to the UI thread to register a popup and attach it to
 * the controller.
 */
package app.popup.cached;

class AddPopupTask implements Runnable {
	final InputController manager;
	final BasePopup popup;
	final PopupCallback callback;
	
	AddPopupTask(InputController manager, BasePopup popup, PopupCallback callback) {
		this.manager = manager;
		this.popup = popup;
		this.callback = callback;
	}
	@Override
	public void run() {
		// A popup already in the list is skipped entirely, so a repeated show keeps its old
		// callback.
		if(!manager.popups.contains(popup)) {
			popup.setCallback(callback);
			manager.popups.add(popup);
			popup.attachTo(manager);
		}
	}
}
