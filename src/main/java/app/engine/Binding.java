/*
 * Holds the engine config and root screen that bind stores for subclasses.
 */
package app.engine;

public abstract class Binding {
	
	public EngineConfig config;
	public BaseScreen baseScreen;
	
	void bind(EngineConfig config, BaseScreen baseScreen)
	{
		this.config = config;
		this.baseScreen = baseScreen;
	}
	
}
