/*
 * Runnable that tells the top state on the screen's stack it is detached; an empty stack does
 * nothing.
 */
package app.engine;

class SceneDetachTask implements Runnable
{		
	final BaseScreen 	screen;
	
	SceneDetachTask(BaseScreen screen)
	{
		this.screen = screen;
	}

	@Override public void run()
	{
		if(screen.stateStack.size() > 0)
        {
        	GameState gamestate = screen.stateStack.get(screen.stateStack.size()-1);
			gamestate.onDetach();
        }
	}
	
}
