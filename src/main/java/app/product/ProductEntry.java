package app.product;

import android.graphics.Bitmap;

/*************************************************************************
 * 
 * Represents a single product promotion entry:
 * a banner image, a title and a market url 
 * linking to the advertised product.
 * 
 *************************************************************************/
public class ProductEntry
{
  /**
   * The banner is shown as given and not copied.
   */
  private Bitmap bitmap; //graphics of promotion banner ad
  private String url;    //url linking to product in android market
  private String title;  //title of promotion banner ad
  
  /*************************************************************************
   * Constructor
   *************************************************************************/
  public ProductEntry( Bitmap bitmap, String productPackage, String title )
  {
    this.bitmap = bitmap;
    url         = "market://details?id=" + productPackage;
    this.title  = title;
  }
  
  /*************************************************************************
   * 
   * getBitmap
   * 
   *************************************************************************/
  public Bitmap getBitmap( )
  {
    return bitmap;
  }

  /*************************************************************************
   * 
   * getUrl
   * 
   *************************************************************************/
  public String getUrl( )
  {
    return url;
  }
  
  /*************************************************************************
   * 
   * getTitle
   * 
   *************************************************************************/
  public String getTitle( )
  {
    return title;
  }
}
