/*
 * Cancel handler for a product list dialog: when the dialog is cancelled it dismisses it, then
 * calls onCancel on the listener if one was given.
 */
package app.product;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
  final ProductListener listener;

  DialogCancelListener( ProductListener listener )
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
