package app.engine;

class SceneBackTask implements Runnable
{		
	final BaseScreen 	screen;
	
	SceneBackTask(BaseScreen screen)
	{
		this.screen = screen;
	}

	@Override public void run()
	{
		// Pops the top state and resumes whatever is now on top; if the stack becomes empty, the
		// activity finishes.
		GameState gamestate = null;

			// pop the state from the top
        if(screen.stateStack.size() > 0){
        	screen.stateStack.remove(screen.stateStack.size()-1);
        }
		
        // anoter states on the stack?
        if(screen.stateStack.size() > 0)
        {
        	gamestate = screen.stateStack.get(screen.stateStack.size()-1);
        }
        
        // do we have a state to insert again?
        if(gamestate!=null)
        {
        	screen.engine.setPendingState(gamestate);
        }else 
        {
        	// just exit if no other states on stack
        	screen.activity.finish();
        }
	}
	
}
