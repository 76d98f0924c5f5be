package app.engine;

/**
 * Controls the simulation step timing parameters.
 */
public class TimingConfig {
    /** EMA smoothing factor for measured frame times (0-1). Lower = smoother. */
    public double smoothingFactor = 0.1;
    /** Maximum accepted single frame time in seconds before falling back to default */
    public double maxStep = 0.2;
    /** Default simulation step length in seconds */
    public double defaultStep = 0.02;
}
