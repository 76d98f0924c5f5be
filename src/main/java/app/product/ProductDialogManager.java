package app.product;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import app.resource.ResourceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/*************************************************************************
 * 
 * This class manages the product dialogs.
 * It includes a list of products and provides 
 * functionality to display a dialog with a detail view of products 
 * including icons and descriptions (ProductListDialog) and
 * provides single product promotions.
 * 
 *************************************************************************/
public class ProductDialogManager
{
  /**
   * Filled once in the constructor from resources. Products whose filter matches this app's own
   * package are left out.
   */
  private ArrayList<ProductInfo> products;

  /**
   * Holds indices into products, recorded as each product is appended, so they stay valid as long
   * as products is never reordered.
   */
  private ArrayList<Integer> uninstalledIndices; //this one lists uninstalled applications (references products entries)
  
  private Activity activity;
  
  private Random random; //used to choose a random one of the uninstalled applications
  
  /*************************************************************************
   * 
   * constructor
   * 
   *************************************************************************/
  public ProductDialogManager( Activity activity )
  {
    products           = new ArrayList<ProductInfo>( );
    uninstalledIndices = new ArrayList<Integer>( );
    random             = new Random( );
    
    this.activity      = activity;
    
    // Loading in the constructor requires the resource arrays and package manager to be available
    // at construction time.
    loadProducts( );
  }

  /*************************************************************************
   * 
   * buildListDialog
   * 
   *************************************************************************/
  private ProductListDialog buildListDialog( String title, ProductListener listener,
                                             boolean onlyNotInstalled )
  {
    try
    {
      //create promo dialog containing a list of products (limited to max 9 entries)
      //maximum list of entries may contain max 9 ad entries!
      //do first list ads for uninstalled products
      ArrayList<ProductInfo> list = new ArrayList<ProductInfo>( );

      //add all uninstalled
      for( int i = 0; i < products.size( ); i++ )
      {
        if( !products.get( i ).isInstalled( ) )
        {
          list.add( products.get( i ) );
        }
      }

      //remove entries from list if list is too long for the promo dialog
      while( list.size( ) > 9 )
      {
        // Randomly chosen uninstalled products are dropped until 9 remain.
        list.remove( random.nextInt( list.size( ) ) );
      }

      if( !onlyNotInstalled )
      {
        //compute size of current list 
        int currentSize = list.size( );
        int i;

        //add all installed
        for( i = 0; i < products.size( ); i++ )
        {
          if( products.get( i ).isInstalled( ) )
          {
            list.add( products.get( i ) );
          }
        }

        //remove entries if list is too long
        while( list.size( ) > 9 )
        {
          // Only indices at or above currentSize are removed, so only installed products are
          // dropped. If currentSize is 9, nothing is removed because every installed entry goes.
          // For example, with currentSize 4 and 8 installed, random picks fall in 4..11 until the
          // list is down to 9.
          list.remove( random.nextInt( list.size( ) - currentSize ) + currentSize );
        }
      }

      // The dialog is neither shown nor preloaded here. That is left to the caller.
      ProductListDialog promoDialog = new ProductListDialog( activity, list,
                                                             title,
                                                             listener );
      return promoDialog;
    }
    catch( Exception e )
    {
      return null;
    }
  }

  /*************************************************************************
   * 
   * loadProducts
   * 
   *************************************************************************/
  private void loadProducts( )
  {
        // The arrays are indexed in parallel by i, so a shorter array than productNames throws
        // ArrayIndexOutOfBoundsException.
        String[] productNames    = activity.getResources( ).getStringArray( ProductResourceIds.product_names );
        String[] productPackages = activity.getResources( ).getStringArray( ProductResourceIds.product_packages );
        String[] productCategory = activity.getResources( ).getStringArray( ProductResourceIds.product_categories );
        String[] productTypes    = activity.getResources( ).getStringArray( ProductResourceIds.product_types );
        String[] productLogo     = activity.getResources( ).getStringArray( ProductResourceIds.product_logos );
        String[] productBanner   = activity.getResources( ).getStringArray( ProductResourceIds.product_banners );
        String[] productPromo    = activity.getResources( ).getStringArray( ProductResourceIds.product_promo );
        String[] productFilter    = activity.getResources( ).getStringArray( ProductResourceIds.product_filters );

        //get installed packages
        List<ApplicationInfo> packages = activity.getPackageManager( ).getInstalledApplications( 0 );

        //get own package name
        String packageName = activity.getPackageName( );

        Iterator<ApplicationInfo> item;
        ApplicationInfo           applicationInfo;
        boolean                   installed;
        ProductInfo               product;

        //load product info
        for( int i = 0; i < productNames.length; i++ )
        {
          // A substring match on the filter excludes this app's own product. An empty filter would
          // match everything.
          if( packageName.contains( productFilter[i] ) ) continue;
          
          item = packages.iterator( );
          installed = false;

          //check if app is already installed
          while( item.hasNext( ) )
          {
            applicationInfo = item.next( );

            // Installed means any installed package name contains the filter as a substring, not
            // an exact match.
            if( applicationInfo.packageName.contains( productFilter[i] ) )
            {
              installed = true;
              break;
            }
          }

          if( !installed )
          {
            //add index to not installed application to "uninstalledIndices"
            uninstalledIndices.add( products.size( ) );
          }
          
          product = new ProductInfo( productNames[ i ],
                                  productPackages[ i ],
                                  productCategory[ i ],//
                                  productTypes[ i ],//
                                  productLogo[ i ],//
                                  productBanner[ i ],//
                                  productPromo[ i ],//
                                  installed );

          //add game to game list
          products.add( product );
        }
  }

  /*************************************************************************
   * 
   * pickRandomAd returns a promotion entry for a product that is 
   * not yet installed.
   *
   * @return a promotion entry that will show a banner 
   *         (ProductEntry object including image and needed parameters)
   *         or null to indicate that all products 
   *         are installed already or the banner could not be loaded.
   *************************************************************************/
  public ProductEntry pickRandomAd( )
  {
    //only do something if there are uninstalled applications!
    if( uninstalledIndices.size( ) > 0 )
    {
      //choose a random one of the uninstalled application (using the indices into the product list)
      int idx = uninstalledIndices.get( random.nextInt( uninstalledIndices.size( ) ) );
      
      //valid index
      if( idx >= 0 && idx < products.size( ) )
      {
        //load bitmap for promotion banner for ad
        String  image       = products.get( idx ).getBannerImage( );
        String  productUrl  = products.get( idx ).getProductPackage( );
        String  title       = products.get( idx ).getPromoTitle( );
        Bitmap  banner      = ResourceLoader.loadDrawable( activity, image );
        // A missing banner yields null, the same as when every product is installed.
        if( banner != null )
        {
          //return product entry (representing promotion image and parameters for ad click)
          return new ProductEntry( banner,
                                   productUrl,
                                   title );
        }
        else
          return null;
      }
      else
        return null;
    }
    else
      return null;
  }

  /*************************************************************************
   * 
   * createListDialog creates a dialog with a list of up to 9 ads, one ad for 
   * each of the products that are not installed.
   *
   * The returned dialog is NOT displayed automatically, that has to be done by a call
   * of the objects show() method!
   * 
   * @param listener - listener that receives to onCancel or onContinue events
   * @return a list dialog or null to indicate that all products are installed
   *         or the dialog could not be created.
   *************************************************************************/
  public ProductListDialog createListDialog( final ProductListener listener )
  {
    //only do something if there are uninstalled applications!
    if( uninstalledIndices.size( ) > 0 )
    {
      //transmit listener to dialog
      ProductListDialog promoDialog = buildListDialog( activity.getString( StringIds.product_listing_title2 ), 
                                                       listener, true );
      if( promoDialog != null )
      {
        return promoDialog;
      }
    }
    
    //No dialog could be created.
    return null;
  }

  /*************************************************************************
   * 
   * showListDialog
   * 
   *************************************************************************/
  public void showListDialog( final ProductListener listener )
  {
    //fully filled list dialog
    if( products.size( ) > 0 )
    {
      //transmit listener to dialog
      ProductListDialog promoDialog = buildListDialog( activity.getString( StringIds.product_listing_title1 ), 
                                                       listener, false );
      //check if promoDialog has been successfully created
      if( promoDialog != null )
      {
        //show the promo dialog
        promoDialog.show( );
      }
      else
      {
        //error occurred inform user if listener is available
        if( listener != null )
        {
          listener.onCancel( );
        }
      }
    }
    else
    {
      //call onCancel method on listener since list of products is empty!
      if( listener != null )
      {
        listener.onCancel( );
      }
    }
  }
}
