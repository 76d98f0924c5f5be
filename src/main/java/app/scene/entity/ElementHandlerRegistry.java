/*
 * Maps element handler names to handlers and routes create, apply and accepts calls to the
 * matching one. Unknown names give a null element, no action, or false.
 */
package app.scene.entity;

import app.engine.EngineConfig;
import app.util.PropertyMap;

import java.util.HashMap;

/**
 * Класс регистра обработчиков игровых элементов
 */
public class ElementHandlerRegistry {
    /**
     * Keyed by getName at registration; registering a second handler with the same name replaces
     * the first.
     */
    private HashMap<String, ElementHandler> handlers = new HashMap<>();

    /** Пытается создать игровой элемент */
    public SceneElement create(String id, PropertyMap attributes, EngineConfig game) {
        // Looks up by the tag name passed in.
        ElementHandler handler = handlers.get(id);
        if (handler != null) {
            return handler.create(id, attributes, game);
        }
        return null;
    }

    /** Зарегистрировать обработчик игрового элемента */
    public void register(ElementHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    /** Применяет атрибуты к игровому элементу */
    public void apply(SceneElement element, String id, PropertyMap attributes, EngineConfig game) {
        // Apply and accepts look up by the element's own getName rather than a tag, so the element
        // must report a registered handler name.
        ElementHandler handler = handlers.get(element.getName());
        if (handler != null) {
            handler.apply(element, id, attributes, game);
        }
    }

    /** Возвращает true, если элемент поддерживается */
    public boolean accepts(SceneElement element) {
        ElementHandler handler = handlers.get(element.getName());
        if (handler != null) {
            return handler.accepts(element);
        }
        return false;
    }
}
