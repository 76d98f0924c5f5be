package app.overlay.render;

public class ScrollAnimation {

	private float offset;
	private float range;
	private boolean running;
	private float velocity, targetVelocity, previousVelocity;
	private int frameCount;
	private double step;
	private double rate;
	private boolean reverse;
	private ShapeNode startNode, endNode;
	
	/**
	 * Step is the distance per millisecond: a range of 300 over 150 ms gives 2 per unit of
	 * deltaTime.
	 */
	public ScrollAnimation(float initialRange, double milliseconds) {
		running = false;
		step = 10.0;
		range = initialRange;
		rate = milliseconds;
		step = range / rate;
	}
	
	public void setRange(float range) {
		this.range = range;
		step = this.range / rate;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void update(double deltaTime) {
		//make sure we are animating
		if( !running ) return;
		
		//find the delta scroll velocity
		previousVelocity = velocity;
		// Velocity depends on the frame delta, so distance covered matches the duration whatever
		// the frame rate.
		targetVelocity = (float)(step * deltaTime);
		
		//smooth transition at start of animation
		if( frameCount <= 2 ) {
			// For the first three frames the target is blended in 80/20 with the previous
			// velocity; after that the velocity is the target.
			velocity = (frameCount > 0) ? 0.8f * previousVelocity + 0.2f * targetVelocity : targetVelocity;
			++frameCount;
		} else {
			velocity = targetVelocity;
		}
		
		if( reverse ) {
			offset -= velocity;
			// Offset moves between -range (fully reversed) and 0, is clamped at each end, and the
			// animation stops there.
			if( offset <= -range ) {
				offset = -range;
				running = false;
				if( startNode != null ) {
					startNode.setTouchable( false );
				}
			}
		} else {
			offset += velocity;
			if( offset >= 0.0f ) {
				offset = 0.0f;
				running = false;
				if( endNode != null ) {
					endNode.setTouchable( false );
				}
			}
		}
		
		if( startNode != null ) {
			startNode.setLeft( offset );
		}
		
		if( endNode != null ) {
			// The end node always stays one range to the right of the start node.
			endNode.setLeft( offset + range );
		}
	}
}
