package app.scene.entity;

/** Marker interface. */
public interface Renderable {
}
