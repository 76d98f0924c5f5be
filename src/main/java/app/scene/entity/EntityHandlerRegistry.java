/*
 * Maps entity handler names to handlers and routes create, apply and accepts calls to the matching
 * one. Unknown names give a null entity, no action, or false.
 */
package app.scene.entity;

import app.engine.EngineConfig;
import app.util.PropertyMap;

import java.util.HashMap;

/**
 * Класс регистра обработчиков игровых объектов
 */
public class EntityHandlerRegistry {
    /**
     * Keyed by getName at registration; a later handler with the same name replaces the earlier
     * one.
     */
    private HashMap<String, EntityHandler> handlers = new HashMap<>();

    /** Пытается создать игровой объект */
    public Entity create(String name, PropertyMap attributes, EngineConfig game) {
        EntityHandler handler = handlers.get(name);
        if (handler != null) {
            return handler.create(name, attributes, game);
        }
        return null;
    }

    /** Зарегистрировать обработчик игрового объекта */
    public void register(EntityHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    /** Применяет атрибуты к игровому объекту */
    public void apply(Entity entity, String name, PropertyMap attributes, EngineConfig game) {
        // Apply and accepts look up by the entity's getTypeName, not by the tag being applied, so
        // nested tags are routed to the handler of the owning entity.
        EntityHandler handler = handlers.get(entity.getTypeName());
        if (handler != null) {
            handler.apply(entity, name, attributes, game);
        }
    }

    /** Возвращает true, если объект поддерживается */
    public boolean accepts(Entity entity) {
        EntityHandler handler = handlers.get(entity.getTypeName());
        if (handler != null) {
            return handler.accepts(entity);
        }
        return false;
    }
}
