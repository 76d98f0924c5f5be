package app.product;

import se.braravo.ballblaster.R;

/**
 * Style id of the product list dialog.
 */
public final class StyleIds
{
  /**
   * Generated resource id of the ProductListTheme style.
   */
  public static final int ProductListTheme = R.style.ProductListTheme;
}
