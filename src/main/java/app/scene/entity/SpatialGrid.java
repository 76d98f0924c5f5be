/*
 * Holds entities in an array of buckets indexed by group number, together with the level's scene
 * elements, a camera and an optional behavior. Each update runs entities that are not culled,
 * checks their positions against the world bounds and removes culled ones from their bucket. After
 * all buckets, the behavior and then the camera are advanced. Reset and resize rebuild the buckets
 * empty, each with starting capacity 100.
 */
package app.scene.entity;

import app.behavior.Behavior;
import app.engine.Camera;
import app.engine.EngineConfig;
import app.math.MathUtils;
import app.render.blend.BlendFactors;

import java.util.ArrayList;

/**
 * Класс управления игровыми объектами. Распределяет их по блокам согласно номеру группы
 */
public class SpatialGrid {
	
	/**
	 * Bucket index is the entity group clamped into the array range.
	 */
	public EntityBucket[] buckets = new EntityBucket[1];
	public Camera camera;
	public Behavior behavior = null;
	public ArrayList<SceneElement> elements = new ArrayList<SceneElement>();
	private EngineConfig game;
	
	public SpatialGrid(EngineConfig game) {
		this.game = game;
		this.camera = new Camera();
		this.reset();
	}

	/** Сброс */
	public void reset() {
		// Collapses to one empty bucket, dropping all entities, then resets the behavior and
		// clears the elements.
		this.buckets = new EntityBucket[1];
		for(int i = 0; i < this.buckets.length; i++) {
			this.buckets[i] = new EntityBucket(100);
		}
		if(this.behavior != null) {
			this.behavior.reset();
		}
		this.elements.clear();
	}
	
	/** Обновляет состояние игровых объектов
	 * @param delta Прошедшее время */
	public void update(double delta) {
		for(int bucket = 0; bucket < this.buckets.length; bucket++) {
			for(int i = 0; i < this.buckets[bucket].count; i++) {
				if(this.buckets[bucket].entities[i].flags.culled == false) {
					// Only entities whose shadowed flag is set run their update.
					if(this.buckets[bucket].entities[i].flags.shadowed == true) {
						this.buckets[bucket].entities[i].update(delta);
					}
					Bounds bounds = this.game.bounds;
					// Each axis is tested separately; an entity outside the box on any axis is
					// passed to sceneController.addEntity, which acts only while attached is
					// false.
					if(bounds.active == true) {
						if(this.buckets[bucket].entities[i].flags.culled == false && (this.buckets[bucket].entities[i].position.values[0] < bounds.min.values[0] || this.buckets[bucket].entities[i].position.values[0] > bounds.max.values[0])) {
							this.game.sceneController.addEntity(this.buckets[bucket].entities[i]);
						}
						if(this.buckets[bucket].entities[i].flags.culled == false && (this.buckets[bucket].entities[i].position.values[1] < bounds.min.values[1] || this.buckets[bucket].entities[i].position.values[1] > bounds.max.values[1])) {
							this.game.sceneController.addEntity(this.buckets[bucket].entities[i]);
						}
						if(this.buckets[bucket].entities[i].flags.culled == false && (this.buckets[bucket].entities[i].position.values[2] < bounds.min.values[2] || this.buckets[bucket].entities[i].position.values[2] > bounds.max.values[2])) {
							this.game.sceneController.addEntity(this.buckets[bucket].entities[i]);
						}
					}
				} else {
					// Clearing attached lets the entity be added again later.
					this.buckets[bucket].entities[i].attached = false;
					this.buckets[bucket].removeAt(i);
					// removeAt moves the last entity into slot i, so i is revisited. Example:
					// count 5, culled at 1, entity 4 moves to 1, count becomes 4, index 1 is
					// checked again.
					i--;
				}
			}
		}
		if(this.behavior != null) {
			this.behavior.update(delta);
		}
		this.camera.update(delta);
	}
	
	/** Изменит количество блоков
	 * @param count Новое количество блоков */
	public void resize(int count) {
		// Accepts 0 to 511; the new buckets are empty, so entities in the old ones are discarded.
		if(count < 0 || count >= 512) {
			return;
		}
		this.buckets = new EntityBucket[count];
		for(int i = 0; i < this.buckets.length; i++) {
			this.buckets[i] = new EntityBucket(100);
		}
	}
	
	/** Установит режим смешивания блока
	 * @param index Индекс блока
	 * @param blendFactors Множители смешивания */
	public void setBucketBlendFactors(int index, BlendFactors blendFactors) {
		if(index < 0 || index >= this.buckets.length) {
			return;
		}
		this.buckets[index].blendFactors = blendFactors;
	}
	
	/** Добавит объект в сетку
	 * @param entity Игровой объект */
	public void add(Entity entity) {
		// Entities already marked attached are skipped.
		if(entity.attached == false) {
			// Example: group 7 with 4 buckets goes to bucket 3; group -2 goes to bucket 0.
			int bucket = MathUtils.clamp(entity.group, 0, this.buckets.length - 1);
			this.buckets[bucket].add(entity);
		}
	}
	
	/** Добавит игровой элемент */
	public void addElement(SceneElement element) {
		this.elements.add(element);
	}
	
	/** Установит поведение для игровых объектов
	 * @param behavior Параметры поведения */
	public void setBehavior(Behavior behavior) {
		this.behavior = behavior;
	}
	
	/** Найдёт и вернёт набор обектов по классу
	 * @param cls Класс объекта */
	public Entity[] findByClass(Class<? extends Entity> cls) {
		ArrayList<Entity> matches = new ArrayList<Entity>();
		for(int bucket = 0; bucket < this.buckets.length; bucket++) {
			for(int i = 0; i < this.buckets[bucket].count; i++) {
				// Exact class match; subclasses of cls are not included.
				if(this.buckets[bucket].entities[i].getClass() == cls) {
					matches.add(this.buckets[bucket].entities[i]);
				}
			}
		}
		if(matches.size() > 0) {
			Entity[] res = new Entity[matches.size()];
			matches.toArray(res);
			return res;
		}
		// Returns null rather than an empty array when nothing matches.
		return null;
	}

	/** Возвращает число объектов в сетке */
	public int count() {
		// Sums the live counts of all buckets.
		int count = 0;
		for(int i = 0; i < this.buckets.length; i++) {
			count += this.buckets[i].count;
		}
		return count;
	}
	
}
