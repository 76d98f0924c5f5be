/*
 * Turns a filtered acceleration vector into direction bit flags and a tilt vector clamped to [-1,
 * 1].
 */
package app.overlay.input;

public class TiltState {
	
	public int flags = 0;
	public float tiltX = 0.0f;
	public float tiltY = 0.0f;
	
	private static float threshold = 0.65400004f;
	private static float sensitivity = 6.0f;
	
	public void update(float[] accel) {
		tiltX = 0.0f;
		flags = 0;
		if( accel[0] > threshold ) {
			// X above the threshold sets bit 2 and below its negative sets bit 0; for Y the bits
			// are 3 and 1.
			flags |= 1 << 2;
		} else if( accel[0] < -threshold ) {
			flags |= 1 << 0;
		}
		
		if( accel[1] > threshold ) {
			flags |= 1 << 3;
		} else if( accel[1] < -threshold ) {
			flags |= 1 << 1;
		}
		
		//update tilt vector
		tiltX = -accel[0] / sensitivity;
		// E.g. accel[0] of 3 gives -0.5, and 9 gives -1.5, which is clamped to -1.
		if( tiltX < -1.0f ) tiltX = -1.0f;
		if( tiltX > 1.0f ) tiltX = 1.0f;
		
		tiltY = accel[1] / sensitivity;
		if( tiltY < -1.0f ) tiltY = -1.0f;
		if( tiltY > 1.0f ) tiltY = 1.0f;
		
	}
}
