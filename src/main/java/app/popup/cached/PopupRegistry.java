/*
 * Abstract factory that builds popups by class through createPopup and, on request, keeps one per
 * class for reuse.
 */
package app.popup.cached;

import java.util.HashMap;

public abstract class PopupRegistry {
	private HashMap<Class<? extends BasePopup>, BasePopup> cache = new HashMap<Class<? extends BasePopup>, BasePopup>();

	protected abstract BasePopup createPopup(Class<? extends BasePopup> c);
	
	public final BasePopup getPopup(Class<? extends BasePopup> c, boolean useCached) {
		if (useCached && cache.containsKey(c)) {
			return cache.get(c);
		}

		BasePopup p = createPopup(c);
		// A null from createPopup is returned and never cached, so the next call tries again.
		if (p != null) {
			if (useCached) cache.put(c, p);
			return p;
		}
		else return null;
	}
}
