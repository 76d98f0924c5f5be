/*
 * Shared engine context: public references to the subsystems, the reference and actual screen
 * sizes, a running flag and the pending render state. The render setters only write into
 * renderState and set its dirty flag, so here a change is just recorded as pending.
 * applyLoadingScreen owns the lifetime of the background renderer and releases any renderer it
 * replaces. setLayerCount mirrors the layer count into the spatial grid, so that grid has to be
 * assigned before the call.
 */
package app.engine;

import android.app.Activity;

import javax.microedition.khronos.opengles.GL10;

import d.a.a.d.geometry.GeometryManager;
import d.a.a.d.particle.ParticleSystem;
import app.game.entity.EntityManager;
import app.game.projectile.ProjectileManager;
import app.game.projectile.ProjectileRegistry;
import app.gl.util.ShaderHelper;
import app.media.SoundPlayer;
import app.media.VibratorHelper;
import app.overlay.input.TiltSensorListener;
import app.overlay.input.TouchManager;
import app.overlay.render.ListNode;
import app.physics.PhysicsEngine;
import app.physics.SimulationSettings;
import app.engine.base.runtime.text.TextLayer;
import app.render.blend.BlendFactors;
import app.render.effects.AnimationSequenceMap;
import app.render.effects.ExplosionPool;
import app.render.scene.SceneGroup;
import app.render.thread.LooperController;
import app.scene.entity.Bounds;
import app.scene.entity.SceneController;
import app.scene.entity.SpatialGrid;
import app.text.Font;
import app.texture.TextureManager;
import particle.gl.ParticleSystemManager;

public class EngineConfig
{
    // Utilities
    public TouchManager          touchManager;
    public SoundPlayer           soundPlayer;
    public VibratorHelper        vibratorHelper;
    public GeometryManager       geometryManager;				// models
    public TextureManager        textureManager;				// textures
    public ShaderHelper			 shaderHelper;					// shaders manager
    public PhysicsEngine         physicsEngine;
    public LooperController      looperController;
    public TiltSensorListener    tiltSensorListener;
    public SceneController       sceneController;
    public ProjectileManager     projectileManager;
    public ProjectileRegistry    projectileRegistry;
    public ParticleSystem        particleSystem;
    public Font                  font;
    public TextLayer             ui;						// floating texts, drawn with the font
    public ExplosionPool		 explosionPool;
    
    public AnimationSequenceMap  animationSequences;
    public EntityManager		 entityManager;
    public ParticleSystemManager particleSystemManager;
    public SceneGroup			 sceneGroup;
    
    
    public SpatialGrid			 spatialGrid;
    public ListNode				 listNode;
   
    /**
     * Created along with the config, unlike the subsystem references above, which stay null until
     * something assigns them.
     */
    public Bounds			 	 bounds = new Bounds();
    
    // Screen Size
    protected int referenceHeight = 1080; // 16:9 HD
    protected int referenceWidth = 1920;
    
    public int screenHeight = 1080; // 16:9 HD
    public int screenWidth = 1920;
    
    protected float scaleFactor = 1.0f;
    public SimulationSettings    simulationSettings = new SimulationSettings();
    
    /**
     * False until resume is called; pause and resume only flip this flag.
     */
    protected boolean 			running = false;
    protected RenderState 		renderState = new RenderState();
    /**
     * Null whenever no loading image is set; only applyLoadingScreen creates or releases it.
     */
    protected BackgroundRenderer backgroundRenderer = null;
    protected int 				projectileLayer = 0;
    protected int				layerCount = 1;
    protected int 				overlayLayer = 0;

    public void setOverlayLayer(int layer)
    {
    	overlayLayer = layer;
    }
    
    /**
     * Keeps the current renderer when its path matches imagePath, and releases it when the path
     * differs or imagePath is null. It then builds a new renderer if one is needed. Two calls with
     * the same path load the image once, and a call with null leaves no renderer.
     */
    public void applyLoadingScreen(Activity activity, String imagePath) 
    {
        if (backgroundRenderer != null) 
        {
            if (imagePath != null) 
            {
                if (!backgroundRenderer.matchesPath(imagePath)) 
                {
                    backgroundRenderer.releaseResources();
                    backgroundRenderer = null;
                }
            } else 
            {
                backgroundRenderer.releaseResources();
                backgroundRenderer = null;
            }
        }

        if (imagePath != null && backgroundRenderer == null) {
            backgroundRenderer = new BackgroundRenderer(activity, imagePath);
            // A renderer that failed to load is released at once, so a failed load leaves the
            // field null.
            if (!backgroundRenderer.isLoaded()) {
                backgroundRenderer.releaseResources();
                backgroundRenderer = null;
            }
        }
    }


    public boolean isRunning()
    {
        return running;
    }

    public void pause()
    {
        running = false;
    }

    public void resume()
    {
    	running = true;
    }
    
    // Depth test
	public void setDepthTest(boolean enabled) 
	{
	    // Only the flag and the dirty marker change here; no GL call is made.
	    renderState.depthTest = enabled;
	    renderState.dirty = true;
	}
		
	public void setDepthWrite(boolean enabled) 
	{
	    renderState.depthWrite = enabled;
	    renderState.dirty = true;
	}
	
	// when disabled the count falls back to 1
	public void setLayerCount(boolean enabled, int count)
	{
		if (enabled)
		{
			// The grid is resized before the field is updated, and count is passed to it as given.
			spatialGrid.resize(count);
	        layerCount = count; 
		} else
		{
			spatialGrid.resize(1);
	        layerCount = 1;
		}
	}
		
	

    public void setBlendEnabled(boolean enabled) 
    {
        renderState.blendEnabled = enabled;
        // Enabling picks the standard source-alpha over one-minus-source-alpha factors and
        // disabling clears them to null, while setBlend stores whatever factors it is given.
        renderState.blendFactors = enabled ? new BlendFactors(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA) : null;
        renderState.dirty = true;
    }

    // Full blend configuration
    public void setBlend(boolean enabled, BlendFactors factors) 
    {
        renderState.blendEnabled = enabled;
        renderState.blendFactors = factors;
        renderState.dirty = true;
    }
	
	public void setDither(boolean enabled) 
	{
	    renderState.dither = enabled;
	    renderState.dirty = true;
	}
		
	public void setStencil(boolean enabled) 
	{
	    renderState.stencil = enabled;
	    renderState.dirty = true;
	}
	
	public void setScissor(boolean enabled) 
	{
	    renderState.scissor = enabled;
	    renderState.dirty = true;
	}
	
	public void setProjectileLayer(int layer) 
	{
	    projectileLayer = layer;
	}
	
}
