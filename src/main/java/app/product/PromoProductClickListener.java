package app.product;

import android.app.Activity;

/**
 * The product click of the dialog built from preloaded bitmaps.
 */
final class PromoProductClickListener extends DialogProductClickListener
{
  PromoProductClickListener( String productPackage, Activity activity )
  {
    super( productPackage, activity );
  }
}
