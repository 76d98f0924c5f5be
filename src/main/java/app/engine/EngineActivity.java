package app.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.changelog.ChangeLogLauncher;
import app.changelog.ChangeLogListener;
import app.popup.cached.InputController;
import app.popup.fade.PopupLayer;

public abstract class EngineActivity extends Activity implements ChangeLogListener, GameEngine.ViewportListener
{	
	private GameSurfaceView		glView = null;
    private GameEngine 		engine = null;
    BaseScreen        scene = null;  
    private boolean started = false;

    /** Return the layout resource for the main content view. */
    protected abstract int getContentViewId();

    /** Return the id of the layout that holds the GL surface view. */
    protected abstract int getGlViewId();
    
    protected abstract int getSecondViewId();
    
    protected abstract int getFirstViewId();
    
    /** Initialize the engine. */
    protected abstract void initEngine();

    /** Create the root BaseScreen instance for the app. */
    protected abstract BaseScreen createScene();

    /** Setup the passed BaseScreen instance. */
    protected abstract void setupScene(EngineConfig engineConfig, BaseScreen stage);

    /** Attach the passed BaseScreen instance. */
    protected abstract void attachScene(EngineConfig engineConfig, BaseScreen stage);

    /** Return the ScreenConfig for this app. */
    protected abstract ScreenConfig getConfig();
    
    protected abstract Binding getBinding();

    /**
     * Handle Activity results not handled by BaseScreen (e.g. subclass-specific requests).
     * Return true if handled, false otherwise.
     */
    protected abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    
    private boolean supportsGles2()
    {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x20000 means ES 2.0.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /** Creates the views, the engine and the scene. */
    private void setUpViews()
    {
        // All three ids must point to RelativeLayouts or the casts throw.
        RelativeLayout GLView, secondView, firstView;

        GLView 		= (RelativeLayout) findViewById(getGlViewId());
        secondView  = (RelativeLayout) findViewById(getSecondViewId());
        firstView   = (RelativeLayout) findViewById(getFirstViewId());
        
        int w = getConfig().designWidth;
        int h = getConfig().designHeight;

        // create engine with reference dimentions
        engine = new GameEngine(this, this, getConfig().soundStreams, getConfig().tiltEnabled, w, h);
        engine.setDebug(getConfig().debug);
        
        scene = createScene();
        scene.attachEngine(engine);
        scene.setInputController(new InputController(this , secondView));      
        scene.setPopupLayer(new PopupLayer(this, firstView));

		glView = new GameSurfaceView(this, engine);
        RelativeLayout.LayoutParams layoutParamsControl =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        GLView.addView(glView, layoutParamsControl);
        
        // Binding runs before attachScene and setupScene, so those can rely on binding.config and
        // binding.baseScreen being set.
        getBinding().bind(engine.getContext(), scene);
        attachScene(engine.getContext(), scene);
        setupScene(engine.getContext(), scene);
    }
    
    // enters the scene on the UI thread
	@Override public void onViewportChanged()
	{
		runOnUiThread(new StartSceneTask(this));
    }
    
    @Override public void onDone()
    {
        // Marks the activity as started so that a later onResume reinitialises directly instead of
        // showing the change log again.
        started = true;
        setUpViews();
        initEngine();
        // glView.onResume is paired with scene.onResume here, the same as in onResume.
        glView.onResume();
        scene.onResume();
    }
    
	
	/**
	 * Results go to the scene first, then to the subclass, and only then to the framework default.
	 */
	@Override protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // A result can come before the first resume has set up the scene.
	    boolean handled = scene != null && scene.onActivityResult(requestCode, resultCode, data);

        if (!handled) {
            handled = handleActivityResult(requestCode, resultCode, data);
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	@Override public final void onBackPressed() 
	{

		// Finishes the activity when there is no scene yet or the scene does not consume back.
		if(scene==null || !scene.handleBack())
        {
			finish();
		} 
	}
	
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView, which is why it precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Explicitly requests a garbage collection at startup.
        System.gc();


        if (supportsGles2()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(getContentViewId());

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else {
            Log.w("EngineActivity", "The device does not support OpenGL ES 2.");
            Toast toast = Toast.makeText(this, "The device does not support OpenGL ES 2.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Without GLES2 the activity finishes, so no views, engine or scene are ever created;
            // the other lifecycle methods null-check for this.
            finish();
        }
    }

    @Override protected void onDestroy() 
    {
        super.onDestroy();
        
        if(engine!=null)
        {
        	engine.releaseSurface();
        }
    }

    @Override protected void onPause() 
    {
        super.onPause();
        
        // The scene pauses with the activity, the reverse of onResume.
        if(scene!=null)
        scene.onPause();
        
        if (glView != null) {
            glView.onPause();
        }
        
    }

    @Override protected final void onResume() 
    {    	
        super.onResume();

        // The first resume, or any resume before setup completes, shows the change log; onDone
        // then performs the setup.
        if (started && glView != null && scene != null)
        {
        	initEngine();
            glView.onResume();
            scene.onResume();
        } else {
        	ChangeLogLauncher.show(this, this, true);
        }
        
    }
    
    @Override protected final void onStart()
    {
        super.onStart();
       
    }

    @Override protected final void onStop()
    {
        super.onStop();
    }
    
}
