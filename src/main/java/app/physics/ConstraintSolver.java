/*
 * Owns the live contact constraints and recycles them through a singly linked free list threaded
 * by nextFree, so reused constraints need no new allocation. Pairs enter through obtain and leave
 * through release, releaseAll, removeEmpty or removeSleeping, each of which pushes them back onto
 * the free list. The per-step passes (resetPoints, solveAll, updateLimits, solveVelocities) loop
 * over every live constraint.
 */
package app.physics;

public class ConstraintSolver {

	private ContactConstraintList  constraints = new ContactConstraintList(30);
	private ContactConstraint freeList;

	public ConstraintSolver(){
		// Initialize a free list of constraints so it can reuse objects between collision detection steps.
		// This is done to avoid allocating new constraints every possible contact
		for(int i = 0; i < 100; ++i){
			// Each new constraint links to the previous head, building a 100-entry chain.
			freeList = new ContactConstraint(freeList);
		}
	}

	public ContactConstraint obtain(Collider a, Collider b, RigidBody ra, RigidBody rb, boolean forcedSensor) {

		// Lookup is by ordered pair, so (b, a) does not match an existing (a, b) constraint; the
		// search also runs before the null-body check.
		for(int i = 0; i < constraints.size; ++i){
			if((constraints.items[i].colliderA == a && constraints.items[i].colliderB == b)){
				return constraints.get(i);
			}
		}
		
		if (ra == null && rb == null){
			return null;
		}
		
		// get an existing constraint from the free list
		if(freeList == null){
			// When the pool is exhausted, one fresh constraint is allocated instead of failing.
			freeList = new ContactConstraint(freeList);
		}
		var cc = freeList;
		freeList = freeList.nextFree;
		cc.nextFree = null;

		// populate the constraint
		cc.setup(a, b, ra, rb, forcedSensor);
		constraints.add(cc);
		
		return cc;
	}
	
	public void releaseAll(){
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].nextFree = freeList;
			freeList = constraints.get(i);
		}
		constraints.clear();
	}
	
	public void release(ContactConstraint con){
		if(con == null){
			return;
		}
		// Constraints that still hold points are left in place.
		if(con.points.count == 0){
			con.resetCounter();
			constraints.remove(con);
			con.nextFree = freeList;
			freeList = con;
		}
	}
	
	public void resetPoints() {
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].points.reset();
		}
	}
	
	public void solveAll() {
		if(!SimulationSettings.debugMode){
			return;
		}
		// Clear, collect, then resolve the joints' contacts
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].prepareJoints();
		}
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].warmStart();
		}
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].finishJoints();
		}
	}
	
	public void removeEmpty() {
		for(int i = 0; i < constraints.size; ++i){
			if(constraints.items[i].points.count == 0){
				constraints.items[i].endContact();
				constraints.items[i].resetCounter();
				constraints.items[i].nextFree = freeList;
				freeList = constraints.items[i];
				// removeAt swaps the last constraint into slot i, so i is decremented to examine
				// the moved entry.
				constraints.removeAt(i);
				--i;
			}
		}
	}
	
	public void removeSleeping() {
		for(int i = 0; i < constraints.size; ++i){
			if(constraints.items[i].colliderA.body.flags.sleeping || constraints.items[i].colliderB.body.flags.sleeping){
				constraints.items[i].endContact();
				constraints.items[i].resetCounter();
				constraints.items[i].nextFree = freeList;
				freeList = constraints.items[i];
				constraints.removeAt(i);
				--i;
			}
		}
	}
	
	public boolean updateLimits() {
		for(int i = 0; i < constraints.size; ++i){
			constraints.items[i].applyLimits();
		}
		return true;
	}
	
	public boolean solveVelocities() {
		var c = 0;
		for(int i = 0; i < constraints.size; ++i){
			c += constraints.items[i].applyImpulses();
		}
		// True means no point needed a normal response in this pass.
		return c == 0;
	}

}
