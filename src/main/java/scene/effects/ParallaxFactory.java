/*
 * Builds ParallaxNode backgrounds from the settings of a "ParallaxBackground" template. It looks
 * up the named texture, then creates a screen-sized or explicitly sized quad geometry with the
 * shaders given to the constructor, and registers that geometry as private. The node is then given
 * its scroll options, speeds, sub-texture region and the constructor's layer as its group. Any
 * failure gives null instead of an entity.
 */
package scene.effects;

import android.util.Log;

import app.engine.EngineConfig;
import app.scene.entity.Entity;
import app.scene.entity.EntityHandler;
import app.texture.TextureInfo;
import app.util.PropertyMap;

public class ParallaxFactory extends EntityHandler {

	private String vertexShaderFile, fragmentShaderFile;
	private int layerIndex;
	
	public ParallaxFactory(int layer, String vertexShaderFile, String fragmentShaderFile) {
		this.layerIndex = layer;
		this.vertexShaderFile = vertexShaderFile;
		this.fragmentShaderFile = fragmentShaderFile;
	}
	
	@Override
	public Entity create(String templateName, PropertyMap settings, EngineConfig game) {
		try {
			// 'ParallaxBackground' is the Node type
			if (game != null && templateName.equals("ParallaxBackground")) {
				String texName = settings.getRequiredString("textureName");
				
				// Depth is the z of every quad vertex and defaults to -10.
				float depth = settings.getFloat("depth", -10f);
				
				boolean scrollX = settings.getBoolean("scrollX", false);
				boolean scrollY = settings.getBoolean("scrollY", false);
				float scrollDivisorX = settings.getFloat("scrollDivisorX", 0);
				float scrollDivisorY = settings.getFloat("scrollDivisorY", 0);
				float offsetX = settings.getFloat("offsetX", 0f);
				float offsetY = settings.getFloat("offsetY", 0f);
				float width = game.screenWidth;
				float height = game.screenHeight;
				// Width keeps the screen width when the key is absent or holds the literal
				// "SCREEN_WIDTH". Otherwise the value is parsed as a float, so "480" gives a
				// 480-unit-wide quad.
				if (settings.hasKey("width") && !settings.getRequiredString("width").equals("SCREEN_WIDTH")) {
					width = settings.getFloat("width", game.screenWidth);
				}
				if (settings.hasKey("height") && !settings.getRequiredString("height").equals("SCREEN_HEIGHT")) {
					height = settings.getFloat("height", game.screenHeight);
				}
				
				// Number of sub-textures across and down the texture
				int subTexturesCountX = settings.getInt("numSubTexturesX", 1);
				int subTexturesCountY = settings.getInt("numSubTexturesY", 1);
				// The sub-texture to show
				int subTextureY = settings.getInt("subTextureY", 0);
				int subTextureX = settings.getInt("subTextureX", 0);
				
				// Scroll speed in each direction
				float scrollSpeedX = settings.getInt("autoScrollX", 0);
				float scrollSpeedY = settings.getInt("autoScrollY", 0);

				TextureInfo texture = game.textureManager.getTexture(texName);
				// A missing texture is logged and yields null before any geometry is created or
				// registered.
				if (texture == null) {
					Log.w("SceneApp", "Could not find texture to use for parallax background: " + texName);
					return null;
				}
				
				ParallaxGeometry parallaxGeometry = new ParallaxGeometry("parallaxGeometry", 
						width, height, depth, vertexShaderFile, fragmentShaderFile);
				
				parallaxGeometry.addTexture(texture);
				game.geometryManager.addPrivateGeometry(parallaxGeometry);
				// offsetX and offsetY become the node's start offsets, which it uses as a fixed
				// position on non-scrolling axes.
				ParallaxNode parallaxBackground = new ParallaxNode(scrollX, scrollY, scrollDivisorX, scrollDivisorY, offsetX, offsetY);
				parallaxBackground.setScrollSpeed(scrollSpeedX, scrollSpeedY);
				parallaxBackground.setModel(parallaxGeometry);
				
				// ParallaxNode leaves its default full-texture region when the chosen sub-texture
				// lies outside the given counts.
				parallaxBackground.setRegion(subTextureX, subTextureY, subTexturesCountX, subTexturesCountY);
				
				parallaxBackground.setGroup(layerIndex);
				return parallaxBackground;
			}
		} catch (Exception e) {
			Log.w("SceneApp", "Failed to create parallax background");
			return null;
		}

		return null;
	}

	@Override
	public String getName() {
		return "ParallaxBackground";
		
	}

	@Override
	public void apply(Entity entity, String templateName, PropertyMap settings, EngineConfig game) { }

	@Override
	public boolean accepts(Entity entity) {
		return true;
	}
}
