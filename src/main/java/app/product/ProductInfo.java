package app.product;

/*************************************************************************
 * 
 * One product from the product arrays, and whether it is installed.
 * 
 *************************************************************************/
public class ProductInfo
{
  /**
   * Every value is set once in the constructor and there are no setters.
   */
  private String  name;
  private String  productPackage;
  private String  logo;
  private String  banner;
  private String  promo;
  /**
   * Fixed at construction; nothing here updates it.
   */
  private boolean installed;

  /**
   * Category and type are read with the other arrays but nothing uses them.
   */
  public ProductInfo( String name, String productPackage, String category, String type,
                      String logo, String banner, String promo, boolean installed )
  {
    this.name           = name;
    this.productPackage = productPackage;
    this.logo           = logo;
    this.banner         = banner;
    this.promo          = promo;
    this.installed      = installed;
  }

  public boolean isInstalled( )
  {
    return installed;
  }

  public String getListTitle( )
  {
    return name;
  }

  public String getProductPackage( )
  {
    return productPackage;
  }

  /**
   * The logo serves as the list image; the banner is a separate image.
   */
  public String getListImage( )
  {
    return logo;
  }

  public String getBannerImage( )
  {
    return banner;
  }

  public String getPromoTitle( )
  {
    return promo;
  }
}
