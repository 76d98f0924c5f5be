package app.product;

/*************************************************************************
 * 
 * Resource ids of the string arrays describing the products.
 * The arrays are read in parallel, so their entries 
 * have to be ordered in the same way!
 * 
 *************************************************************************/
public final class ProductResourceIds
{
  public static final int product_banners = 2130837509;
  public static final int product_categories = 2130837510;
  public static final int product_filters = 2130837511;
  public static final int product_logos = 2130837512;
  public static final int product_names    = 2130837513;
  public static final int product_packages = 2130837514;
  public static final int product_promo = 2130837515;
  public static final int product_types = 2130837516;
}
