/*
 * Pushes a non-null state unless it is already on top, then sets it as the engine's pending state
 * even when it was on top.
 */
package app.engine;

class ScenePushTask implements Runnable
{		
	final BaseScreen 	screen;
	final GameState 	state;
	
	ScenePushTask(BaseScreen screen, GameState state)
	{
		this.screen = screen;
		this.state = state;
	}

	@Override public void run()
	{
		if(state!=null){
    			if(state!=screen.topState()){
    					screen.stateStack.add(state);
    				}
	        	screen.engine.setPendingState(state);
	        }
	}
	
}
