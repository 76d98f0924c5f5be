/*
 * Draws one bitmap as a full-screen textured quad behind the scene. The constructor loads the
 * image and creates the texture, shader program and client-side vertex, texture-coordinate and
 * index buffers in one pass, so it has to run on the thread that owns the GL context; loaded turns
 * true only when every step succeeded. draw uses the ids while they are non-negative.
 * releaseResources deletes the objects and sets their ids back to -1, and reset drops the ids and
 * loads again for a freshly created surface.
 */
package app.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.util.ShaderHelper;
import app.resource.ResourceLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BackgroundRenderer {
   /**
    * Two triangles covering clip space. Vertex (-1, 1) is the top-left corner and pairs with
    * texture (0, 0) in TEXTURE_COORDS, so the bitmap's first row appears at the top of the screen.
    */
   private static final float[] VERTEX_COORDS = new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F};
   private static final float[] TEXTURE_COORDS = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F};
   /**
    * Indices 0,1,2 and 0,2,3 split the quad along the diagonal from top-left to bottom-right; draw
    * passes all six.
    */
   private static final short[] INDICES = new short[]{(short)0, (short)1, (short)2, (short)0, (short)2, (short)3};
   private Activity activity;
   /**
    * -1 marks each GL name as absent; draw and releaseResources test for >= 0.
    */
   private int textureId = -1;
   private int programId = -1;
   private int vertexShader = -1;
   private int fragmentShader = -1;
   private String imagePath = null;
   public FloatBuffer vertexBuffer = null;
   public ShortBuffer indexBuffer = null;
   public FloatBuffer textureBuffer = null;
   private boolean loaded = false;

   public BackgroundRenderer(Activity activity, String imagePath) {
      this.activity = activity;
      this.imagePath = imagePath;
      this.loadResources();
   }

   /**
    * With a null path, or a bitmap that fails to load, nothing is created and loaded stays false.
    * Any exception, including the RuntimeException thrown by checkGlError, goes to
    * releaseResources, which deletes whatever was created before the failure.
    */
   private void loadResources() {
      if(this.imagePath != null) {
         int[] textureIds = new int[1];
         Bitmap bitmap = ResourceLoader.loadDrawable(this.activity, this.imagePath);
         if(bitmap != null) {
            try {
               GLES20.glGenTextures(1, textureIds, 0);
               this.textureId = textureIds[0];
               GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
               GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
               // Only level 0 is uploaded, so the minifying filter must be one that ignores
               // mipmaps or the texture would be incomplete; clamping keeps edge texels from
               // wrapping.
               GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
               GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
               GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
               GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
               GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
               GlErrorChecker.checkGlError("GLBackground::loadTexture");
               // The vertex shader passes positions through unchanged, so the quad stays fixed in
               // clip space; the fragment shader samples backgroundTexture, which draw points at
               // unit 0.
               String vertexSource = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
               String fragmentSource = "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D backgroundTexture;\nvoid main()\n{\n    gl_FragColor = texture2D(backgroundTexture, textureCoordinate);\n}";
               this.vertexShader = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
               this.fragmentShader = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
               this.programId = ShaderHelper.linkProgram(this.vertexShader, this.fragmentShader);
               GlErrorChecker.checkGlError("GLBackground::setupProgram");
               // Direct buffers in native byte order are what glVertexAttribPointer and
               // glDrawElements read from client memory; sizes use 4 bytes per float and 2 per
               // short, e.g. 8 floats take 32 bytes.
               ByteBuffer buffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
               buffer.order(ByteOrder.nativeOrder());
               this.vertexBuffer = buffer.asFloatBuffer();
               this.vertexBuffer.put(VERTEX_COORDS);
               // Rewinding after put makes GL read from the first element instead of the end of
               // the buffer.
               this.vertexBuffer.position(0);
               buffer = ByteBuffer.allocateDirect(INDICES.length * 2);
               buffer.order(ByteOrder.nativeOrder());
               this.indexBuffer = buffer.asShortBuffer();
               this.indexBuffer.put(INDICES);
               this.indexBuffer.position(0);
               buffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
               buffer.order(ByteOrder.nativeOrder());
               this.textureBuffer = buffer.asFloatBuffer();
               this.textureBuffer.put(TEXTURE_COORDS);
               this.textureBuffer.position(0);
               // Set last, so a true value means the texture, program and all three buffers exist.
               this.loaded = true;
            } catch (Exception e) {
               this.releaseResources();
            }

         }
      }
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   /**
    * path must be non-null; a renderer built with a null path matches no path.
    */
   public boolean matchesPath(String path) {
      return path.equals(this.imagePath);
   }

   /**
    * GameEngine.initSurface calls this after a new surface is created; the old ids are dropped
    * without glDelete calls, and loadResources builds new objects and replaces the buffers.
    */
   public void reset() {
      this.textureId = -1;
      this.programId = -1;
      this.vertexShader = -1;
      this.fragmentShader = -1;
      this.loaded = false;
      this.loadResources();
   }

   /**
    * Each object is deleted only while its id is non-negative, and the id is then set to -1, so a
    * second call deletes nothing.
    */
   public void releaseResources() {
      int[] objectsToDelete;
      if(this.textureId >= 0) {
         objectsToDelete = new int[1];
         objectsToDelete[0] = this.textureId;
         GLES20.glDeleteTextures(1, objectsToDelete, 0);
         this.textureId = -1;
         GlErrorChecker.checkGlError("GLBackground::deleteTexture");
      }

      if(this.programId >= 0) {
         GLES20.glDeleteProgram(this.programId);
         this.programId = -1;
         GlErrorChecker.checkGlError("GLBackground::deleteProgram");
      }

      if(this.vertexShader >= 0) {
         GLES20.glDeleteShader(this.vertexShader);
         this.vertexShader = -1;
         GlErrorChecker.checkGlError("GLBackground::deleteVertexShader");
      }

      if(this.fragmentShader >= 0) {
         GLES20.glDeleteShader(this.fragmentShader);
         this.fragmentShader = -1;
         GlErrorChecker.checkGlError("GLBackground::deleteFragmentShader");
      }

   }

   /**
    * Nothing is drawn until both the texture and the program exist. Stride 8 is two 4-byte floats
    * per vertex for both attributes, and the sampler uniform is set to unit 0, where the texture
    * was just bound.
    */
   public void draw() {
      if(this.textureId >= 0) {
         if(this.programId >= 0) {
            GLES20.glUseProgram(this.programId);
            int positionHandle = GLES20.glGetAttribLocation(this.programId, "position");
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
            int texCoordHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "backgroundTexture"), 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
            // Both arrays are disabled afterwards so these client-side pointers do not stay
            // enabled for later draws.
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GlErrorChecker.checkGlError("GLBackground::render");
         }
      }
   }
}
