package se.braravo.ballblaster.controller;

/**
 * Store screen limits and boundaries in a central location (Model).
 *
 */
public class ScreenBounds {
	public float pickupFloorY = -298.0f - 82.0f; 
	public float pickupMinX = -492.0f;
	public float pickupMaxX = 492.0f;
	public float balloonMinX = -420.0f - 160.0f - 120.0f; 
	public float balloonStartX = -420.0f - 160.0f - 120.0f; 
	public float balloonMaxX = 420.0f + 160.0f + 120.0f; 
	public float balloonMaxY = 720.0f + 240.0f + 240.0f;
	public float balloonDriftMinX = -252.0f - 96.0f - 72.0f;
	public float balloonDriftMaxX = 252.0f + 96.0f + 72.0f;
	public float ballMinX = -600.0f - 240.0f - 160.0f;
	public float ballMaxX = 600.0f + 240.0f + 160.0f;
	public float ballMinY = -720.0f - 240.0f - 240.0f;
	public float ballMaxY = 3000.0f;
	/** Screen left X coordinate (left border). */
	public float leftHalfWidth = -540.0f;
	/** Screen right X coordinate (right border). */
	public float rightHalfWidth = 540.0f;
	/** Screen bottom Y coordinate (bottom border). */
	public float bottomHalfHeight = -960.0f;
	/** Screen top Y coordinate (top border). */
	public float topHalfHeight = 960.0f;
	public float cannonY = -180.0f - 120.0f;
	public float trainY = -386.0f;
	public float scrollMinX = -384.0f - 256.0f;
	public float scrollMaxX = 384.0f + 256.0f;
	public float scrollMinY = -600.0f - 400.0f;
	public float scrollMaxY = 600.0f + 400.0f;
	public float scrollMinZ = -300.0f - 200.0f;
	public float scrollMaxZ = 300.0f + 200.0f;
	public float wallThickness = 180.0f + 120.0f;
	/** Screen left X coordinate (left border). */
	public float leftEdge = -324.0f - 216.0f;
	/** Screen right X coordinate (right border). */
	public float rightEdge = 324.0f + 216.0f;
	public float wallTop = 1500.0f + 1000.0f;
	public float floorY = -300.0f + -200.0f;

	/** The reference resolution that the default values refer to. */
	private static final float REF_WIDTH = 1080f;
	private static final float REF_HEIGHT = 1920f;

	/**
	 * Update the bounds so they match the actual screen size.
	 */
	public void updateForScreenSize(float actualWidth, float actualHeight) {
		// Scale factors relative to the 1080x1920 reference; on a 540x960 screen both are 0.5, so
		// a reference limit of -700 becomes -350.
		float scaleX = actualWidth / REF_WIDTH;
		float scaleY = actualHeight / REF_HEIGHT;

		// Each assignment restates the default initializer's total times its scale factor, e.g.
		// -298 - 82 = -380 times scaleY.
		pickupFloorY = -380.0f * scaleY;
		// pickupMinX/MaxX, scrollMinZ/MaxZ and wallThickness are reset to their defaults and
		// do not scale with screen size.
		pickupMinX = -492.0f;
		pickupMaxX = 492.0f;
		// balloonMinX and balloonStartX always end up equal after this call.
		balloonStartX = balloonMinX = -700.0f * scaleX;
		balloonMaxX = 700.0f * scaleX;
		balloonMaxY = 1200.0f * scaleY;
		balloonDriftMinX = -420.0f * scaleX;
		balloonDriftMaxX = 420.0f * scaleX;
		ballMinX = scaleX * -1000.0f;
		ballMaxX = scaleX * 1000.0f;
		ballMinY = -1200.0f * scaleY;
		ballMaxY = 3000.0f * scaleY;

		// Screen borders: half of actual width/height
		leftHalfWidth     = -(actualWidth / 2f);
		// Borders assume a coordinate origin at the screen centre, so width 1080 gives -540..540.
		rightHalfWidth    = (actualWidth / 2f);
		bottomHalfHeight  = -(actualHeight / 2f);
		topHalfHeight     = (actualHeight / 2f);

		cannonY = -300.0f * scaleY;
		trainY = -386.0f * scaleY;
		scrollMinX = -640.0f * scaleX;
		scrollMaxX = scaleX * 640.0f;
		scrollMinY = -1000.0f * scaleY;
		scrollMaxY = 1000.0f * scaleY;
		scrollMinZ = -500.0f;
		scrollMaxZ = 500.0f;
		wallThickness = 300.0f;
		// After this call leftEdge/rightEdge equal the half-width borders, not the scaled default
		// of +-540.
		leftEdge  = leftHalfWidth;
		rightEdge = rightHalfWidth;
		wallTop  = 2500.0f * scaleY;
		floorY  = scaleY * -500.0f;
	}
}
