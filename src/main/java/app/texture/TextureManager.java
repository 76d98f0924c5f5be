/*
 * Keeps OpenGL ES 2.0 textures by name in two maps: preloaded entries, which deleteTextures leaves
 * alone, and loaded entries, which it frees and forgets. addTexture and preloadTexture strip the
 * file extension, load the bitmap through ResourceLoader and upload it, storing the TextureInfo
 * only on success. getTexture looks in the preloaded map first, and reloadTextures uploads every
 * stored entry again, giving each a new texture id. The GL calls here need a current GL context on
 * the calling thread.
 */
package app.texture;

import static android.opengl.GLES20.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.engine.GlErrorChecker;
import app.resource.ResourceLoader;

import java.util.HashMap;

/*************************************************************************
 * 
 * A texture manager that manages load and unloading of textures.
 * All known textures can be uploaded again via reloadTextures.
 * 
 *************************************************************************/
public class TextureManager
{
  /**
   * If a name is in both maps, getTexture returns the preloaded entry.
   */
  private HashMap<String, TextureInfo> preloadedTextures = new HashMap<String, TextureInfo>( );//preloaded textures
  private HashMap<String, TextureInfo> loadedTextures    = new HashMap<String, TextureInfo>( );//loaded textures
  
  private Activity activity;

  /*************************************************************************
   * 
   * Constructor
   * 
   *************************************************************************/
  public TextureManager( Activity activity )
  {
    this.activity = activity;
  }

  /*************************************************************************
   * 
   * uploadTexture
   * 
   *************************************************************************/
  private boolean uploadTexture( TextureInfo info )
  {
    boolean result   = true;
    int[]   glTextur = new int[ 1 ];
    Bitmap  bmImage  = ResourceLoader.loadDrawable( activity, info.basePath );

    // When the bitmap cannot be loaded no GL call is made and info keeps its previous textureId
    // and sizes.
    if( bmImage != null )
    {
      glGenTextures( 1, glTextur, 0 );

      info.textureId = glTextur[ 0 ];
      // Records the bitmap size and derives the tile size, for example 256 pixels wide, 4
      // subtextures and no dead pixels gives tileX 64.
      info.setPixelSize( bmImage.getWidth(), bmImage.getHeight() );

      // The texture is left bound to GL_TEXTURE_2D on unit 0 after the method returns.
      glActiveTexture( GL_TEXTURE0 );
      glBindTexture( GL_TEXTURE_2D, info.textureId );
      // Nearest-neighbour sampling for both minification and magnification; no mipmap levels are
      // generated here.
      glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST );
      glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST );

      // Each axis follows its own flag: repeat the image, or clamp to the edge pixel.
      if( info.repeatS )
      {
        glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT );
      }
      else
      {
        glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE );
      }

      if( info.repeatT )
      {
        glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT );
      }
      else
      {
        glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE );
      }

      //generate texture information
      GLUtils.texImage2D( GL_TEXTURE_2D, 0, bmImage, 0 );
      GlErrorChecker.checkGlError( "loadTexture" );
    }
    else
    {
      result = false;
    }

    return result;
  }

  /*************************************************************************
   * 
   * stripFileExtension
   * 
   *************************************************************************/
  private void stripFileExtension( TextureInfo info )
  {
    //strip of file extension if found
    int index = info.basePath.lastIndexOf( "." );

    // Removes everything from the last dot on, so hero.png becomes hero; a path with no dot stays
    // as it is.
    if( index >= 0 )
    {
      info.basePath = info.basePath.substring( 0, index );
    }
  }

  /*************************************************************************
   * 
   * getTexture
   * 
   *************************************************************************/
  public TextureInfo getTexture( String name )
  {
    TextureInfo info = preloadedTextures.get( name );

    if( info != null )
    {
      return info;
    }

    info = loadedTextures.get( name );

    if( info != null )
    {
      return info;
    }
    
    // Reached when the name is in neither map.
    return null;
  }

  /*************************************************************************
   * 
   * reloadTextures
   * 
   *************************************************************************/
  public void reloadTextures( )
  {
    //reload preloaded textures
    for( TextureInfo info : preloadedTextures.values( ) )
    {
      // Return values are ignored: an entry whose bitmap fails to load stays in its map with its
      // old textureId.
      uploadTexture( info );
    }

    //reload loaded textures
    for( TextureInfo info : loadedTextures.values( ) )
    {
      uploadTexture( info );
    }
  }

  /*************************************************************************
   * 
   * addTexture
   * 
   *************************************************************************/
  public boolean addTexture( TextureInfo info )
  {
    try
    {
      // Done before upload because uploadTexture looks up the bitmap by basePath.
      stripFileExtension( info );

      // On success the entry goes into the loaded map, where put replaces any earlier entry of the
      // same name.
      if( uploadTexture( info ) )
      {
        //add to loaded textures
        loadedTextures.put( info.name, info );

        return true;
      }
      else
      {
        return false;
      }
    }
    catch( Exception exp )
    {
      // Exceptions from loading or from GL are reported only as false.
      return false;
    }
  }

  /*************************************************************************
   * 
   * deleteTextures
   * 
   *************************************************************************/
  public void deleteTextures( )
  {
    //delete all loaded textures
    for( TextureInfo info : loadedTextures.values( ) )
    {
      // A textureId of -1 marks an entry without a GL texture, and such entries are skipped.
      if( info.textureId >= 0 )
      {
        int[] glTextur = new int[ 1 ];
        
        glTextur[ 0 ] = info.textureId;

        //free opengl texture 
        GLES20.glDeleteTextures( 1, glTextur, 0 );
        info.textureId = -1;
        GlErrorChecker.checkGlError( "TextureManager::deleteTexture" );
      }
    }
    
    // Preloaded textures are neither freed nor removed, so getTexture and reloadTextures still see
    // them.
    loadedTextures.clear( );
  }

  /*************************************************************************
   * 
   * preloadTexture
   * 
   *************************************************************************/
  public void preloadTexture( TextureInfo info )
  {
    try
    {
      stripFileExtension( info );

      // A failed upload or an exception leaves nothing stored, and the caller is not told.
      if( uploadTexture( info ) )
      {
        //add to preloaded textures
        preloadedTextures.put( info.name, info );
      }
    }
    catch( Exception exp )
    {
    }
  }

}
