/*
 * Maps projectile definition names to stable integer indices, which ProjectileManager.spawn uses
 * to look definitions up. indexOf returns -1 for an unknown name, and get returns null for an
 * index out of range.
 */
package app.game.projectile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectileRegistry {

    private Map<String, Integer> indexByName = new HashMap<String, Integer>();
    private ArrayList<ProjectileDef> projectiles = new ArrayList<ProjectileDef>();

    public int indexOf(String name) {
        Integer value = indexByName.get(name);
        if (value != null) {
            return value;
        }
        return -1;
    }

    public ProjectileDef get(int index) {
        if (index >= 0 && index < projectiles.size()) {
            return projectiles.get(index);
        }
        return null;
    }

    /**
     * The first definition registered under a name keeps that name; a later one with the same name
     * is ignored, so existing indices never shift.
     */
    public void register(ProjectileDef def) {

        // only register the definition if it is not already added
        if (!indexByName.containsKey(def.name)) {
            int index = projectiles.size();
            projectiles.add(def);
            indexByName.put(def.name, index);
        }

    }
}
