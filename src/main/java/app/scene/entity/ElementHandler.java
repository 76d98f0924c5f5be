package app.scene.entity;

import app.engine.EngineConfig;
import app.util.PropertyMap;

/**
 * Класс обработчика игрового элемента
 */
public interface ElementHandler {
    /** Возвращает имя игрового элемента */
    public String getName();
    /** Пытается создать игровой элемент по набору атрибутов */
    public SceneElement create(String id, PropertyMap attributes, EngineConfig game);
    /** Возвращает true, если обработчик принимает данный тип игрового элемента */
    public boolean accepts(SceneElement element);
    /** Применяет атрибуты вложенного тега к игровому элементу */
    public void apply(SceneElement element, String id, PropertyMap attributes, EngineConfig game);
}
