/*
 * Opens the store page for one package on click, through a market details link built from the
 * package name.
 */
package app.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a product's market page; with no market app it does nothing.
 */
class DialogProductClickListener implements View.OnClickListener
{
  final String   productPackage;
  final Activity activity;

  DialogProductClickListener( String productPackage, Activity activity )
  {
    this.productPackage = productPackage;
    this.activity       = activity;
  }

  public void onClick( View v )
  {
    try
    {
      // Any failure to start the activity, such as no app taking the link, is swallowed.
      activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + productPackage ) ) );
    }
    catch( Exception e )
    {
    }
  }
}
