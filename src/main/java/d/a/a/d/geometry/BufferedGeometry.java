/*
 * Draws indexed geometry with GLES20 from direct vertex, index and UV buffers that subclasses fill
 * through the abstract getters. loadBuffers runs prepare, copies the vertex, index and UV arrays
 * into native-order buffers, records the index count and the coordinate extent, then calls
 * onBuffersLoaded; GeometryManager calls it only after the shader program links. draw binds the
 * program and feeds the position attribute and MVP matrix. It then takes either a textured path
 * that also pushes per-entity uniforms, or a flat path that uses the parsed color.
 */
package d.a.a.d.geometry;

import android.opengl.GLES20;

import app.math.Vec3;
import app.engine.GlErrorChecker;
import app.scene.entity.Entity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

abstract public class BufferedGeometry extends Geometry {
	/**
	 * Values for u_Color set by setColor; glUniform4fv reads four floats from it, and it is used
	 * only when there are no textures.
	 */
	public float[] color;
	/**
	 * Uniform names for texture units 0 to 7, indexed by texture position, so draw handles at most
	 * eight textures.
	 */
	private String[] samplerNames = {
		"textureSampler[0]",
		"textureSampler[1]",
		"textureSampler[2]",
		"textureSampler[3]",
		"textureSampler[4]",
		"textureSampler[5]",
		"textureSampler[6]",
		"textureSampler[7]"
	};
	/**
	 * Number of indices passed to glDrawElements, set from the index array length in loadBuffers;
	 * stays 0 until indices are loaded.
	 */
	public int indexCount = 0;
	public FloatBuffer vertexBuffer = null;
	public ShortBuffer indexBuffer = null;
	public FloatBuffer uvBuffer = null;
	/**
	 * Per-axis full extent computed in loadBuffers.
	 */
	private Vec3 bounds = new Vec3();
	/**
	 * Primitive mode for glDrawElements; subclasses change it through setDrawMode.
	 */
	public int drawMode = GLES20.GL_TRIANGLES;

	public BufferedGeometry(String name, String vertexShader, String fragmentShader) {
		super(name, vertexShader, fragmentShader);
	}

	abstract public short[] getIndices();
	abstract public float[] getVertices();
	abstract public float[] getUvs();
	abstract public void onBuffersLoaded();
	abstract public void prepare();

	@Override
	public void onProgramLinked() { }

	protected final void setDrawMode (int drawMode) {
		this.drawMode = drawMode;
	}

	/**
	 * Attribute and uniform locations are looked up by name on every call. With textures, texture
	 * i is bound to unit i and its sampler set to i, entity.render runs, the optional uniforms are
	 * set and elements are drawn. With no textures but a color, only u_Color is set before
	 * drawing. With neither, nothing is drawn, but the position array is still enabled and then
	 * disabled.
	 */
	@Override
	public void draw(Entity entity, float[] mvpMatrix) {
		GLES20.glUseProgram(program);
		GlErrorChecker.checkGlError("glUseProgram");

		int aPositionHandle = GLES20.glGetAttribLocation(program, "a_Position");
		GlErrorChecker.checkGlError("glGetAttribLocation");

		GLES20.glEnableVertexAttribArray(aPositionHandle);
		GlErrorChecker.checkGlError("glEnableVertexAttribArray");

		// Three floats per vertex, stride 12 bytes (3 × 4), read from the vertex buffer's current
		// position, which loadBuffers left at 0.
		GLES20.glVertexAttribPointer(aPositionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GlErrorChecker.checkGlError("glVertexAttribPointer");

		int uMVPMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
		GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, mvpMatrix, 0);
		GlErrorChecker.checkGlError("glUniformMatrix4fv");

		// Textured path; entity.render and the optional entity uniforms below run only here.
		if (textures.length > 0) {
			int aTextureHandle = -1;

			if (uvBuffer != null) {
				aTextureHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
				GlErrorChecker.checkGlError("glGetAttribLocation");

				GLES20.glEnableVertexAttribArray(aTextureHandle);
				GlErrorChecker.checkGlError("glEnableVertexAttribArray");

				// Two floats per UV, stride 8 bytes (2 × 4).
				GLES20.glVertexAttribPointer(aTextureHandle, 2, GLES20.GL_FLOAT, false, 8, uvBuffer);
				GlErrorChecker.checkGlError("glVertexAttribPointer");
			}

			for (int i = 0; i < textures.length; i++) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i].textureId);

				int uTextureHandle = GLES20.glGetUniformLocation(program, samplerNames[i]);
				GlErrorChecker.checkGlError("glGetUniformLocation");
				GLES20.glUniform1i(uTextureHandle, i);
			}


			entity.render();


			if (entity.animation != null) {
				int u_SpriteVars = GLES20.glGetUniformLocation(program, "u_SpriteVars");
				GlErrorChecker.checkGlError("glGetUniformLocation1");
				// Each optional uniform is written only when the shader declares it; a location of
				// -1 means the name is absent or was optimized away.
				if (u_SpriteVars >= 0) {
					GLES20.glUniform4fv(u_SpriteVars, 1, entity.animation.uvRect, 0);
					GlErrorChecker.checkGlError("glUniform4iv1");
				}

				int u_SpriteExtra = GLES20.glGetUniformLocation(program, "u_SpriteExtra");
				GlErrorChecker.checkGlError("glGetUniformLocation2");
				if (u_SpriteExtra >= 0) {
					GLES20.glUniform4fv(u_SpriteExtra, 1, entity.animation.tintOffset, 0);
					GlErrorChecker.checkGlError("glUniform4iv2");
				}

				int uColorFilter = GLES20.glGetUniformLocation(program, "uColorFilter");
				if (uColorFilter >= 0) {
					GLES20.glUniform4fv(uColorFilter, 1, entity.animation.color, 0);
					GlErrorChecker.checkGlError("glUniform4iv 3");
				}
			}

			if (entity.transform != null) {
				int uNormalMapOffset = GLES20.glGetUniformLocation(program, "uNormalMapOffset");
				if (uNormalMapOffset >= 0) {
					GLES20.glUniform2fv(uNormalMapOffset, 1, entity.transform.position, 0);
					GlErrorChecker.checkGlError("glUniform4iv 4");
				}

				int uDirectionalLight = GLES20.glGetUniformLocation(program, "uDirectionalLight");
				if (uDirectionalLight >= 0) {
					GLES20.glUniform3fv(uDirectionalLight, 1, entity.transform.rotation, 0);
					GlErrorChecker.checkGlError("glUniform4iv 5");
				}

				int uDirectionalLightColor = GLES20.glGetUniformLocation(program, "uDirectionalLightColor");
				if (uDirectionalLightColor >= 0) {
					GLES20.glUniform3fv(uDirectionalLightColor, 1, entity.transform.scale, 0);
					GlErrorChecker.checkGlError("glUniform4iv 6");
				}

				int uWorldMatrix = GLES20.glGetUniformLocation(program, "uWorldMatrix");
				if (uWorldMatrix >= 0) {
					GLES20.glUniformMatrix4fv(uWorldMatrix, 1, false, entity.worldMatrix.values, 0);
				}
			}


			if (entity.tint != null) {
				int uColor = GLES20.glGetUniformLocation(program, "uColor");
				int uScale = GLES20.glGetUniformLocation(program, "uScale");
				GlErrorChecker.logGlErrors("VertexGeometry:geometryExtras");
				if (uColor >= 0) {
					GLES20.glUniform4fv(uColor, 1, entity.tint.rgba, 0);
				}
				if (uScale >= 0) {
					GLES20.glUniform3fv(uScale, 1, entity.tint.rgb, 0);
				}
			}

			// Indices are read as unsigned 16-bit values, so a vertex index can reach at most
			// 65535.
			GLES20.glDrawElements(drawMode, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			GlErrorChecker.checkGlError("glDrawElements");

			if (uvBuffer != null) {
				GLES20.glDisableVertexAttribArray(aTextureHandle);
			}
		} else if (color != null) {
			int uColorHandle = GLES20.glGetUniformLocation(program, "u_Color");

			GlErrorChecker.checkGlError("glGetUniformLocation");

			GLES20.glUniform4fv(uColorHandle, 1, color, 0);
			GlErrorChecker.checkGlError("glUniform4fv");


			GLES20.glDrawElements(drawMode, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			GlErrorChecker.checkGlError("glDrawElements");
		}

		GLES20.glDisableVertexAttribArray(aPositionHandle);
		GlErrorChecker.checkGlError("glDisableVertexAttribArray");
	}

	/**
	 * Splits on semicolons and parses each part as a float, e.g. "1;0.5;0;1" gives {1, 0.5, 0, 1}.
	 * An unparsable part stays 0, and an empty string leaves color unchanged.
	 */
	public void setColor(String values) {
		if (values.length() > 0) {
			String[] a = values.split(";");
			color = new float[a.length];

			for(int i = 0; i < a.length; i++) {
				try {
					color[i] = Float.parseFloat(a[i]);
				} catch (Exception e) { }
			}
		}
	}

	/**
	 * prepare runs first, since subclasses may build their arrays there, and onBuffersLoaded runs
	 * last, after all three buffers exist. A getter returning null leaves that buffer as it was,
	 * and for indices it also leaves indexCount unchanged.
	 */
	@Override
	public final void loadBuffers() {
		prepare();

		float[] vertices = getVertices();

		if (vertices != null) {
			// Direct buffer in native byte order, 4 bytes per float, so GL can read it from native
			// memory. The position is reset to 0 after filling because put leaves it at the end
			// and glVertexAttribPointer reads from the current position.
			ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
			bb.order(ByteOrder.nativeOrder());
			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(vertices);
			((Buffer) vertexBuffer).position(0);

			// Largest absolute coordinate per axis, doubled to the full extent
			bounds.setZero();
			// Only whole (x, y, z) triples are read; trailing values that do not make a full
			// triple are ignored.
			int l = vertices.length / 3;

			for (int k = 0; k < l; k++) {
				int i = k * 3;
				if (Math.abs(vertices[i]) > bounds.values[0]) {
					bounds.values[0] = Math.abs(vertices[i]);
				}

				if (Math.abs(vertices[i + 1]) > bounds.values[1]) {
					bounds.values[1] = Math.abs(vertices[i + 1]);
				}

				if (Math.abs(vertices[i + 2]) > bounds.values[2]) {
					bounds.values[2] = Math.abs(vertices[i + 2]);
				}
			}

			// Example: vertices (1, -3, 0.5) and (-2, 1, 0) give maxima (2, 3, 0.5), doubled to
			// (4, 6, 1).
			bounds.scale(2);
		}

		short[] indices = getIndices();

		if (indices != null) {
			// 2 bytes per short.
			ByteBuffer bb = ByteBuffer.allocateDirect(indices.length * 2);
			bb.order(ByteOrder.nativeOrder());
			indexBuffer = bb.asShortBuffer();
			indexBuffer.put(indices);
			((Buffer) indexBuffer).position(0);

			indexCount = indices.length;
		}

		float[] uvs = getUvs();

		if (uvs != null) {
			ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
			bb.order(ByteOrder.nativeOrder());
			uvBuffer = bb.asFloatBuffer();
			uvBuffer.put(uvs);
			((Buffer) uvBuffer).position(0);
		}

		onBuffersLoaded();
	}


	/**
	 * Drops only the buffer references; indexCount, color and the GL program are left as they are.
	 */
	@Override
	public final void releaseBuffers() {
		vertexBuffer = null;
		indexBuffer = null;
		uvBuffer = null;
	}

}
