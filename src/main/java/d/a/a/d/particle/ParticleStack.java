/*
 * Array-backed stack of particles, used both as the free pool and as each layer's live list.
 */
package d.a.a.d.particle;

public class ParticleStack {

    public Particle[] items;

    public int size;
    private int capacity = 0;

    public ParticleStack(int initSize) {
        capacity = initSize;
        items = new Particle[capacity];
    }

    /**
     * Returns null when empty; the freed slot is cleared so the stack keeps no stale reference.
     */
    public Particle pop() {
        Particle item = null;

        if (size > 0) {
            size--;
            item = items[size];
            items[size] = null;
        }

        return item;
    }

    /**
     * Order is not kept, because the last item fills the gap. An index outside 0..size-1 is
     * ignored.
     */
    public void removeAt(int index) {
        if (index >= 0 && index < size) {
            size--;
            items[index] = items[size];
            items[size] = null;
        }
    }

    public void push(Particle item) {
        if (size < capacity) {
            items[size] = item;
            size++;
        } else {
            // Grows by 10 slots, e.g. a full stack of capacity 100 becomes 110.
            capacity += 10;
            Particle[] newItems = new Particle[capacity];
            System.arraycopy(items, 0, newItems, 0, size);
            items = newItems;
            items[size] = item;
            size++;
        }
    }

};
