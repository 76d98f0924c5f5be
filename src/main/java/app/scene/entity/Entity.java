package app.scene.entity;

import android.opengl.Matrix;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import app.math.Matrix4;
import app.math.Vec3;
import app.physics.Collider;
import app.physics.RigidBody;
import app.render.blend.ObjectState;

/**
 * Класс базового игрового объекта
 */
public abstract class Entity {

	public String name = "";
	public Geometry model = null;
	public RigidBody material = null;
	public EntityListener listener = null;
	public SpriteAnimation animation = null;
	public final Matrix4 worldMatrix = new Matrix4();
	/**
	 * Scratch matrices reused by updateMatrix to avoid allocation on each recompute.
	 */
	private final float[] rotationMatrix = new float[16];
	private final float[] translationMatrix = new float[16];
	public final Vec3 position = new Vec3();
	public final Vec3 rotation = new Vec3();
	public final Vec3 scale = new Vec3();
	public boolean shadowed = false;
	public boolean dirty = true;
	public Updatable[] updaters = new Updatable[0];
	private Collider[] colliders = new Collider[0];
	public int group = 0;
	public final ObjectState flags = new ObjectState();
	public boolean rendered = false;
	public boolean updatable = false;
	public ColorSet tint = null;
	Geometry[] meshes = null;
	protected boolean scaled = false;
	protected final float[] scaleFactors = new float[]{1.0f, 1.0f, 1.0f};
	public Transform transform = null;
	/**
	 * Package-private flag set by the scene controller and cleared by the grid when the entity is
	 * culled.
	 */
	boolean attached = false;

	public Entity(boolean shadowed) {
		// Only flags.shadowed is set here; the shadowed field stays false.
		this.flags.shadowed = shadowed;
	}

	protected abstract boolean validate(EngineConfig game);

	protected abstract void onUpdate(double delta);

	/** Перемещает объект относительно текущей позиции
	 * @param y Шаг перемещения по координате Y */
	public void translateY(float y) {
		this.position.values[1] += y;
		// Scale is overwritten with the position in every translate method, so it mirrors the
		// position rather than holding an independent scale.
		this.scale.copyFrom(this.position);
		this.dirty = true;
	}

	/** Устанавливает позицию игрового объекта
	 * @param x Координата X
	 * @param y Координата Y
	 * @param z Координата Z */
	public void translate(float x, float y, float z) {
		this.position.set(x, y, z);
		this.scale.set(x, y, z);
		this.dirty = true;
	}

	/** Задаёт игровому объекту номер группы (индекс блока в сетке)
	 * @param group Номер группы */
	public final void setGroup(int group) {
		// Changing the group does not move an entity already in the grid; it takes effect on the
		// next add.
		this.group = group;
	}

	/** Устанавливает позицию игрового объекта
	 * @param position Вектор позиции */
	public void translateBy(Vec3 position) {
		this.position.copyFrom(position);
		this.scale.copyFrom(this.position);
		this.dirty = true;
	}

	/** Добавит к игровому объекту дочернюю 3D модель
	 * @param model Дочерняя модель */
	public final void addMesh(Geometry model) {
		if (this.meshes != null) {
			// Grows by one slot per call, copying the whole array each time.
			Geometry[] meshes = new Geometry[this.meshes.length + 1];
			for (int i = 0; i < this.meshes.length; i++) {
				meshes[i] = this.meshes[i];
			}
			meshes[this.meshes.length] = model;
			this.meshes = meshes;
		} else {
			this.meshes = new Geometry[1];
			this.meshes[0] = model;
		}
	}

	/** Добавит к игровому объекту коллайдер
	 * @param collider Коллайдер */
	public final void addCollider(Collider collider) {
		// Grows the collider array by one each call; getColliders returns this array itself, not a
		// copy.
		Collider[] cols = new Collider[this.colliders.length + 1];
		System.arraycopy(this.colliders, 0, cols, 0, this.colliders.length);
		cols[this.colliders.length] = collider;
		this.colliders = cols;
	}

	/** Установит для игрового объекта физический материал
	 * @param material Физический материал */
	public final void setMaterial(RigidBody material) {
		this.material = material;
	}

	/** Устанавливает слушатель событий для данного игрового объекта
	 * @param listener Экземпляр слушателя */
	public final void setListener(EntityListener listener) {
		this.listener = listener;
		if(this.listener != null) {
			// Links the listener back to this entity; passing null leaves the old listener's link
			// untouched.
			this.listener.entity = this;
		}
	}

	/** Задаёт активность игрового объекта
	 * @param active Активность объекта */
	public final void setActive(boolean active) {
		this.flags.active = active;
	}

	/** Возвращает коллайдеры игрового объекта */
	public final Collider[] getColliders() {
		return this.colliders;
	}

	/** Возвращает связанный с игровым объектом физический материал */
	public final RigidBody getMaterial() {
		return this.material;
	}

	/** Обновляет состояние игрового объекта
	 * @param delta Прошедшее время */
	public final void update(double delta) {
		// Order: subclass update, then enabled updaters in array order, then the animation.
		this.onUpdate(delta);
		for (int i = 0; i < this.updaters.length; i++) {
			if (this.updaters[i].enabled == true) {
				this.updaters[i].update(delta);
			}
		}
		if (this.animation != null) {
			this.animation.update(delta);
		}
	}

	/** Производит поворот игрового объекта
	 * @param x Угол поворота по оси X
	 * @param y Угол поворота по оси Y
	 * @param z Угол поворота по оси Z */
	public void rotate(float x, float y, float z) {
		this.rotation.set(x, y, z);
		this.dirty = true;
	}

	/** Производит поворот игрового объекта
	 * @param rotation Вектор угла поворота */
	public void rotateBy(Vec3 rotation) {
		this.rotation.copyFrom(rotation);
		this.dirty = true;
	}

	/** Помечает игровой объект как отсечённый (при обновлении сетки он будет из неё удалён)
	 * @param culled Отсекать объект или нет */
	public final void setCulled(boolean culled) {
		this.flags.culled = culled;
	}

	/** Устанавливает связанную с игровым объектом 3D модель
	 * @param model 3D модель */
	public final void setModel(Geometry model) {
		this.model = model;
	}

	/** Возвращает тип игрового объекта */
	public abstract String getTypeName();

	/**
	 * задаёт или убирает тени объекта
	 */
	public final void setShadowed(boolean flag) {
		this.flags.shadowed = flag;
	}

	/**
	 * Производит отрисовку объекта
	 */
	public abstract void render();

	/**
	 * задаёт или убирает видимость объекта
	 */
	public final void setVisible(boolean flag) {
		this.flags.visible = flag;
	}

	/** Обновляет матрицу объекта при необходимости */
	protected final void updateMatrix() {
		// Dirty is never cleared here, so the matrix is recomputed on every call once dirty is
		// set.
		if (this.dirty) {
			Matrix.setIdentityM(this.translationMatrix, 0);
			float[] v = this.position.values;
			Matrix.translateM(this.translationMatrix, 0, v[0], v[1], v[2]);
			float[] r = this.rotation.values;
			Matrix.setRotateEulerM(this.rotationMatrix, 0, r[0], r[1], r[2]);
			// World = translation × rotation, so the entity rotates about its own origin and then
			// is moved to its position; scale is not applied.
			Matrix.multiplyMM(this.worldMatrix.values, 0, this.translationMatrix, 0, this.rotationMatrix, 0);
		}
	}
}
