/*
 * Holds a banner's place until it is first shown. create builds the unit once into the given
 * container, and later calls keep that unit. isCreated and getAdUnit let the manager show or hide
 * it only after that.
 */
package app.galdarix;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A place for a banner; its unit is built when the slot is first shown.
 */
public class AdSlot {
    private Activity activity;
    private UiThreadRunner uiRunner;
    private BaseAdUnit.AdSize size;
    private ViewGroup container;
    private BaseAdUnit adUnit = null;

    AdSlot(Activity activity, UiThreadRunner uiRunner, BaseAdUnit.AdSize size, ViewGroup container) {
        this.activity = activity;
        this.uiRunner = uiRunner;
        this.size = size;
        this.container = container;
    }

    void create() {
        // With a null container no unit is ever built, so isCreated stays false and show or hide
        // calls skip the slot.
        if (this.adUnit == null && this.container != null) {
            this.adUnit = new BaseAdUnit(this.activity, this.uiRunner, this.size, this.container);
        }
    }

    boolean isCreated() {
        return this.adUnit != null;
    }

    BaseAdUnit getAdUnit() {
        return this.adUnit;
    }
}
