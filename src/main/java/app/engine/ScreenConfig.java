/*
 * Defaults: a 1080 × 1920 design size, seven sound streams, debug on and tilt off.
 */
package app.engine;

public class ScreenConfig {
   public int designWidth = 1080;
   public boolean debug = true;
   public int soundStreams = 7;
   public int designHeight = 1920;
   public boolean tiltEnabled = false;

}
