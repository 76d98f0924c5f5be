/*
 * Entity that keeps a view matrix and a projection matrix and renders nothing itself. setFrustum
 * or setOrtho fills the projection and records which kind it is in ortho. updateView rebuilds the
 * view from the inherited position and rotation, so it has to run after they change.
 */
package app.engine;

import android.opengl.Matrix;

import app.math.Matrix4;
import app.math.Rotation;
import app.math.Vec3;
import app.scene.entity.Entity;

public class Camera extends Entity {
    /**
     * Reused by each updateView call instead of allocating new vectors per frame.
     */
    private Vec3        up = new Vec3();
    private Vec3        forward = new Vec3();
    private Rotation    orientation = new Rotation();
    public Matrix4 	    viewMatrix = new Matrix4();
    public Matrix4 	    projectionMatrix = new Matrix4();
    /**
     * Written only by setOrtho, as half of the width and height it was given.
     */
    public float        halfWidth, halfHeight;
    public boolean      ortho = false;
    
    // NOTE: 'forward' and 'up' Vec3 objects serve as inputs for viewMatrix calculation.
    
	public Camera()
	{        super(false);
        // Default projection (1920x1080)
        setFrustum(1920, 1080, 3.0f, 50.0f);
    }

    @Override protected boolean validate(EngineConfig cfg) { return true; }
    @Override protected void onUpdate(double dt) { /* no-op */ }
    @Override public void render() { /* cameras don't render entities */ }
	
    public void setFrustum(int screenWidth, int screenHeight, float nearPlane, float farPlane)
	{
        // Near is raised to at least 0.5, and a far plane below near is moved 10 past it, so near
        // 3 with far 1 gives far 13.
        if (nearPlane < 0.5f) nearPlane = 0.5f;
        if (farPlane < nearPlane) farPlane = nearPlane + 10.0f;
        // The horizontal extent is the aspect ratio against a fixed vertical extent of one; 1920
        // by 1080 gives about 1.78.
        float ratio = (float) screenWidth / screenHeight;
        Matrix.frustumM(projectionMatrix.values, 0, -ratio, ratio, -1.0f, 1.0f, nearPlane, farPlane);
        ortho = false;
    }
    
    public void setOrtho(int width, int height, float nearPlane, float farPlane)
    {
        if (nearPlane < 0.0f) nearPlane = 0.0f;
        if (farPlane < nearPlane) farPlane = nearPlane + 10.0f;

        // An 800 by 600 view spans x from -400 to 400 and y from -300 to 300.
        halfWidth  = width  * 0.5f;
        halfHeight = height * 0.5f;

        Matrix.orthoM(projectionMatrix.values, 0,
                -halfWidth, halfWidth,
                -halfHeight, halfHeight,
                nearPlane, farPlane);
        ortho = true;
    }
	
	public void updateView ()
    {
        updateMatrix(); 
        
        // The base axes are reset on each call so rotations don't accumulate; adding position
        // turns the rotated forward into a look-at target one unit ahead of the eye.
        forward.set(0, 0, 1);
        up.set(0, 1, 0);
        orientation.setFromEuler(-rotation.values[0], -rotation.values[1], -rotation.values[2]);
        orientation.rotateVector(forward);
        orientation.rotateVector(up);
        forward.normalize(); 
        forward.add(position);
        up.normalize();
        
        // setLookAtM requires: (target array, offset, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ)
        Matrix.setLookAtM(viewMatrix.values, 0,
            position.values[0], position.values[1], position.values[2],  // eye
            forward.values[0], forward.values[1], forward.values[2],  // center
            up.values[0], up.values[1], up.values[2]);                // up
    }
    
    @Override
    public String getTypeName() 
    {
        return "Camera";
    }
}
