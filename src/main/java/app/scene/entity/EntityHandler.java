package app.scene.entity;

import app.engine.EngineConfig;
import app.util.PropertyMap;

/**
 * Базовый класс обработчика игрового объекта
 */
public abstract class EntityHandler {
    /** Возвращает имя игрового объекта */
    public abstract String getName();
    /** Пытается создать игровой объект по набору атрибутов */
    public abstract Entity create(String name, PropertyMap attributes, EngineConfig game);
    /** Возвращает true, если обработчик принимает данный тип игрового объекта */
    public abstract boolean accepts(Entity entity);
    /** Применяет атрибуты вложенного тега к игровому объекту */
    public abstract void apply(Entity entity, String name, PropertyMap attributes, EngineConfig game);
}
