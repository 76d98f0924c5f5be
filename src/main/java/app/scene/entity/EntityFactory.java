/*
 * Builds an entity for a given element name; getNames lists every name it serves.
 */
package app.scene.entity;

import app.engine.EngineConfig;
import app.util.PropertyMap;

/**
 * Базовый класс создателя компонента игры
 */
public interface EntityFactory {
    public String[] getNames();
    public Entity create(String element, PropertyMap attributes, Renderable renderer, EngineConfig game);
}
