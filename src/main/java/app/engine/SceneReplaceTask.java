/*
 * Swaps a non-null state in for the top of the screen's stack, or adds it when the stack is empty,
 * then makes it the engine's pending state; a null state does nothing.
 */
package app.engine;

class SceneReplaceTask implements Runnable
{		
	final BaseScreen 	screen;
	final GameState 	state;
	
	SceneReplaceTask(BaseScreen screen, GameState state)
	{
		this.screen = screen;
		this.state = state;
	}

	@Override public void run()
	{
		if(state!=null)
        {
			if(screen.stateStack.size() > 0){
				screen.stateStack.set(screen.stateStack.size()-1, state);
			}else {
				screen.stateStack.add(state);
			}
			
        	screen.engine.setPendingState(state);
        }
	}
}
