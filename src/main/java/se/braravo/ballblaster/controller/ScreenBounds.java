package se.braravo.ballblaster.controller;

/**
 * Store screen limits and boundaries in a central location (Model).
 *
 */
public class ScreenBounds {
	public float topLimitY = -298.0f - 82.0f; 
	public float lowerLimitA = -492.0f;
	public float lowerLimitB = 492.0f;
	public float leftLimitA = -420.0f - 160.0f - 120.0f; 
	public float leftLimitB = -420.0f - 160.0f - 120.0f; 
	public float rightLimitA = 420.0f + 160.0f + 120.0f; 
	public float upperLimitY = 720.0f + 240.0f + 240.0f;
	public float leftLimitC = -252.0f - 96.0f - 72.0f;
	public float rightLimitC = 252.0f + 96.0f + 72.0f;
	public float leftLimitD = -600.0f - 240.0f - 160.0f;
	public float rightLimitD = 600.0f + 240.0f + 160.0f;
	public float leftLimitE = -720.0f - 240.0f - 240.0f;
	public float rightLimitE = 3000.0f;
	/** Screen left X coordinate (left border). */
	public float leftHalfWidth = -540.0f;
	/** Screen right X coordinate (right border). */
	public float rightHalfWidth = 540.0f;
	/** Screen bottom Y coordinate (bottom border). */
	public float bottomHalfHeight = -960.0f;
	/** Screen top Y coordinate (top border). */
	public float topHalfHeight = 960.0f;
	public float leftLimitF = -180.0f - 120.0f;
	public float leftLimitG = -386.0f;
	public float leftLimitH = -384.0f - 256.0f;
	public float rightLimitH = 384.0f + 256.0f;
	public float leftLimitI = -600.0f - 400.0f;
	public float rightLimitI = 600.0f + 400.0f;
	public float leftLimitJ = -300.0f - 200.0f;
	public float rightLimitJ = 300.0f + 200.0f;
	public float centerOffset = 180.0f + 120.0f;
	/** Screen left X coordinate (left border). */
	public float leftEdge = -324.0f - 216.0f;
	/** Screen right X coordinate (right border). */
	public float rightEdge = 324.0f + 216.0f;
	public float maxDepth = 1500.0f + 1000.0f;
	public float minDepth = -300.0f + -200.0f;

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
		topLimitY = -380.0f * scaleY;
		// lowerLimitA/B, leftLimitJ/rightLimitJ and centerOffset are reset to their defaults and
		// do not scale with screen size.
		lowerLimitA = -492.0f;
		lowerLimitB = 492.0f;
		// leftLimitA and leftLimitB always end up equal after this call.
		leftLimitB = leftLimitA = -700.0f * scaleX;
		rightLimitA = 700.0f * scaleX;
		upperLimitY = 1200.0f * scaleY;
		leftLimitC = -420.0f * scaleX;
		rightLimitC = 420.0f * scaleX;
		leftLimitD = scaleX * -1000.0f;
		rightLimitD = scaleX * 1000.0f;
		leftLimitE = -1200.0f * scaleY;
		rightLimitE = 3000.0f * scaleY;

		// Screen borders: half of actual width/height
		leftHalfWidth     = -(actualWidth / 2f);
		// Borders assume a coordinate origin at the screen centre, so width 1080 gives -540..540.
		rightHalfWidth    = (actualWidth / 2f);
		bottomHalfHeight  = -(actualHeight / 2f);
		topHalfHeight     = (actualHeight / 2f);

		leftLimitF = -300.0f * scaleY;
		leftLimitG = -386.0f * scaleY;
		leftLimitH = -640.0f * scaleX;
		rightLimitH = scaleX * 640.0f;
		leftLimitI = -1000.0f * scaleY;
		rightLimitI = 1000.0f * scaleY;
		leftLimitJ = -500.0f;
		rightLimitJ = 500.0f;
		centerOffset = 300.0f;
		// After this call leftEdge/rightEdge equal the half-width borders, not the scaled default
		// of +-540.
		leftEdge  = leftHalfWidth;
		rightEdge = rightHalfWidth;
		maxDepth  = 2500.0f * scaleY;
		minDepth  = scaleY * -500.0f;
	}
}
