/*
 * Holds the solver's working copy of an entity's pose and velocities, plus its sleep timer and a
 * small fixed-size contact list. Each step, update reads the entity's pose and runs the sleep
 * countdown that setAwake starts. addVelocityTo and subtractVelocityFrom walk the parentIsland
 * chain. Contacts fill from slot zero through addContact, are emptied by clearContacts and checked
 * by resolveContacts.
 */
package app.physics;

import app.math.Vec3;
import app.scene.entity.Entity;

public class RigidBody {
	public Vec3 position = new Vec3();
	public Vec3 velocity = new Vec3();
	public Vec3 force = new Vec3();
	public Vec3 rotation = new Vec3();
	public Vec3 angularVelocity = new Vec3();
	public boolean active = true;
	public float mass = 1f;
	public boolean frictionEnabled = true;
	public boolean fixed = false;
	public float maxSpeedLimit = 100.0f;
	public Vec3 extents = new Vec3(1, 1, 1);
	public Entity body;
	public float gravityFactor = 1.0f;
	
	/**
	 * Velocity queries add this body's velocity and then every simulated parent's velocity up this
	 * chain.
	 */
	RigidBody parentIsland = null;
	boolean isRoot = false;
	private boolean wakePending = false;
	private boolean sleepPending = false;
	private boolean sleepTimerActive = false;
	/**
	 * Seconds left before the body stops counting as awake; starts at awakeTime when woken.
	 */
	private double sleepTimer = -1;
	/**
	 * When false, both velocity walks leave the vector untouched, both for this body and for the
	 * chain above it.
	 */
	boolean simulated = false;
	
	// Contact links
	private int contactCount = 0;
	/**
	 * Five slots; addContact ignores any contact beyond the fifth.
	 */
	private ConstraintPoint[] contactList = new ConstraintPoint[5];
	
	public RigidBody(Entity body)
	{
		this.body = body;
	}
	
	public RigidBody(Entity body, boolean isStatic)
	{
		this.body = body;
		this.isRoot = isStatic;
		if (isStatic)
		{
			// Static bodies get zero mass and are treated as roots, so the engine gives them no
			// gravity.
			mass = 0.0f;
		}
	}
	
	public void update(double delta)
	{
		// Latch the wake request for this step
		boolean wake = sleepPending = wakePending;
		
		// A pending wake resets the timer to awakeTime and consumes the request. Otherwise the
		// timer counts down, e.g. 0.1 with delta 0.016 first drops below zero on the seventh step.
		if (sleepTimerActive)
		{
			if (wake)
			{
				sleepTimer = SimulationSettings.awakeTime;
				wakePending = false;
			}
            else
            {
                // Countdown to sleep
                sleepTimer -= delta;

                if (sleepTimer < 0)
                {
                    // The parent chain's velocity is folded into this body's own velocity before
                    // detaching, so the inherited motion is kept.
                    if (parentIsland != null)
                    {
                        // Hand the velocity over to the parent and detach
                        parentIsland.addVelocityTo(velocity, 0);
                        parentIsland = null;
                    }

                    sleepTimerActive = false;
                }
            }
		}
		
		// Update physics engine with current state
		position.copyFrom(body.position);
		// The pose is reread from the entity at the start of every step; the engine writes the
		// solved pose back afterwards.
		rotation.copyFrom(body.rotation);
	}
	
	public void setVelocityXY(float x, float y)
	{
		// Only x and y change; z keeps its value.
		velocity.values[0] = x;
		velocity.values[1] = y;
	}
	
	public void addVelocityTo(Vec3 v, int depth)
	{
		if (simulated)
        {
            // Accumulate velocity
            v.add(velocity);

            if (parentIsland != null)
            {
                // The depth cap ends the walk after 21 bodies, so a chain that loops back on
                // itself still returns. With velocity (1,0,0) and parent velocity (0,2,0), v gains
                // (1,2,0).
                if (depth < 20)
                {
                    parentIsland.addVelocityTo(v, depth + 1);
                }
            }
        }
	}
	
	void addContact(ConstraintPoint contact)
	{
		// Add to next position in the array
		if (contactCount < contactList.length)
		{
			contactList[contactCount] = contact;
			contactCount++;
		}
	}
	
	public void setAwake(boolean awake)
	{
		// Passing false does nothing; a body only stops being awake when its timer runs out.
		if (awake)
		{
			wakePending = true;
			sleepTimerActive = true;
		}
	}
	
	public boolean isAwake()
	{
		return sleepTimerActive;
	}
	
	void clearContacts()
	{
		for (int i = 0; i < contactList.length; i++)
		{
			// Contacts fill from index zero, so the first empty slot ends the scan.
			if (contactList[i] != null)
			{
				contactList[i] = null;
			}
			else
			{
				break;
			}
		}
		
		contactCount = 0;
	}
	
	public void subtractVelocityFrom(Vec3 t, int depth)
	{
		if (simulated)
        {
            t.subtractVector(velocity);

            if (parentIsland != null)
            {
                if (depth < 20)
                {
                    parentIsland.subtractVelocityFrom(t, depth + 1);
                }
            }
        }
	}
	
	void resolveContacts()
	{
		if (contactCount > 0)
		{
			for (int i = 0; i < contactCount; i++)
			{
				if (contactList[i].solved)
				{
					for (int j = 0; j < contactCount; j++)
					{
						if (i != j)
						{
							// Signs must agree on every axis, and a zero counts as agreeing.
							if (contactList[i].scratch.values[0] * contactList[j].normal.values[0] >= 0 && contactList[i].scratch.values[1] * contactList[j].normal.values[1] >= 0 && contactList[i].scratch.values[2] * contactList[j].normal.values[2] >= 0)
							{
								// With scratch (0,1,0), impulseScale 0.5 and another contact's
								// normal (0,1,0) at depth 0.8, each axis gives 0.5 ≤ 0.8, so
								// commit runs. It can run once for each other contact that passes
								// this test.
								float ax = Math.abs(contactList[i].scratch.values[0] * contactList[i].impulseScale);
								float ay = Math.abs(contactList[i].scratch.values[1] * contactList[i].impulseScale);
								float az = Math.abs(contactList[i].scratch.values[2] * contactList[i].impulseScale);
								
								float bx = Math.abs(contactList[j].normal.values[0] * contactList[j].depth);
								float by = Math.abs(contactList[j].normal.values[1] * contactList[j].depth);
								float bz = Math.abs(contactList[j].normal.values[2] * contactList[j].depth);
								
								// Commit when no component of this contact exceeds the other's
								if (ax-bx <= 0 && ay-by <= 0 && az-bz <= 0)
								{
									contactList[i].commit();
								}
							}
						}
					}
				}
			}
		}
	}
}
