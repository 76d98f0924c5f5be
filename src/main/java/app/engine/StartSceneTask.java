/*
 * Runnable that enters the activity's scene, doing nothing while that scene is still null.
 */
package app.engine;

class StartSceneTask implements Runnable
{		
	final EngineActivity activity;
	
	StartSceneTask(EngineActivity activity)
	{
		this.activity = activity;
	}

	@Override public void run()
	{
		if(activity.scene!=null){
            activity.scene.enter();
        }
	}
	
}
