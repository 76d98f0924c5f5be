/*
 * UI-thread task from PopupLayer.show that lists the popup and attaches it unless it is already
 * listed.
 */
package app.popup.fade;

class AddPopupTask implements Runnable {
	final PopupLayer manager;
	final BasePopup popup;
	
	AddPopupTask(PopupLayer manager, BasePopup popup) {
		this.manager = manager;
		this.popup = popup;
	}
	@Override
	public void run() {
		if(!manager.popups.contains(popup)) {
			manager.popups.add(popup);
			popup.attachTo(manager);
		}
	}
}
