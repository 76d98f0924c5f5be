/*
 * Continue-button handler for a product list dialog: it dismisses the dialog it holds, then calls
 * onCancel on any listener, so leaving by the button is reported like a cancel.
 */
package app.product;

import android.app.Dialog;
import android.view.View;

final class DialogContinueListener implements View.OnClickListener
{
  final Dialog         dialog;
  final ProductListener listener;

  DialogContinueListener( Dialog dialog, ProductListener listener )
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
