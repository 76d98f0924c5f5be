package app.scene.entity;

/** Преобразование игрового компонента */
public class Transform {
    /** Позиция */
    public float[] position;
    /** Поворот */
    public float[] rotation;
    /** Масштаб */
    public float[] scale;
}
