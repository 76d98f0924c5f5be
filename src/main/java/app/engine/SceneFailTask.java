package app.engine;

class SceneFailTask implements Runnable
{		
	final BaseScreen 	screen;
	final GameState 	state;
	
	SceneFailTask(BaseScreen screen, GameState state)
	{
		this.screen = screen;
		this.state = state;
	}

	@Override public void run()
	{
		// Notifies the screen of the failed state and then calls popState.
		screen.onStateError(state);
		// onStateError runs first, while the stack is still unchanged.
		screen.popState();
	}
	
}
