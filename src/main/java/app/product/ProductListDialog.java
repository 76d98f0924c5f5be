/*
 * Shows up to nine products in a themed dialog, each as a square image with a title below it that
 * opens the product's package when tapped. The object only holds its inputs; each show() call
 * builds a fresh Android dialog. If preloadBitmaps() ran first, show() takes the stored bitmaps,
 * otherwise it loads each image while building the dialog. Both paths size the images from the
 * display and wire the continue button and cancellation to listener classes that dismiss and call
 * onCancel. Both return false instead of throwing when anything fails.
 */
package app.product;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ResourceLoader;

import java.util.ArrayList;
import java.util.Vector;

/*************************************************************************
 * 
 * A dialog class to show up to 9 products.
 * 
 *************************************************************************/
public class ProductListDialog
{
  /**
   * Set only by preloadBitmaps; it selects which of the two build paths show() takes.
   */
  private boolean bitmapsLoaded;

  //list of products
  private ArrayList<ProductInfo> products;

  //background images for each of the products shown in the dialog
  private Vector<Bitmap> bitmaps;

  private Activity        activity;
  private String          title;
  /**
   * May be null; each place that calls it checks for null first.
   */
  private ProductListener listener;

  /*************************************************************************
   * 
   *Constructor
   * 
   * @param activity activity the dialog is called from.
   * @param products a list of products
   * @param title    the title of the dialog.
   * @param listener listener that has to be informed 
   *                 when the bitmaps have been preloaded or the dialog
   *                 has been closed.
   *************************************************************************/
  public ProductListDialog( Activity activity, ArrayList<ProductInfo> products,
                            String title, ProductListener listener )
  {
    // Starts in the load-on-show state with an empty bitmap vector; the product list is kept by
    // reference, so slot i shows whatever products.get(i) is when show() runs.
    this.bitmapsLoaded = false;
    this.bitmaps       = new Vector<Bitmap>( );
    this.activity      = activity;
    this.products      = products;
    this.title         = title;
    this.listener      = listener;
  }

  /*************************************************************************
   * 
   * showDialog
   * 
   *************************************************************************/
  private static boolean showDialog( Activity activity,
                                    ArrayList<ProductInfo> products,
                                    String title,
                                    ProductListener listener )
  {
    // Any exception while building or showing the dialog is caught below and becomes a false
    // return, and the listener is not informed.
    try
    {
      Dialog dialog;

      //dialog containing a list of products
      dialog = new Dialog( activity, StyleIds.ProductListTheme );
      // The view ids looked up below come from this layout; if one is absent, findViewById gives
      // null and its first use throws, which ends in the false return.
      dialog.setContentView( LayoutIds.product_listing );

      // title
      TextView textView = (TextView) dialog.findViewById( ViewIds.productList_title );
      textView.setText( title );

      //image to product title
      final TextView[] productTitle =
      {
        (TextView) dialog.findViewById( ViewIds.productList_title1 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title2 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title3 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title4 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title5 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title6 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title7 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title8 ),//
        (TextView) dialog.findViewById( ViewIds.productList_title9 )//
      };

      //product images
      final TextView[] productImage =
      {
        (TextView) dialog.findViewById( ViewIds.productList_image1 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image2 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image3 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image4 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image5 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image6 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image7 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image8 ),//
        (TextView) dialog.findViewById( ViewIds.productList_image9 )//
      };

      Bitmap image;

      //get width to adapt image size
      Display display = activity.getWindowManager( ).getDefaultDisplay( );
      double width = 0;

      // A failure reading the display size aborts before anything is shown.
      try
      {
        width = display.getWidth( );
      }
      catch( Exception e )
      {
        return false;
      }

      width = width / 4.5;

      double height = 0;

      try
      {
        height = display.getHeight( );
      }
      catch( Exception e )
      {
        return false;
      }

      // The image side is the smaller of width / 4.5 and height / 7, truncated: for a 480 by 800
      // display, 480 / 4.5 = 106.7 and 800 / 7 = 114.3, giving 106 pixels.
      height = height / 7.0;

      //set image size according to display
      int size = (int) Math.min( width, height );

      // Stops at the shorter of the product list and the nine slots; slots past the last product
      // keep their layout defaults.
      for( int i = 0; i < products.size( ) && i < productImage.length; i++ )
      {
        //load advertise image for this product
        image = ResourceLoader.loadDrawable( activity, products.get( i ).getListImage( ) );

        // A product whose image fails to load leaves its slot without title or click handler, yet
        // the slot still gets the computed size below, so the grid spacing stays the same.
        if( image != null )
        {
          // Each slot gets its own final copy of the package string for its click handler.
          final String url = products.get( i ).getProductPackage( );

          productTitle[ i ].setText( products.get( i ).getListTitle( ) );

          productImage[ i ].setBackgroundDrawable( new BitmapDrawable( image ) );

          productImage[ i ].setOnClickListener( new DialogProductClickListener( url, activity ) );
        }

        //compute size of image view showing game banner
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams( size, size );

        productImage[ i ].setLayoutParams( imageParams );

        // The title is exactly as wide as the image and as tall as its text needs.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( size, LinearLayout.LayoutParams.WRAP_CONTENT );

        productTitle[ i ].setLayoutParams( titleParams );
      }

      //continue button
      Button continueButton = (Button) dialog.findViewById( ViewIds.productList_continueButton );
      // Both the continue button and cancelling dismiss the dialog and then call onCancel; nothing
      // in this method calls onContinue.
      continueButton.setOnClickListener( new DialogContinueListener( dialog,
                                                                     listener ) );
      dialog.setOnCancelListener( new DialogCancelListener( listener ) );
      
      //show dialog
      dialog.show( );

      // True only means dialog.show() was reached; it says nothing about how many images loaded.
      return true;
    }
    catch( Exception e )
    {
      return false;
    }
  }

  /*************************************************************************
   * 
   * showDialogWithBitmaps - same as showDialog but this variant uses 
   *                         only pre loaded bitmaps
   *
   *************************************************************************/
  private static boolean showDialogWithBitmaps( Activity activity,
                                                ArrayList<ProductInfo> products,
                                                String title,
                                                ProductListener listener,
                                                Vector<Bitmap> promotionImages )
  {
    // Without a bitmap vector nothing is built and the method falls through to the false return.
    if( promotionImages != null )
    {
      try
      {
        Dialog dialog;

        //dialog containing a list of products
        dialog = new Dialog( activity, StyleIds.ProductListTheme );
        dialog.setContentView( LayoutIds.product_listing );

        // title
        TextView textView = (TextView) dialog.findViewById( ViewIds.productList_title );
        textView.setText( title );

        //image to product title
        final TextView[] productTitle =
        {
          (TextView) dialog.findViewById( ViewIds.productList_title1 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title2 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title3 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title4 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title5 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title6 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title7 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title8 ),//
          (TextView) dialog.findViewById( ViewIds.productList_title9 )//
        };

        //product images
        final TextView[] productImage =
        {
          (TextView) dialog.findViewById( ViewIds.productList_image1 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image2 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image3 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image4 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image5 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image6 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image7 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image8 ),//
          (TextView) dialog.findViewById( ViewIds.productList_image9 )//
        };

        Bitmap image;

        //get width to adapt image size
        Display display = activity.getWindowManager( ).getDefaultDisplay( );
        double width = 0;

        try
        {
          width = display.getWidth( );
        }
        catch( Exception e )
        {
          return false;
        }

        width = width / 4.5;

        double height = 0;

        try
        {
          height = display.getHeight( );
        }
        catch( Exception e )
        {
          return false;
        }

        height = height / 7.0;

        //set image size according to display
        int size = (int) Math.min( width, height );

        // Slot i takes bitmap i; preloadBitmaps stores one entry per product up to nine, null
        // included, so the indices match as long as the product list has not changed since
        // preloading.
        for( int i = 0; i < products.size( ) && i < productImage.length; i++ )
        {
          //take preloaded advertise image for this product
          image = promotionImages.get( i );

          // A null bitmap from preloading leaves the slot without title or click handler, as in
          // the loading path.
          if( image != null )
          {
            final String url = products.get( i ).getProductPackage( );

            productTitle[ i ].setText( products.get( i ).getListTitle( ) );

            productImage[ i ].setBackgroundDrawable( new BitmapDrawable( image ) );

            productImage[ i ].setOnClickListener( new DialogProductClickListener( url, activity ) );
          }

          //compute size of image view showing game banner
          LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams( size, size );

          productImage[ i ].setLayoutParams( imageParams );

          LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( size, LinearLayout.LayoutParams.WRAP_CONTENT );

          productTitle[ i ].setLayoutParams( titleParams );
        }

        //continue button
        Button continueButton = (Button) dialog.findViewById( ViewIds.productList_continueButton );
        // These listener classes act like the ones in showDialog: dismiss, then onCancel if a
        // listener exists.
        continueButton.setOnClickListener( new PromoContinueListener( dialog, listener ) );
        dialog.setOnCancelListener( new PromoCancelListener( listener ) );
        
        //show dialog
        dialog.show( );

        return true;
      }
      catch( Exception e )
      {
      }
    }

    // Reached when promotionImages is null or when any exception was thrown while building the
    // dialog.
    return false;
  }

  /*************************************************************************
   * 
   * preloadBitmaps
   * 
   *************************************************************************/
  public void preloadBitmaps( )
  {
    // A fresh vector replaces any earlier one, so calling this twice loads every image again.
    bitmaps = new Vector<Bitmap>( );

    //preload bitmaps
    for( int i = 0; i < products.size( ) && i < 9; i++ )
    {
      // Images load on the calling thread, one loadDrawable call per product, up to nine, before
      // onContinue is called.
      Bitmap image = ResourceLoader.loadDrawable( activity, products.get( i ).getListImage( ) );

      // Null results are added too, keeping bitmap i paired with product i.
      bitmaps.add( image );
    }

    // From here on show() takes the preloaded path, even if some of the bitmaps are null.
    bitmapsLoaded = true;

    // Called after the flag is set, so a listener may call show() from inside onContinue and get
    // the preloaded path.
    if( listener != null )
      listener.onContinue( );
  }

  /*************************************************************************
   * 
   * Shows the dialog, using the preloaded bitmaps if available.
   * 
   *************************************************************************/
  public boolean show( )
  {
    // Each call builds and shows a new Android dialog from the same stored products, title and
    // listener.
    if( bitmapsLoaded )
    {
      return showDialogWithBitmaps( activity, products, title, listener, bitmaps );
    }
    else
    {
      return showDialog( activity, products, title, listener );
    }
  }
}
