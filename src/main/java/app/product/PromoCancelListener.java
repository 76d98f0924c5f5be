/*
 * Cancel handler for the dialog built from preloaded bitmaps: it dismisses the cancelled dialog,
 * then calls onCancel on the listener if present.
 */
package app.product;

import android.content.DialogInterface;

final class PromoCancelListener implements DialogInterface.OnCancelListener
{
  final ProductListener listener;

  PromoCancelListener( ProductListener listener )
  {
    this.listener = listener;
  }

  public void onCancel( DialogInterface arg0 )
  {
    //destroy dialog
    arg0.dismiss( );

    //call onCancel method on listener implementation
    if( listener != null ) listener.onCancel( );
  }
}
