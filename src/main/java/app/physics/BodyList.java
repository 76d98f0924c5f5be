package app.physics;

public class BodyList {
	public int count = 0;
    private int capacity = 0;
	public RigidBody[] items;
	
	public BodyList(int capacity)
	{
		this.capacity = capacity;
		items = new RigidBody[this.capacity];
	}
	
	public void clear()
	{
		for (int i = 0; i < count; i++)
		{
			items[i] = null;
		}
		
		count = 0;
	}
	
	/**
	 * Remove the item at the index by moving the last item into its place
	 * @param index
	 */
	public void removeAt(int index)
	{
		// Order is not preserved; an out-of-range index is ignored.
		if (index >= 0 && index < count)
		{
			count--;
			items[index] = items[count];
			items[count] = null;
		}
	}

    /**
     * Append an item, growing the array by 10 when full
     */
	public void add(RigidBody item)
	{
        if (count < capacity)
        {
            items[count] = item;
            count++;
        }
        else
        {
            // Grows by 10, e.g. a full list of 100 becomes 110.
            capacity += 10;
            RigidBody[] aData = new RigidBody[capacity];
            System.arraycopy(items, 0, aData, 0, count);
            this.items = aData;
            items[count] = item;
            count++;
        }
	}
}
