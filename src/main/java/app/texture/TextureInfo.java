package app.texture;

/**
 * Describes one texture that may be split into a grid of equally sized subtextures. A textureId of
 * -1 means no GL texture is currently allocated for it.
 */
public class TextureInfo
{
  /**
   * Pixels at the right and bottom edge that belong to no subtexture and are excluded from the
   * tile size.
   */
  private int deadPixelsX, deadPixelsY;

  
  public String name;        //name used to reference this texture
  public String basePath;    //path to texture
  public int pixelX, pixelY; //texture pixel dimensions
  public int tileX, tileY;   //texture dimensions of subtexture (in pixels)
  public int subTexturesX;   //defines how many subtextures are contained in the current texture
  public int subTexturesY;
  public boolean useMipMap;  //use mip mapping

  public boolean repeatS = false; //repeat texture on s axis
  public boolean repeatT = false; //repeat texture on t axis

  /**
   * Set by the texture manager after upload and reset to -1 when the texture is deleted.
   */
  public int textureId = -1;

  /*************************************************************************
   * 
   * Constructor
   * 
   *************************************************************************/
  public TextureInfo( String name, String basePath, int subTexturesX, int subTexturesY, boolean useMipMap,
                      boolean repeatS, boolean repeatT,
                      int deadPixelsX, int deadPixelsY )
  {
    this.name = name;

    try
    {
      // Only the last dot counts, so "a.b.png" keeps "a.b". If basePath is null the exception is
      // printed and this.basePath stays null.
      int index = basePath.lastIndexOf( "." );

      if( index >= 0 ) this.basePath = basePath.substring( 0, index );
      else               this.basePath = basePath;
    }
    catch( Exception exp )
    {
      exp.printStackTrace( );
    }

    this.subTexturesX = subTexturesX;
    this.subTexturesY = subTexturesY;
    this.useMipMap    = useMipMap;

    this.repeatS = repeatS;
    this.repeatT = repeatT;
    this.deadPixelsX = deadPixelsX;
    this.deadPixelsY = deadPixelsY;
  }

  /*************************************************************************
   * 
   * Stores the texture size in pixels and derives the size of a
   * single subtexture from it.
   * 
   *************************************************************************/
  public void setPixelSize( int pixelX, int pixelY )
  {
    this.pixelX = pixelX;
    this.pixelY = pixelY;
    
    // Integer division drops any remainder. For example, a 130 pixel width with 2 dead pixels and
    // 4 subtextures gives 128 / 4 = 32. A subtexture count of zero throws ArithmeticException.
    tileX = (pixelX - deadPixelsX) / subTexturesX;
    tileY = (pixelY - deadPixelsY) / subTexturesY;
  }
}
