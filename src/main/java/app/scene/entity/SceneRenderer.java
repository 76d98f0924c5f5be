package app.scene.entity;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.engine.GlErrorChecker;
import app.render.blend.BlendStack;
import d.a.a.d.geometry.BufferedGeometry;
import app.game.projectile.ProjectileManager;

/**
 * Draws the scene layer by layer, together with the batched items and the overlay callback.
 */
public class SceneRenderer {

	/** a list of the uniform names for passing texture indexes to the shader */
	private String[] textureSamplerNames = new String[] {"textureSampler[0]", "textureSampler[1]", "textureSampler[2]", "textureSampler[3]", "textureSampler[4]", "textureSampler[5]", "textureSampler[6]", "textureSampler[7]"};
	
	/**
	 * Scratch for the product of the combined view-projection matrix and one item's or entity's
	 * world matrix; it is overwritten before each draw.
	 */
	private float[] mvpMatrix = new float[16];
	/**
	 * Holds projection times view, filled at the start of renderLayers; renderLayersFrom and
	 * drawBatches reuse whatever the last renderLayers call left here.
	 */
	private float[] viewMatrix = new float[16];
	
	private SpatialGrid scene;
	private ProjectileManager projectiles;
	private BlendStack blendStack;
	
	public SceneRenderer(SpatialGrid scene, ProjectileManager projectiles, BlendStack blendStack) {
		this.scene = scene;
		this.projectiles = projectiles;
		this.blendStack = blendStack;
	}
	
	/**
	 * Draws every batched item that has geometry.
	 */
	public void drawBatches() {
		// Batch renderer render call (actual drawing of batches)
		
		for (int i = 0; i < projectiles.buckets.length; i++) {
			// Only the first size slots of each bucket are live; later slots are not read.
			for (int k = 0; k < projectiles.buckets[i].size; k++) {
				// Items without geometry are skipped before their transform is updated.
				if (projectiles.buckets[i].items[k].def.geometry == null) continue;
				
				projectiles.buckets[i].items[k].updateTransform();
				
				// Apply view transform
				Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, projectiles.buckets[i].items[k].transform.values, 0);
				
				// The cast assumes every batched sprite's geometry is a BufferedGeometry; any
				// other type throws ClassCastException.
				BufferedGeometry r = (BufferedGeometry)projectiles.buckets[i].items[k].def.geometry;
				
				// Add program to environment
				GLES20.glUseProgram(r.program);
				GlErrorChecker.checkGlError("glUseProgram");
				
				// get handle to vertex shader's a_Position member
				int positionHandle = GLES20.glGetAttribLocation(r.program, "a_Position");
				GlErrorChecker.checkGlError("glGetAttribLocation");
				
				// Enable a handle to the vertices
				GLES20.glEnableVertexAttribArray(positionHandle);
				GlErrorChecker.checkGlError("glEnableVertexAttribArray");
				
				// Prepare the vertex coordinate data
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, r.vertexBuffer);
				GlErrorChecker.checkGlError("glVertexAttribPointer");
				
				// get handle to shape's transformation matrix
				int mvpMatrixHandle = GLES20.glGetUniformLocation(r.program, "u_MVPMatrix");
				GlErrorChecker.checkGlError("glGetUniformLocation");
				
				// Pass the projection and view transformation to the shader
				GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
				GlErrorChecker.checkGlError("glUniformMatrix4fv");
				
				// Geometry with no textures never reaches glDrawElements, so an untextured batch
				// item is set up but not drawn.
				if (r.textures.length > 0) {
					// For a_TexCoord, texture coordinates

					int tcoordHandle = -1;
					if (r.uvBuffer != null) {
						tcoordHandle = GLES20.glGetAttribLocation(r.program, "a_TexCoord");
						GlErrorChecker.checkGlError("glGetAttribLocation");
						GLES20.glEnableVertexAttribArray(tcoordHandle);
						GlErrorChecker.checkGlError("glEnableVertexAttribArray");
						// Texture coordinates are packed uv pairs with an 8-byte stride.
						GLES20.glVertexAttribPointer(tcoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, r.uvBuffer);
						GlErrorChecker.checkGlError("glVertexAttribPointer");
					}
					
					// Set the active texture
					for (int j = 0; j < r.textures.length; j++) {
						// Texture unit j is paired with sampler textureSampler[j]; more than eight
						// textures runs past textureSamplerNames and throws.
						GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + j);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.textures[j].textureId);
						
						int textureHandle = GLES20.glGetUniformLocation(r.program, textureSamplerNames[j]);
						GlErrorChecker.checkGlError("glGetUniformLocation");
						GLES20.glUniform1i(textureHandle, j);
					}
					
					// Indices are read as unsigned shorts, so one geometry can address at most
					// 65536 vertices.
					GLES20.glDrawElements(r.drawMode, r.indexCount, GLES20.GL_UNSIGNED_SHORT, r.indexBuffer);
					GlErrorChecker.checkGlError("glDrawElements");
					
					// The coordinate array is disabled only when it was enabled above, keeping
					// tcoordHandle at -1 out of the GL call.
					if (r.uvBuffer != null) {
						GLES20.glDisableVertexAttribArray(tcoordHandle);
					}
				}

				// Disable vertex array
				GLES20.glDisableVertexAttribArray(positionHandle);
				GlErrorChecker.checkGlError("glDisableVertexAttribArray");

			}
		}
	}

	/**
	 * Updates the camera and draws the layers from the first one.
	 * 
	 * @param maxLayers - How many layers to draw at most
	 * @param drawBatchesAfterLayer - The layer to draw the batches after (specify -1 to draw no batches)
	 * @param drawOverlayAfterLayer - The layer after which the overlay callback is rendered
	 */
	public void renderLayers(int maxLayers, int drawBatchesAfterLayer, int drawOverlayAfterLayer) {
		// The camera must be updated before the product below, otherwise this frame draws with the
		// previous frame's view.
		scene.camera.updateView();
		
		// viewMatrix = projection × view, so each entity gets projection × view × world.
		Matrix.multiplyMM(viewMatrix, 0, 
				scene.camera.projectionMatrix.values, 0, 
				scene.camera.viewMatrix.values, 0);
		
		// loop through and draw the layers
		for (int i = 0; i < scene.buckets.length && i < maxLayers; i++) {
			// Layers draw in index order, so later layers appear over earlier ones unless depth
			// testing says otherwise.
			renderLayer(scene.buckets[i]);

			// We draw the batches after a certain layer
			if (i == drawBatchesAfterLayer) drawBatches();
			GlErrorChecker.checkGlError("SceneView::render1a layer " + i);
			
			// We draw the overlay after a certain layer
			if (i == drawOverlayAfterLayer && scene.behavior != null) {
				scene.behavior.onRender(viewMatrix);
			}
			
			GlErrorChecker.checkGlError("SceneView::render1b layer " + i);
		}
	}
	
	/** 
	 * Renders all visible entities in this layer, pushing the layer's blend mode and any blend mode given by an entity's model.
	 */
	public void renderLayer(EntityBucket layer) {

		// Push a blend mode if the layer has a specific one specified
		if (layer.blendFactors != null) {
			// Pushed before the entities and popped at the end, so every model blend mode nests
			// inside the layer's.
			blendStack.push(layer.blendFactors);
		}
		
		if (layer.clipped) {
			// Restrict rendering to a sub region
			GLES20.glScissor((int)layer.originX, (int)layer.originY, (int)layer.width, (int)layer.height);
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		}
		
		// Render all children in this layer
		for (int i = 0; i < layer.count; i++) {
			// Entities without a model are skipped entirely, including their meshes.
			if (layer.entities[i].model == null) continue;
			// Skip entities that are turned off
			if (!layer.entities[i].flags.visible) {
				continue;
			}

			// Rebuild the world matrix if needed
			if (layer.entities[i].dirty) layer.entities[i].updateMatrix();
			
			// Calculate the projection and view transformation
			Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, layer.entities[i].worldMatrix.values, 0);
			// For scaled entities the final matrix is scaled by scaleFactors along x, y and z.
			if (layer.entities[i].scaled) {
				Matrix.scaleM(mvpMatrix, 0, layer.entities[i].scaleFactors[0], layer.entities[i].scaleFactors[1], layer.entities[i].scaleFactors[2]);
			}

			// Push the model's blend mode if it has one
			if (layer.entities[i].model.material != null) {
				blendStack.push(layer.entities[i].model.material);
			}
			
			// The model draws first and the meshes after it, with the same matrix and the model's
			// blend mode still pushed.
			layer.entities[i].model.draw(layer.entities[i], mvpMatrix);

			// Render any meshes as well
			if (layer.entities[i].meshes != null) {
				for (int k = 0; k < layer.entities[i].meshes.length; k++) {
					layer.entities[i].meshes[k].draw(layer.entities[i], mvpMatrix);
				}
			}
			
			// Each push is matched by a pop here so the blend stack is balanced after every
			// entity.
			if (layer.entities[i].model.material != null) {
				blendStack.pop();
			}
		}
		if (layer.clipped) {
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		}
		// Pop the layer blend mode
		if (layer.blendFactors != null) {
			blendStack.pop();
		}
	}

	/**
	 * Draws the layers starting at the given one.
	 * 
	 * @param firstLayer - The layer to start drawing from
	 * @param drawProjectilesAfterLayer - The layer to draw the batches after (specify -1 to draw no batches)
	 * @param drawOverlayAfterLayer - The layer after which the overlay callback is rendered
	 */
	public void renderLayersFrom(int firstLayer, int drawProjectilesAfterLayer, int drawOverlayAfterLayer) {
		// loop through and draw the layers
		for (int i = firstLayer; i < scene.buckets.length; i++) {
			// Uses viewMatrix as left by the last renderLayers call; the camera is not updated
			// here.
			renderLayer(scene.buckets[i]);
			// We draw the batches after a certain layer
			if (i == drawProjectilesAfterLayer) drawBatches();
			GlErrorChecker.checkGlError("SceneView::render2a layer " + i);
			// We draw the overlay after a certain layer
			if (i == drawOverlayAfterLayer && scene.behavior != null) {
				scene.behavior.onRender(viewMatrix);
			}
			GlErrorChecker.checkGlError("SceneView::render2b layer " + i);
		}
	}
}
