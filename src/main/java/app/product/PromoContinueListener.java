/*
 * Continue-button handler for the dialog built from preloaded bitmaps: it dismisses the dialog it
 * holds and calls onCancel on any listener, the same report a cancel gives.
 */
package app.product;

import android.app.Dialog;
import android.view.View;

final class PromoContinueListener implements View.OnClickListener
{
  final Dialog          dialog;
  final ProductListener listener;

  PromoContinueListener( Dialog dialog, ProductListener listener )
  {
    this.dialog   = dialog;
    this.listener = listener;
  }

  public void onClick( View v )
  {
    //destroy dialog
    dialog.dismiss( );

    //call onCancel method on listener implementation
    if( listener != null ) listener.onCancel( );
  }
}
