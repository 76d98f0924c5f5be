/*
 * Growable array of colliders with a public size and items array; when full it grows by ten slots
 * at a time.
 */
package app.physics;

public class ColliderList{

	public int size = 0;
	private int capacity = 0;
	public Collider[] items = null;

	public ColliderList(int size){
		this.capacity = size;
		items = new Collider[capacity];
	}

	public void clear(){
		for (int i = 0; i < size; i++){
			items[i] = null;
		}
		size = 0;
	}

	/**
	 * Unordered removal: the last element moves into the hole, so other items' indices can change;
	 * out-of-range indices are ignored.
	 */
	public void removeAt(int index){
		if (index >= 0 && index < size) {
			size--;
			items[index] = items[size];
			items[size] = null;
		}
	}

	public void add(Collider item) {
		if (size < capacity) {
			// Add item to current capacity
			items[size] = item;
			size++;
		} else {
			// Increase capacity
			capacity += 10;
			var newArray = new Collider[capacity];
			System.arraycopy(items, 0, newArray, 0, size);
			// Add the new item
			items = newArray;
			items[size] = item;
			size++;
		}
	}

}
