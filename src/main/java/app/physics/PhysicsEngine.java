package app.physics;

import android.app.Activity;
import android.util.Log;
import app.game.projectile.Projectile;
import app.game.projectile.ProjectileList;
import app.game.projectile.ProjectileManager;
import app.math.Vec3;
import d.a.a.d.particle.Particle;
import d.a.a.d.particle.ParticleStack;
import d.a.a.d.particle.ParticleSystem;
import app.scene.entity.Entity;
import app.scene.entity.EntityListener;

/*
 *  Name			: PhysicsEngine
 *  Type			: Class
 *  Description		: Calculates forces, positions and collisions between entities
 *  					in the current application scene.
 */
public class PhysicsEngine {
	private Activity activity;
	private SimulationSettings settings;
	private CollisionDispatcher handlerRegistry;
	private ProjectileManager projectiles;
	private ParticleSystem effects;
	
	private BodyList bodies = new BodyList(100);
	private ConstraintSolver contactManager = new ConstraintSolver();
	private ColliderList staticShapes = new ColliderList(100);
	/**
	 * One collider list per shape group; its length follows settings.shapeCount and is rebuilt by
	 * setSettings.
	 */
	private ColliderList[] shapeGroups;
	/**
	 * Cursor state for advanceCursor, kept across steps so cleanup resumes where it stopped.
	 */
	private int typeCursor = 0;
	private int shapeCursor = 0;
	/**
	 * Reused every step to avoid allocating a vector per body.
	 */
	private Vec3 scratchVector = new Vec3();
	
	public PhysicsEngine(Activity activity, SimulationSettings settings, ProjectileManager projectiles, ParticleSystem effects)
	{
		// Create collision event registry
		this.handlerRegistry = new CollisionDispatcher();
		
		this.activity = activity;
		this.settings = settings;
		this.projectiles = projectiles;
		this.effects = effects;
		
		this.shapeGroups = new ColliderList[settings.shapeCount];
		
		for (int i = 0; i < shapeGroups.length; i++)
		{
			shapeGroups[i] = new ColliderList(settings.groupCapacities[i]);
		}
	}

    /**
     * Collide pairs of colliders from the two groups
     * @param snapPositions - Flag passed on to the contact graph
     */
	private void collidePairs(ColliderList groupA, ColliderList groupB, boolean snapPositions)
	{
		// Each group pair is visited once by collideGroups, and within a pair every A collider is
		// tested against every B collider; a group paired with itself tests each two of its
		// colliders once, not in both orders.
		for (int i = 0; i < groupA.size; i++) // Iterate A contact points
		{
			Collider colliderA = groupA.items[i]; // Current collider from group A
			
			// Continue if the entity is active
            Entity bodyA = colliderA.body;
			if (bodyA != null && bodyA.flags.active && colliderA.enabled)
			{
                RigidBody manifoldA = bodyA.getMaterial();
				
				for (int j = (groupA == groupB) ? i + 1 : 0; j < groupB.size; j++) // Iterate B contact points
				{
					Collider colliderB = groupB.items[j]; // Current collider from group B
					
					// Continue if the entity is active
                    Entity bodyB = colliderB.body;
					if (bodyB != null && bodyB.flags.active && colliderB.enabled)
					{
                        RigidBody manifoldB = bodyB.getMaterial();
						
						// Two colliders on the same entity never collide with each other.
						if (bodyA != bodyB) // Not self check
						{
							// Create a contact constraint if needed
							ContactConstraint contact = contactManager.obtain(colliderA, colliderB, manifoldA, manifoldB, snapPositions);
							if (contact != null)
							{
								contact.updateContact(handlerRegistry);
								
								// Contacts that yield no points are returned at once so the graph
								// only holds touching pairs.
								if (contact.hasPoints() == false)
								{
									// No points were created, so free the contact
									contactManager.release(contact);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Test live particles against the shape groups they are paired with
	 * and report touches to the entity's listener
	 * @param layers - Particle stacks, one per particle group
	 */
	private void dispatchEvents(ParticleStack[] layers)
	{
		Particle particle;
		
		for (int i = 0; i < layers.length; i++)
		{
			for (int j = 0; j < layers[i].size; j++)
			{
				// Get particle
				particle = layers[i].items[j];
				
				// Skip particles that are being removed or are not live
				if (particle.status.finished || particle.status.enabled == false)
				{
					continue;
				}
				
				// groupPairs row i selects which shape groups particles of layer i are tested
				// against; the number of layers must not exceed groupCount.
				for (int k = 0; k < settings.groupPairs[i].length; k++) // Iterate from the first to last list of entities
				{
                    if (settings.groupPairs[i][k])
                    {
                        for (int l = 0; l < shapeGroups[k].size; l++) // Iterate from the first to last list of entities
                        {
                            Collider collider = shapeGroups[k].items[l];

                            if (collider.body.flags.active && collider.enabled && collider.containsPoint(particle.position, particle.value) )
                            {
                                EntityListener listener = collider.body.listener;
                                if (listener != null) {
                                    // Send entities to EventListener
                                    listener.onParticleHit(particle, collider);
                                }
                            }
                        }
                    }
				}
			}
		}
	}
	
	/**
	 * Test live projectiles against the shape groups they are paired with,
	 * report hits and destroy projectiles that hit a non-sensor collider
	 * @param lists - Projectile lists, one per projectile group
	 */
	private void dispatchProjectiles(ProjectileList[] lists)
	{
		Projectile particle;
		
		for (int i = 0; i < lists.length; i++)
		{
			for (int j = 0; j < lists[i].size; j++)
			{
				// Get particle
				particle = lists[i].items[j];
				
				// Skip particles that are being removed or are not live
				if (particle.state.removed || particle.state.active == false)
				{
					continue;
				}
				
				for (int k = 0; k < settings.groupPairs[i].length; k++) // Iterate from the first to last list of entities
				{
					if (settings.groupPairs[i][k])
					{
						for (int l = 0; l < shapeGroups[k].size; l++) // Iterate from the first to last list of entities
						{
							Collider collider = shapeGroups[k].items[l];
							
							// A projectile is tested as the segment from its start to end position
							// for this step.
							if (collider.body.flags.active && collider.enabled && collider.overlaps(particle.position, particle.startPosition) )
							{
								EntityListener listener = collider.body.listener;
								if (listener != null) {
									// Send entities to EventListener
									listener.onProjectileHit(particle, collider);
								}
								
								// Sensors report the hit but let the projectile continue; any
								// other collider destroys it.
								if (collider.sensor == false)
								{
									// Remove the particle from its processor
									particle.resolveImpact();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Walks the shape groups a few colliders per step and drops colliders of removed bodies
	 */
	private void advanceCursor()
	{
		// Does at most cleanupSteps units of work per call; moving to the next group or wrapping
		// round also uses a unit.
		int i = 0;
		while (i < settings.cleanupSteps)
		{
			i++;
			
			if (typeCursor < shapeGroups.length)
			{
				if (shapeCursor < shapeGroups[typeCursor].size)
				{
					if (shapeGroups[typeCursor].items[shapeCursor].body.flags.culled == false)
					{
						shapeCursor++;
					}
					else
					{
						// removeAt leaves shapeCursor unchanged so the item shifted into this slot
						// is examined on the next unit.
						shapeGroups[typeCursor].removeAt(shapeCursor);
					}
				}
				else
				{
					typeCursor++;
					shapeCursor = 0;
				}
			}
			else
			{
				typeCursor = 0;
				shapeCursor = 0;
			}
		}
	}
	
	/**
	 * Generate collision points between the paired shape groups
	 */
	private void collideGroups()
	{
		// iterate collision pairs
		for (int i = 0; i < shapeGroups.length; i++) // Iterate from the first to last list of shapes
		{
			// j starts at i so each unordered pair of groups, including a group with itself, is
			// collided once.
			for (int j = i; j < shapeGroups.length; j++) // Iterate from the first to last list of shapes
			{
				if (settings.collisionPairs[i][j])
				{
					collidePairs(shapeGroups[i], shapeGroups[j], settings.pairFlags[i][j]);
				}
			}
		}
	}
	
	/**
	 * Memory management
	 * Reset references and counters for all managed lists
	 */
	public void reset()
	{
		bodies.clear();
		
		for (int i = 0; i < shapeGroups.length; i++) // Clear all entities
		{
			shapeGroups[i].clear();
		}
		
		contactManager.releaseAll();
	}
	
	/**
	 * Advance the simulation
	 * @param timeDelta - Delta since last step
	 */
	public void step(double timeDelta)
	{
		// Execute physics
		try
		{
			// Removed bodies are dropped here; i is decremented because removeAt moves the last
			// body into slot i.
			for (int i = 0; i < bodies.count; i++)
			{
				// Object has been deleted
				if (bodies.items[i].body.flags.culled)
				{
					bodies.removeAt(i);
					i--;
					continue;
				}
				
				// Cached so later passes this step use the same simulated flag even if the entity
				// changes it meanwhile.
				bodies.items[i].simulated = bodies.items[i].body.flags.enabled; // Cache to check collisions
				
				if (bodies.items[i].simulated)
				{
					bodies.items[i].update(timeDelta);
					
					// Update listener
					if (bodies.items[i].body.listener != null)
					{
                        bodies.items[i].body.listener.onUpdate(timeDelta);
					}
					
					// Apply force to velocity
					bodies.items[i].velocity.addScaled(bodies.items[i].force, (float)timeDelta);
					
					// Apply gravity to active, non-root bodies
					if (bodies.items[i].active && settings.gravityEnabled && bodies.items[i].isRoot == false)
					{
						// Awake bodies under fixedTimestep get half gravity independent of mass;
						// others get gravity scaled by gravityFactor.
						if (settings.fixedTimestep && bodies.items[i].isAwake())
						{
							bodies.items[i].velocity.addScaled(settings.gravity, 0.5f*(float)timeDelta);
						}
						else
						{
							bodies.items[i].velocity.addScaled(settings.gravity, bodies.items[i].gravityFactor*(float)timeDelta);
						}
					}
				}
				// Entity no longer has a RigidBody
				else if (bodies.items[i].body.getMaterial() == null)
				{
					bodies.removeAt(i);
					i--;
				}
			}
			
			if (settings.solverEnabled)
			{
				// Stops early once the contact graph reports the velocities solved.
				for (int i = 0; i < SimulationSettings.maxIterations; i++)
				{
					if (contactManager.solveVelocities())
					{
						break;
					}
				}
			}
			
			contactManager.removeSleeping();
			
			// Apply impulses
			for (int i = 0; i < bodies.count; i++)
			{
				// Object has been removed or is not simulated, so continue
				if (bodies.items[i].body.flags.culled || bodies.items[i].simulated == false)
				{
					continue;
				}
				
				scratchVector.setZero(); // Reset scratch vector
				// Child bodies move with the summed velocity of themselves and their parent
				// islands.
				bodies.items[i].addVelocityTo(scratchVector, 0); // Sum velocities up the parent chain
				bodies.items[i].position.addScaled(scratchVector, (float)timeDelta); // Move by the summed velocity
				
				if (settings.rotationEnabled)
				{
					bodies.items[i].rotation.addScaled(bodies.items[i].angularVelocity, (float)timeDelta);
				
                    if (settings.sleepAwake)
                    {
                    }
				}
			}
			
			if (settings.collisionsEnabled)
			{
				// Reset collision points in preparation for collision detection
				contactManager.resetPoints();
				
				// Generate collision points
				collideGroups();
				
				contactManager.removeEmpty();
			}
			
			if (settings.solverEnabled)
			{
				contactManager.solveAll();
				
				for (int i = 0; i < SimulationSettings.subSteps; i++)
				{
					if (contactManager.updateLimits())
					{
						break;
					}
				}
			}
			
			// Write solved state back to the bodies
			for (int i = 0; i < bodies.count; i++)
			{
				// Object has been removed or is not simulated, so continue
				if (bodies.items[i].body.flags.culled || bodies.items[i].simulated == false)
				{
					continue;
				}
				
				// Shift current position to previous
				bodies.items[i].body.scale.copyFrom(bodies.items[i].body.position);
				
				// Update position from solved position
				bodies.items[i].body.position.copyFrom(bodies.items[i].position);
				
				if (settings.rotationEnabled)
				{
					bodies.items[i].body.rotation.copyFrom(bodies.items[i].rotation);
				}
			}
			
			if (settings.projectilesEnabled && projectiles != null)
			{
				// Update projectiles
				projectiles.update(timeDelta);
				
				dispatchProjectiles(projectiles.buckets);
			}
			
			if (settings.particlesEnabled && effects != null)
			{
				dispatchEvents(effects.layers);
				
				// Update particles
				effects.update(timeDelta);
			}
			
			// Runs last so colliders of bodies removed this step are purged gradually over later
			// steps.
			advanceCursor();
		}
		catch (Exception e)
		{
			Log.w("PhysicsEngine", "Step aborted", e);
		}
	}

	/**
	 * Replace the settings and rebuild the shape groups
	 */
	public void setSettings(SimulationSettings settings)
	{
		this.settings = settings;
		
		// Re-initialize the shape group variables
		shapeGroups = new ColliderList[settings.shapeCount];
		
		for (int i = 0; i < shapeGroups.length; i++)
		{
			shapeGroups[i] = new ColliderList(settings.groupCapacities[i]);
		}
	}
	
	/**
	 * Add an entity to the simulation
	 */
	public void addEntity(Entity object)
	{
		Collider[] shapes = object.getColliders();
		
		for (int i = 0; i < shapes.length; i++)
		{
			if (shapes[i] != null && !isListed(shapes[i]))
			{
				// SphereShape colliders bypass the dispatcher and get no solver index; other
				// shapes are only grouped if their class is registered.
				if (shapes[i] instanceof SphereShape)
				{
					if (shapes[i].index >= 0)
					{
						if (shapes[i].index < shapeGroups.length)
						{
							// Add the shape to its group
							shapeGroups[shapes[i].index].add(shapes[i]);
						}
					}
				}
				else if (handlerRegistry.tryAssignIndex(shapes[i]))
				{
					// Shapes with a group index outside the group range are not added to any
					// group.
					if (shapes[i].index >= 0) // Could be out of bounds
					{
						if (shapes[i].index < shapeGroups.length)
						{
							// Add the shape to its group
							shapeGroups[shapes[i].index].add(shapes[i]);
						}
					}
				}
			}
		}
		
		RigidBody body = object.getMaterial();
		
		if (body != null && !isListed(body))
		{
			// Add the body to the master list
			bodies.add(body);
		}
	}
	
	/**
	 * A culled entity put back on the scene before the step dropped it is still listed; it keeps
	 * its one entry, so it is not integrated or collided twice.
	 */
	private boolean isListed(Collider shape)
	{
		for (int i = 0; i < shapeGroups.length; i++)
		{
			for (int j = 0; j < shapeGroups[i].size; j++)
			{
				if (shapeGroups[i].items[j] == shape)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isListed(RigidBody body)
	{
		for (int i = 0; i < bodies.count; i++)
		{
			if (bodies.items[i] == body)
			{
				return true;
			}
		}
		return false;
	}
}
