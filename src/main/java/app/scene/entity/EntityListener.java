package app.scene.entity;

import app.game.projectile.Projectile;
import d.a.a.d.particle.Particle;
import app.physics.Collider;
import app.physics.PointPool;

/**
 * Пустой класс слушателя событий игрового объекта
 */
public abstract class EntityListener {
	/** Игровой объект */
	public Entity entity;

	/** Обновление игрового объекта */
	public void onUpdate(double delta) {}
	/** Попадание частицы в игровой объект */
	public void onParticleHit(Particle p, Collider collider) {}
	/** Попадание снаряда в игровой объект */
	public void onProjectileHit(Projectile p, Collider collider) {}
	/** Вызывается при касании игровым объектом опорной точки другого игрового объекта */
	public void onAttach(PointPool pool, Entity entity, boolean front, Collider collider) {}
	/** Вызывается при касании другого игрового объекта */
	public void onTouch(Entity entity, Collider collider) {}
	/** Вызывается при сходе игрового объекта с одной из опорных точек */
	public void onDetach(PointPool pool, Entity entity, boolean front, Collider collider) {}
	/** Вызывается при прекращении касания другого игрового объекта */
	public void onRelease(Entity entity, Collider collider) {}
	/** Вызывается при входе игрового объекта на иной объект коллайдера */
	public void onEnter(Entity entity, Collider collider) {}
	/** Вызывается при выходе игрового объекта за пределы иного объекта коллайдера */
	public void onExit(Entity entity, Collider collider) {}
}
