package app.physics;

import app.math.Vec3;

public class SimulationSettings {
	// Maximum number of iterations to solve contact velocities
	public static int maxIterations = 7;
	
	// Maximum number of limit update iterations
	public static int subSteps = 1;
	
	// Multiplier applied to the y component of gravity
	public static float gravityScale = -1.0f;
	public static float awakeTime = 0.1f;
	
	public static float maxSpeed = 50.0f;
	
	public static boolean debugMode = false;
	
	public boolean collisionsEnabled = true;
	public boolean solverEnabled = true;
	public boolean islandsEnabled = true;
	public boolean projectilesEnabled = true;
	public boolean particlesEnabled = true;
	public boolean gravityEnabled = true;
    public boolean rotationEnabled = false;
    public boolean sleepAwake = false;
	
	public int cleanupSteps = 5;
	
	public Vec3 gravity;
	
	float worldScale = 1000f;
	
	public boolean fixedTimestep = false;
	
	// Collision groups
	int shapeCount = 6;
	/**
	 * Sized from shapeCount at construction; call resize after changing shapeCount so these match.
	 */
	boolean[][] collisionPairs = new boolean[shapeCount][shapeCount]; // Group pairs to test collisions between
	boolean[][] pairFlags = new boolean[shapeCount][shapeCount]; // Per pair flag passed to the contact graph

	// Initial capacity of each shape group
	int[] groupCapacities = {50, 50, 50, 50, 50, 50};
	
	// Shape groups tested by each particle/projectile group
	int groupCount = 2;
	boolean[][] groupPairs = new boolean[groupCount][shapeCount];
	
	int solverIterations = 7;
	int solverPasses = 1;
	
	public SimulationSettings()
	{
		// Default gravity is (0, -1000, 0) with the default worldScale and gravityScale.
		gravity = new Vec3(0, worldScale*gravityScale, 0);
	}
	
	public int getGroupCount()
	{
		return groupCount;
	}
	
	public void setGravity(float x, float y, float z)
	{
		gravity.set(x, y*gravityScale, z);
	}
	
	/**
	 * A non-positive count keeps the current shapeCount but still clears every pair table and
	 * resets capacities to 50.
	 */
	public void resize(int shapeCount)
	{
		// Allow resizing to be optional
		if (shapeCount > 0)
		{
			this.shapeCount = shapeCount;
		}
		
		// Solver settings
		collisionPairs = new boolean[this.shapeCount][this.shapeCount];
		pairFlags = new boolean[this.shapeCount][this.shapeCount];
		
		groupCapacities = new int[this.shapeCount];
		for (int i = 0; i < groupCapacities.length; i++)
		{
			groupCapacities[i] = 50;
		}
		
		// Particle collision settings
		groupPairs = new boolean[groupCount][this.shapeCount];
	}
	
	/**
	 * Pairs are stored only in the given order; collideGroups reads only cells with A <= B, so
	 * marking (2,1) has no effect.
	 */
	public void markPair(int collidesA, int collidesB, boolean snapPositions)
	{
		// Check bounds
		if (collidesA >= 0 && collidesB >= 0 && collidesA < collisionPairs.length && collidesB < collisionPairs.length)
		{
			// Mark collision flag
			collisionPairs[collidesA][collidesB] = true;
			
			if (snapPositions)
			{
				pairFlags[collidesA][collidesB] = true;
			}
		}
	}
	
	/**
	 * Resets all particle pair flags; call setPairEnabled again afterwards.
	 */
	public void setGroupCount(int groupCount)
	{
		if (groupCount > 0)
		{
			this.groupCount = groupCount;
		
			groupPairs = new boolean[this.groupCount][this.shapeCount];
		}
	}
	
	public void setPairEnabled(int particleType, int shapeType, boolean enable)
	{
		if (particleType >= 0 && particleType < groupPairs.length && shapeType >= 0 && shapeType < groupPairs[particleType].length)
		{
			groupPairs[particleType][shapeType] = enable;
		}
	}
}
