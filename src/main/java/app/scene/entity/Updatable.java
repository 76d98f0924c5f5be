package app.scene.entity;

/**
 * Базовый класс
 */
public abstract class Updatable {
    /** Активен */
    public boolean enabled;

    /** Выполнить обновление */
    public abstract void update(double delta);
}
