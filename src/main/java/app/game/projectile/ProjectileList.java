/*
 * Array-backed projectile list that ProjectileManager uses both as the free pool and as each
 * group's bucket; callers read items directly for indices below size.
 */
package app.game.projectile;

public class ProjectileList {

	public int size;
	private int capacity = 0;
	public Projectile[] items;
	
	public ProjectileList(int setCapacity) {
		capacity = setCapacity;
        items = new Projectile[this.capacity];
    }
	
	public void clear() {
		for (int i=0; i<size; i++) {
			items[i] = null;
		}
		size = 0;
	}
	
	/**
	 * Swaps the last element into the freed slot, so order is not kept; an index outside 0..size-1
	 * is ignored.
	 */
	public void removeAt(int index) {
        if (index >= 0 && index < size) {
            size--;
            items[index] = items[size];
            items[size] = null;
        }
    }
	
	public void add(Projectile value) {
        if (size < capacity) {
        	items[size] = value;
        	size++;
        }
        else {
            // extend capacity, copy old array into new extended one
            capacity += 10;
            Projectile[] newArray = new Projectile[capacity];
            System.arraycopy(items, 0, newArray, 0, size);
            items = newArray;
            
            items[size] = value;
            size++;
        }
    }
	
	public Projectile pop() {
        if (size > 0) {
            size--;
            Projectile value = items[size];
            items[size] = null;
            return value;
        }
        return null;
    }
}
