/*
 * Holds one width and height shared by a growing array of x and y offsets; addPoint copies the
 * array into one a slot larger and returns the list itself, so calls can be chained.
 */
package app.texture;

/*************************************************************************
 * 
 * A list of points that share a common width and height.
 * 
 *************************************************************************/
public class TextureRegionList
{
  /*************************************************************************
   * 
   * A single point.
   * 
   *************************************************************************/
  public static class Point
  {
    public int offsetX;
    public int offsetY;

    public Point( int x, int y )
    {
      this.offsetX = x;
      this.offsetY = y;
    }
  }

  /**
   * Starts as an empty array rather than null, so size() and addPoint work before any point is
   * added.
   */
  public Point[] points = new Point[ 0 ];
  public int width;
  public int height;

  public TextureRegionList( int width, int height )
  {
    this.width  = width;
    this.height = height;
  }

  public int size( )
  {
    return points.length;
  }

  /*************************************************************************
   * 
   * Appends a point and returns this list.
   * 
   *************************************************************************/
  public TextureRegionList addPoint( int x, int y )
  {
    Point[] tmp = new Point[ points.length +1 ];
    
    System.arraycopy( points, 0, tmp, 0, points.length );
    
    tmp[ points.length ] = new Point( x, y );
    
    points = tmp;

    return this;
  }
}
