package app.engine;

import java.util.Random;

/**
 * Wrapper for random number generator.
 */
public class RandomSource {
	private static volatile RandomSource instance;
	private Random random;
	
	private RandomSource() {
		random = new Random();
	}

	/**
	 * Gets singleton instance of random number generator.
	 * 
	 * @return Random number source. 
	 */
	public static RandomSource getInstance() {
		// Fast path skips the lock once the instance exists; the second null check inside the lock
		// stops two threads each creating an instance.
		if (instance != null) return instance;
		synchronized (RandomSource.class) {
			if (instance == null) {
				instance = new RandomSource();
			}
		}
		return instance;
	}

	/**
	 * Generates new random integer.
	 * 
	 * @param bound If positive, integer range
	 * 
	 * @return Random integer.
	 * 
	 * @see Random.nextInt
	 */
	public int nextInt(int bound) {
		// Throws IllegalArgumentException when bound is zero or negative; for a positive bound the
		// result lies in [0, bound).
		return random.nextInt(bound);
	}
	
	/**
	 * Returns wrapped random number generator.
	 * 
	 * @return Random number generator.
	 */
	public Random getRandom() {
		// Returns the shared generator itself, so draws made through it advance the same sequence
		// as this wrapper.
		return random;
	}
	
	/**
	 * Generates next boolean value.
	 * 
	 * @return Random boolean value.
	 * 
	 * @see Random.nextBoolean
	 */
	public boolean nextBoolean() {
		return random.nextBoolean();
	}

	/**
	 * Generates next random float value within [-1.0f, +1.0f) interval.
	 * 
	 * @return Random float.
	 * 
	 * @see Random.nextFloat
	 */
	public float nextSignedFloat() {
		// Maps [0, 1) onto [-1, 1): 0.0 gives -1.0, 0.75 gives 0.5.
		return 2.0f * random.nextFloat() - 1.0f;
	}

	/**
	 * Generates next random double value.
	 * 
	 * @return Random double.
	 * 
	 * @see Random.nextDouble
	 */
	public double nextDouble() {
		return random.nextDouble();
	}

	/**
	 * Generates next random float value within [0.0f, +1.0f) interval.
	 * 
	 * @return Random float.
	 * 
	 * @see Random.nextFloat
	 */
	public float nextFloat() {
		return random.nextFloat();
	}
}
