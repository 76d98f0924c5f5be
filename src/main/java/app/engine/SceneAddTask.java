package app.engine;

class SceneAddTask implements Runnable
{		
	final BaseScreen 	screen;
	final GameState 	state;
	
	SceneAddTask(BaseScreen screen, GameState state)
	{
		this.screen = screen;
		this.state = state;
	}

	@Override public void run()
	{
		// Notifies the screen of the added state and then calls popState.
		screen.onStateAdded(state);
		screen.popState();
	}
	
}
