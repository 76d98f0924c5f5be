package app.engine;

public class ScreenConfig {
   /**
    * Defaults describe a portrait design resolution.
    */
   public int designWidth = 1080;
   public boolean enableAudio = true;
   public int frameSkip = 7;
   public int designHeight = 1920;
   public boolean debugMode = false;

}
