package app.scene.entity;

/**
 * Игровой элемент - свойство уровня, загружаемое из раздела properties
 */
public abstract class SceneElement {
    /** Имя игрового элемента */
    public String name = "";

    /** Возвращает имя игрового элемента */
    public abstract String getName();
}
