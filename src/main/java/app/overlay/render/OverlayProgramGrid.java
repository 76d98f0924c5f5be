/*
 * Draws a widget's textured mesh as a grid of nine cells using a plain texture shader, with no
 * tint and no sprite scale matrix, so positions go through u_TMatrix alone. The constructor
 * compiles the shaders and builds a native-order index buffer. draw binds the mesh's vertices and
 * uvs and sets the matrix, texture unit 0 and the sprite uniform. It then draws 54 indices and
 * disables the attribute arrays.
 */
package app.overlay.render;

import android.opengl.GLES20;

import app.engine.GlErrorChecker;
import app.gl.util.ShaderHelper;
import app.math.Matrix4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class OverlayProgramGrid extends GlProgram {
	
	/**
	 * Vertex i sits at row i/4, column i%4 of a 4x4 grid; each line is one cell as two triangles,
	 * e.g. 0,4,5 and 0,5,1 cover vertices 0, 1, 4 and 5, so the mesh must supply 16 positions and
	 * 16 uvs.
	 */
	private static final short[] gridIndices = {
		0, 4, 5, 0, 5, 1,
		1, 5, 6, 1, 6, 2,
		2, 6, 7, 2, 7, 3,
		4, 8, 9, 4, 9, 5,
		5, 9, 10, 5, 10, 6,
		6, 10, 11, 6, 11, 7,
		8, 12, 13, 8, 13, 9,
		9, 13, 14, 9, 14, 10,
		10, 14, 15, 10, 15, 11
	};
	
	public ShortBuffer indexBuffer = null;
	
	public OverlayProgramGrid() {
		vertexShader = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, 
			"attribute vec4 a_Position;\n" +
			"uniform mat4 u_TMatrix;\n" +
			"uniform vec4 u_SpriteVars;\n" +
			"attribute vec2 a_TexCoord;\n" +
			"varying vec2 v_TexCoord;\n" +
			"void main() {\n" +
			"    gl_Position = u_TMatrix * a_Position;\n" +
			"    vec2 scale = vec2(1.0 / u_SpriteVars.z, 1.0 / u_SpriteVars.w);\n" +
			"    vec2 offset = scale * u_SpriteVars.xy;\n" +
			"    v_TexCoord = a_TexCoord * scale + offset;\n" +
			"}"
		);
					
		fragmentShader = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER,
			"precision mediump float;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform sampler2D u_textureSampler;\n" +
			"void main() {\n" +
			"    gl_FragColor = texture2D( u_textureSampler, v_TexCoord );\n" +
			"}"
		);
		program = ShaderHelper.linkProgram(vertexShader, fragmentShader);
			
		//setup index buffer
		ByteBuffer ibb = ByteBuffer.allocateDirect( gridIndices.length * 2 );
		ibb.order( ByteOrder.nativeOrder() );
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put( gridIndices );
		((Buffer) indexBuffer).position( 0 );
	}
	
	@Override
	public void draw(BaseWidget widget, TexturedMesh control, Matrix4 modelViewMatrix) {
		GLES20.glUseProgram( program );
		
		int positionHandle = GLES20.glGetAttribLocation( program, "a_Position" );
		GLES20.glEnableVertexAttribArray( positionHandle );
		GLES20.glVertexAttribPointer( positionHandle, 2, GLES20.GL_FLOAT, false, 8, control.vertices );
		
		//model view projection matrix
		int mvpHandle = GLES20.glGetUniformLocation( program, "u_TMatrix" );
		GLES20.glUniformMatrix4fv( mvpHandle, 1, false, modelViewMatrix.values, 0 );
		
		//setup texture coords
		int texCoordHandle = GLES20.glGetAttribLocation( program, "a_TexCoord" );
		GLES20.glEnableVertexAttribArray( texCoordHandle );
		// Each of the 16 vertices carries its own texture coordinate, which the shader then scales
		// and offsets by u_SpriteVars.
		GLES20.glVertexAttribPointer( texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, control.uvs );

		//setup texture
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, control.texture.textureId );
		GLES20.glUniform1i( GLES20.glGetUniformLocation( program, "u_textureSampler" ), 0 );
		int uvBounds = GLES20.glGetUniformLocation( program, "u_SpriteVars" );
		// A location of -1 means the uniform is absent from the linked program, and the upload is
		// skipped.
		if( uvBounds >= 0 ) {
			GLES20.glUniform4fv( uvBounds, 1, widget.uvBounds, 0 );
		}
		
		GLES20.glDrawElements( GLES20.GL_TRIANGLES, gridIndices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer );

		GLES20.glDisableVertexAttribArray( texCoordHandle );
		
		GLES20.glDisableVertexAttribArray( positionHandle );
		
		GlErrorChecker.checkGlError("OverlayProgramFixed:renderControl");
	}
}
