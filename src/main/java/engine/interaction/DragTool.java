/*
 * Moves a rigid body toward an anchor point by setting its velocity each update, using reach as
 * the speed. It completes the interaction once the body is within tolerance.
 */
package engine.interaction;

import app.math.Vec2;
import app.physics.RigidBody;
import game.engine.app.world.physics.interaction.Interaction;

public class DragTool extends Interaction {
    private float anchorX;
    private float anchorY;
    private Vec2 target = new Vec2();
    private float reach;
    private float tolerance;

    public DragTool(RigidBody entity, float reach, float tolerance) {
        super(entity);
        this.reach = reach;
        this.tolerance = tolerance;
    }

    // Points the entity's velocity at (x, y) with the given speed; true once it is within tolerance.
    private boolean stepTo(float x, float y, float speed) {
        this.target.x = x - entity.position.values[0];
        this.target.y = y - entity.position.values[1];
        float length = target.length();
        this.target.normalize();
        this.target.scale(speed);
        // Within tolerance the velocity is left unchanged, and the caller completes the drag.
        if (length < tolerance) {
            return true;
        }
        entity.setVelocityXY(target.x, target.y);
        return false;
    }

    public void update(double timestep) {
        // Only moves while engaged and without resistance.
        if (engaged && !resistance && stepTo(anchorX, anchorY, reach)) {
            complete();
        }
    }

    public void setReach(float reach) {
        this.reach = reach;
    }

    /**
     * Stops, sets the anchor, then starts again so that update steers toward the new point.
     */
    public void setAnchor(float x, float y) {
        stop();
        this.anchorX = x;
        this.anchorY = y;
        start();
    }
}
