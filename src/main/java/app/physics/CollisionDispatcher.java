package app.physics;

import app.physics.collision.BoxBoxHandler;
import app.physics.collision.CapsuleHandler;
import app.physics.collision.CircleBoxHandler;
import app.physics.collision.CircleCircleHandler;
import engine.shape.BoxShape;
import engine.shape.CapsuleShape;
import engine.shape.CircleShape;
import java.util.HashMap;

/**
 * Routes a pair of colliders to the listener registered for their two shape classes, using a
 * square table indexed by the solver index each class is given.
 */
public class CollisionDispatcher {
	private ContactListener[][] handlers = new ContactListener[0][0];
	private HashMap<Class<? extends Collider>, Integer> classIndex = new HashMap();
	private int classCount = 0;
	
	/**
	 * Grows the table to (minSize+1) square so index minSize is valid; existing entries keep their
	 * positions, new cells start null.
	 */
	private void growTable(int minSize)
	{
		if (handlers.length <= minSize)
		{
			ContactListener[][] oldTable = handlers;
			handlers = new ContactListener[minSize+1][minSize+1]; // Expand and initialize to null
			
			// Copy over old values
			for (int i = 0; i < oldTable.length; i++)
			{
				for (int j = 0; j < oldTable[i].length; j++)
				{
					handlers[i][j] = oldTable[i][j];
				}
			}
		}
	}
	
	public void dispatch(Collider a, Collider b, PointPool pointPool)
	{
		// Get shape index
		int ia = a.getSolverIndex();
		int ib = b.getSolverIndex();
		
		// Validate index is within array bounds and not null
		int maxIndex = handlers.length;
		// Colliders whose class was never registered keep an index outside the table and are
		// silently skipped rather than throwing.
		if (ia >= 0 && ia < maxIndex && ib >= 0 && ib < maxIndex)
		{
			if (handlers[ia][ib] != null)
			{
				handlers[ia][ib].handleContact(a, b, pointPool); // Call listener
			}
		}
	}
	
	/**
	 * Both collider classes must already be registered, otherwise the listener is dropped. A later
	 * listener for the same pair replaces the earlier one.
	 */
	public void register(ContactListener listener)
	{
		Class<?> typeA = listener.getColliderTypeA();
		Class<?> typeB = listener.getColliderTypeB();
		
		if (classIndex.containsKey(typeA) && classIndex.containsKey(typeB))
		{
			// Get shape index from class type
			int ia = classIndex.get(typeA);
			int ib = classIndex.get(typeB);
			
			handlers[ia][ib] = listener; // Store listener
			
			// Storing both orders lets dispatch find the listener whichever collider comes first;
			// a same-class pair needs only one cell.
			if (ia != ib)
			{
				handlers[ib][ia] = listener; // Listen for reverse if shape is different
			}
		}
	}
	
	// Indexes are handed out in registration order
	public void registerShapeClass(Class<? extends Collider> classType)
	{
		// Registering a class twice is a no-op, so indices stay stable once handed out.
		if (classIndex.containsKey(classType) == false)
		{
			// Register a new shape class
			classIndex.put(classType, classCount);
			classCount++;
			
			// Expand handlers array
			growTable(classCount-1);
		}
	}
	
	public boolean tryAssignIndex(Collider collider)
	{
		// Matches the exact runtime class only; subclasses of a registered class are not found.
		if (classIndex.containsKey(collider.getClass()))
		{
			collider.setSolverIndex(classIndex.get(collider.getClass()));
			return true;
		}
		
		return false;
	}

	public CollisionDispatcher() {
		// Register shape classes
		registerShapeClass(CircleShape.class);
		registerShapeClass(BoxShape.class);
		registerShapeClass(CapsuleShape.class);
		
		// Register handlers
        register(new BoxBoxHandler());
        register(new CircleCircleHandler());
        register(new CircleBoxHandler());
        register(new CapsuleHandler());
	}
	
}
