package app.galdarix;

import se.braravo.ballblaster.R;

/**
 * Layout id of the house-ad view shown when no ad is served.
 */
public final class Layout {
    /**
     * HouseAdView inflates this layout into itself.
     */
    public static final int fallback_layout = R.layout.ad_fallback;
}
