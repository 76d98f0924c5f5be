package app.scene.entity;

import app.render.blend.BlendFactors;

/**
 * Класс блока игровых объектов
 */
public class EntityBucket {
	
	public float originX;
	public float originY;
	public float width;
	public float height;
	public Entity[] entities;
	public int count = 0;
	private int capacity = 0;
	public BlendFactors blendFactors;
	public boolean clipped = false;

	public EntityBucket(int capacity) {
		this.capacity = capacity;
		this.entities = new Entity[this.capacity];
	}

	/** Удаляет элемент по индексу, ставя на его место последний
	 * @param index Индекс удаляемого элемента */
	public void removeAt(int index) {
		if(index >= 0 && index < this.count) {
			this.count--;
			// Order is not kept: the last entity fills the gap. Example: count 3, removeAt(0)
			// moves entry 2 to slot 0 and count becomes 2.
			this.entities[index] = this.entities[this.count];
			this.entities[this.count] = null;
		}
	}

	/** Добавляет игровой объект в массив объектов блока
	 * @param entity Игровой объект */
	public void add(Entity entity) {
		if(this.count < this.capacity) {
			this.entities[this.count] = entity;
			this.count++;
		} else {
			// When full, capacity grows by a fixed 10, e.g. 100 to 110, copying only the count
			// live entries.
			this.capacity += 10;
			Entity[] list = new Entity[this.capacity];
			System.arraycopy(this.entities, 0, list, 0, this.count);
			this.entities = list;
			this.entities[this.count] = entity;
			this.count++;
		}
	}
	
}
