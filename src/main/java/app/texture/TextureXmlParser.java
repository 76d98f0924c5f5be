/*
 * Reads an XML stream with SAX and turns each texture element into a TextureInfo, collected in
 * document order. parseTextures drives the parse and hands back the list only when no exception
 * occurred. parseTextureInfo maps one element's attributes, filling in defaults for the optional
 * ones.
 */
package app.texture;

import android.util.Xml;

import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*************************************************************************
 * 
 * A parser for xml files describing textures.
 * 
 *************************************************************************/
public class TextureXmlParser extends DefaultHandler
{
  /**
   * Filled by startElement during the parse and returned as is by getTextures.
   */
  private ArrayList<TextureInfo> textures = new ArrayList<TextureInfo>( );

  /**
   * Set when the file fails to parse, so hasError() reports it.
   */
  private boolean parsingFailed = false;

  /*********************************************************************
   * 
   * parseTextureInfo
   * 
   **********************************************************************/
  public static TextureInfo parseTextureInfo( PropertyMap info )
  {
    try
    {
      //read texture name and file
      String       name  = info.getRequiredString( "name" );
      String       file  = info.getRequiredString( "file" );

      // Optional attributes default to one subtexture per axis, false flags and no dead pixels, so
      // a texture giving only name and file is a single whole tile.
      int          numSubTexX    = info.getInt( "numSubTexturesX", 1 );
      int          numSubTexY    = info.getInt( "numSubTexturesY", 1 );
      boolean      useMipMap     = info.getBoolean( "useMipMap", false );
      boolean      repeatS       = info.getBoolean( "repeatS", false );
      boolean      repeatT       = info.getBoolean( "repeatT", false );
      int          numDeadPixelsX = info.getInt( "numDeadPixelsX", 0);
      int          numDeadPixelsY = info.getInt( "numDeadPixelsY", 0);

      return new TextureInfo( name, file, numSubTexX,
                              numSubTexY, useMipMap,
                              repeatS, repeatT,
                              numDeadPixelsX, numDeadPixelsY );
    }
    catch( Exception e )
    {
      // Any exception while reading the attributes yields null, and startElement then skips that
      // element without marking the parse as failed.
      return null;
    }
  }

  /*********************************************************************
   * 
   * parseTextures
   * 
   **********************************************************************/
  public static ArrayList<TextureInfo> parseTextures( InputStream inputFile )
  {
    // Null input, or a file that fails to parse, returns null; no partial list comes back.
    if( inputFile != null )
    {
      final TextureXmlParser parser = new TextureXmlParser( );
      
      try
      {
        Xml.parse( inputFile, Xml.Encoding.UTF_8, parser );
      }
      catch( Exception e )
      {
        // The exception itself is discarded; this flag is all that records it.
        parser.parsingFailed = true;
      }
      if( !parser.hasError( ) )
      {
        return parser.getTextures( );
      }
    }

    return null;
  }

  /*********************************************************************
   * 
   * Read attributes.
   * 
   **********************************************************************/
  @Override
  public void startElement( String uri, String localName, String qualifiedName, Attributes attributes )
  {
    // Only elements whose local name is exactly texture are read; all other elements are ignored.
    if( localName.equals( "texture" ) )
    {
      if( textures != null )
      {
        PropertyMap info    = AttributeMapper.fromAttributes( attributes );
        TextureInfo texture = parseTextureInfo( info );
        
        if( texture != null )
        {
          textures.add( texture );
        }
      }
    }
  }

  /*********************************************************************
   * 
   * on closing tag
   * 
   **********************************************************************/
  @Override
  public void endElement( String uri, String name, String qualifiedName )
  {
  }

  /**
   * True only after parseTextures caught an exception while parsing with this parser.
   */
  public boolean hasError( )
  {
    return parsingFailed;
  }

  public ArrayList<TextureInfo> getTextures( )
  {
    return textures;
  }
}
