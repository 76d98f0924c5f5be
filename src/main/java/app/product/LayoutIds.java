package app.product;

import se.braravo.ballblaster.R;

/**
 * Layout id of the product list dialog.
 */
public final class LayoutIds
{
  /**
   * Generated resource id of the product_listing layout.
   */
  public static final int product_listing = R.layout.product_listing;
}
