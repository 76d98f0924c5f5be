/*
 * Growable array of contact constraints used by ConstraintSolver, growing ten slots at a time.
 * Both removal methods fill the hole with the last element, so order is not kept.
 */
package app.physics;

public class ContactConstraintList {

	public int size = 0;
	private int capacity = 0;
	public ContactConstraint[] items = null;
	
	public ContactConstraintList(int size){
		this.capacity = size;
		items = new ContactConstraint[capacity];
	}
	
	public ContactConstraint get(int index) {
		// Out-of-range indices return null instead of throwing.
		if(index < 0 || index >= size) {
			return null;
		}
		return items[index];
	}
	
	public void clear(){
    	for (int i = 0; i < size; i++){
    		items[i] = null;
    	}
    	size = 0;
	}
	
	public void add(ContactConstraint value) {
    	if (size < capacity){
    		// Add value to current capacity
    		items[size] = value;
    		size++;
    	} else {
    		// Increase capacity
    		capacity += 10;
    		var newArray = new ContactConstraint[capacity];
    		System.arraycopy(items, 0, newArray, 0, size);
    		// Add the new item
    		items = newArray;
    		items[size] = value;
    		size++;
    	}
	}
	
	public void removeAt(int index){
		if (index >= 0 && index < size) {
			size--;
			items[index] = items[size];
			items[size] = null;
		}
	}

	/**
	 * Removes only the first identical reference, compared with == rather than equals; an absent
	 * value changes nothing.
	 */
	public void remove(ContactConstraint value) {
		for(int i = 0; i < size; ++i) {
			if(items[i] == value) {
				--size;
				items[i] = items[size];
				items[size] = null;
				break;
			}
		}
	}
	
}
