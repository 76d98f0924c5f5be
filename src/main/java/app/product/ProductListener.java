package app.product;

/*************************************************************************
 * 
 * Callbacks of the product dialogs: onContinue is called once the 
 * product images have been preloaded, onCancel when a dialog 
 * is closed or cannot be shown.
 * 
 *************************************************************************/
public interface ProductListener
{
  /**
   * onContinue is called once the product images have been preloaded.
   */
  public void onContinue( );
  public void onCancel( );
}
