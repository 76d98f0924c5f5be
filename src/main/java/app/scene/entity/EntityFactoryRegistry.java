package app.scene.entity;

import app.engine.EngineConfig;

import java.util.HashMap;

/**
 * Класс регистра фабрик игровых объектов
 */
public class EntityFactoryRegistry {
    /** Игровой движок */
    private EngineConfig game;

    /** Сопоставляет имена элементов создателям */
    private HashMap<String, EntityFactory> factories = new HashMap<>();

    public EntityFactoryRegistry(EngineConfig game) {
        this.game = game;
    }

    /** Создаёт основываясь на зарегистрированных типах */
    public Entity create(String type) {
        // Unregistered types give null.
        EntityFactory factory = this.factories.get(type);
        if (factory != null) {
            // Factories are called with null attributes and renderer, so they must handle both
            // being absent.
            return factory.create(type, null, null, this.game);
        }
        return null;
    }

    /** Регистрация компонента
     * @param factory Фабрика создателей */
    public void register(EntityFactory factory) {
        String[] names = factory.getNames();
        for (int i = 0; i < names.length; i++) {
            // A name already registered is taken over by the later factory.
            this.factories.put(names[i], factory);
        }
    }
}
