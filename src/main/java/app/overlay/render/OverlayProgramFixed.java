/*
 * Compiles a textured, tinted sprite shader and draws a widget's mesh as two triangles. The
 * constructor builds native-order direct buffers for the six indices and the four texture
 * coordinates. draw binds the mesh's own vertices and uvs as attributes and sets the two matrices,
 * the tint, texture unit 0 and the sprite uniform. It then draws the quad and disables both
 * attribute arrays again.
 */
package app.overlay.render;

import android.opengl.GLES20;

import app.engine.GlErrorChecker;
import app.gl.util.ShaderHelper;
import app.math.Matrix4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OverlayProgramFixed extends GlProgram {
	
	/**
	 * A unit square from the origin going down in y, from (0,0) to (1,-1).
	 */
	public static final float[] quadPositions = {
		0.0f, 0.0f,
		0.0f, -1.0f,
		1.0f, -1.0f,
		1.0f, 0.0f,
	};
	
	private static final float[] texCoords = {
		0.0f, 0.0f,
		0.0f, 1.0f,
		1.0f, 1.0f,
		1.0f, 0.0f,
	};
	
	/**
	 * Two triangles, 0-1-2 and 0-2-3, sharing the diagonal from corner 0 to corner 2.
	 */
	private static final short[] indices = {
		0, 1, 2,
		0, 2, 3,
	};
	
	public static  FloatBuffer texCoordBuffer = null;
	public ShortBuffer indexBuffer = null;
	private Matrix4 spriteMatrix = new Matrix4();
	
	public OverlayProgramFixed() {
		// Texture coordinates are divided by u_SpriteVars.zw and shifted by xy/zw; e.g. vars
		// (1,0,4,2) give scale (0.25,0.5) and offset (0.25,0), so u from 0 to 1 maps to 0.25 to
		// 0.5 and v maps to 0 to 0.5.
		vertexShader = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, 
			"attribute vec4 a_Position;\n" +
			"uniform mat4 u_TMatrix;\n" +
			"uniform mat4 u_SMatrix;\n" +
			"uniform vec4 u_SpriteVars;\n" +
			"attribute vec2 a_TexCoord;\n" +
			"varying vec2 v_TexCoord;\n" +
			"void main() {\n" +
			"    gl_Position = u_TMatrix * u_SMatrix * a_Position;\n" +
			"    vec2 scale = vec2(1.0 / u_SpriteVars.z, 1.0 / u_SpriteVars.w);\n" +
			"    vec2 offset = scale * u_SpriteVars.xy;\n" +
			"    v_TexCoord = a_TexCoord * scale + offset;\n" +
			"}"
		);
					
		fragmentShader = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER,
			"precision mediump float;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform sampler2D u_textureSampler;\n" +
			"uniform vec4 u_Color;\n" +
			"void main() {\n" +
			"    gl_FragColor = texture2D( u_textureSampler, v_TexCoord ) * u_Color;\n" +
			"}"
		);
		program = ShaderHelper.linkProgram(vertexShader, fragmentShader);
			
		//setup index buffer
		ByteBuffer ibb = ByteBuffer.allocateDirect( indices.length * 2 );
		ibb.order( ByteOrder.nativeOrder() );
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put( indices );
		((Buffer) indexBuffer).position( 0 );
		
		//setup tex coord buffer
		ByteBuffer tbb = ByteBuffer.allocateDirect( texCoords.length * 4 );
		tbb.order( ByteOrder.nativeOrder() );
		texCoordBuffer = tbb.asFloatBuffer();
		texCoordBuffer.put( texCoords );
		((Buffer) texCoordBuffer).position( 0 );
	}
	
	@Override
	public void draw(BaseWidget widget, TexturedMesh control, Matrix4 modelViewMatrix) {
		GLES20.glUseProgram( program );
		
		int positionHandle = GLES20.glGetAttribLocation( program, "a_Position" );
		GLES20.glEnableVertexAttribArray( positionHandle );
		// A stride of 8 bytes is two floats per vertex.
		GLES20.glVertexAttribPointer( positionHandle, 2, GLES20.GL_FLOAT, false, 8, control.vertices );
		
		//model view projection matrix
		int mvpHandle = GLES20.glGetUniformLocation( program, "u_TMatrix" );
		GLES20.glUniformMatrix4fv( mvpHandle, 1, false, modelViewMatrix.values, 0 );
		
		//sprite render matrix
		int smHandle = GLES20.glGetUniformLocation( program, "u_SMatrix" );
		// u_SMatrix scales the mesh to the widget's width and height before u_TMatrix places it,
		// matching the shader's u_TMatrix * u_SMatrix * a_Position order.
		spriteMatrix.scale( widget.getWidth(), widget.getHeight(), 1.0f );
		GLES20.glUniformMatrix4fv( smHandle, 1, false, spriteMatrix.values, 0 );
		
		//sprite color
		GLES20.glUniform4fv( GLES20.glGetUniformLocation( program, "u_Color" ), 1, control.tint, 0 );
		
		//setup texture coords
		int texCoordHandle = GLES20.glGetAttribLocation( program, "a_TexCoord" );
		GLES20.glEnableVertexAttribArray( texCoordHandle );
		GLES20.glVertexAttribPointer( texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, control.uvs );

		//setup texture
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, control.texture.textureId );
		GLES20.glUniform1i( GLES20.glGetUniformLocation( program, "u_textureSampler" ), 0 );
		int uvBounds = GLES20.glGetUniformLocation( program, "u_SpriteVars" );
		// glGetUniformLocation returns -1 when the linked program has no such active uniform, and
		// the upload is then skipped.
		if( uvBounds >= 0 ) {
			GLES20.glUniform4fv( uvBounds, 1, widget.uvBounds, 0 );
		}
		
		// Draws the six indices from the client-side index buffer.
		GLES20.glDrawElements( GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer );

		// Both arrays are disabled after the draw so they stay off for the next program's draws.
		GLES20.glDisableVertexAttribArray( texCoordHandle );
		
		GLES20.glDisableVertexAttribArray( positionHandle );
		
		GlErrorChecker.checkGlError("OverlayProgramFixed:renderControl");
	}
}
