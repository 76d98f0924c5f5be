/*
 * Static 2D overlap tests on plain floats. Rectangles are given as left, top, right, bottom, with
 * top above bottom. rectSegmentOverlap builds on segmentsIntersect, and closestPoint and
 * segmentCircleOverlap share the same clamped projection.
 */
package app.physics.collision;

import app.math.MathUtils;
import app.math.Vec2;

public class Collision {
	
	public static void closestPoint(float ax, float ay, float bx, float by, float px, float py, Vec2 out) {
	    float dx = bx - ax;
	    float dy = by - ay;
	    float denom = (dx * dx) + (dy * dy);
	    // t projects p onto the line through a and b and is clamped to the segment. For a (0, 0),
	    // b (10, 0) and p (15, 5), t is 1.5, clamped to 1, so out is (10, 0).
	    float t = ((px - ax) * dx + (py - ay) * dy) / denom;
	    
	    if (t < 0.0f) t = 0.0f;
	    if (t > 1.0f) t = 1.0f;
	    
	    out.x = ax + (dx * t);
	    out.y = ay + (dy * t);
	}
	
	public static boolean circlesOverlap(float x1, float y1, float r1, float x2, float y2, float r2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float radii = r1 + r2;
		// Strict test, so circles that just touch do not overlap.
		return ((dx * dx) + (dy * dy) - radii * radii < 0);
	}
	
	public static boolean circleRectOverlap(float x1, float y1, float r1, float left, float top, float right, float bottom) {
		// A centre inside the rectangle, edges included, counts as overlap at once. Otherwise the
		// nearest rectangle point is found by clamping and its distance is compared with the
		// radius.
		if (x1 >= left && x1 <= right && y1 <= top && y1 >= bottom) {
			return true;
		}
		else {
			float x2 = MathUtils.clamp(x1, left, right);
			float y2 = MathUtils.clamp(y1, bottom, top);
			
			float dx = x1 - x2;
			float dy = y1 - y2;
			
			float radii = r1;
			return ((dx * dx) + (dy * dy) - radii * radii < 0);
			
		}
	}
	
	public static boolean segmentsIntersect(float ax1, float ay1, float ax2, float ay2, float bx1, float by1, float bx2, float by2) {
		// a1 + ua(a2 - a1) = b1 + ub(b2 - b1)
		float pdx = ax2 - ax1;
		float pdy = ay2 - ay1;
		
		float qdx = bx2 - bx1;
		float qdy = by2 - by1;
		
		float denom = (qdy * pdx) - (qdx * pdy);
		// Parallel segments, collinear ones included, never intersect here.
		if (denom == 0f) {
			// parallel
			return false;
		}
		
		float dx = ax1 - bx1;
		float dy = ay1 - by1;
		
		float unum = (qdx * dy) - (qdy * dx);
		float u = unum / denom;
		
		float vnum = (pdx * dy) - (pdy * dx);
		float v = vnum / denom;

		// u and v are the fractions along each segment; both must lie within 0..1, ends included.
		if ((u < 0 || u > 1) || (v < 0 || v > 1)) {
			return false;
		}
		else {
			
			return true;
		}
	}
	
	public static boolean segmentCircleOverlap(float x1, float y1, float x2, float y2, float cx, float cy, float radius) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float px = x1;
		float py = y1;
		
		float t = ((cx - x1) * dx + (cy - y1) * dy) / ((dx * dx) + (dy * dy));
		if (t < 0.0f) t = 0.0f;
		if (t > 1.0f) t = 1.0f;
		px += dx * t;
		py += dy * t;
		
		px -= cx;
		py -= cy;
		
		return px * px + py * py < radius * radius;
	}
	
	public static boolean rectSegmentOverlap(float ax1, float ay1, float ax2, float ay2, float left, float top, float right, float bottom) {
		// segment point inside rect
		if (ax1 >= left && ax1 <= right && ay1 <= top && ay1 >= bottom) {
			return true;
		}
		if (ax2 >= left && ax2 <= right && ay2 <= top && ay2 >= bottom) {
			return true;
		}
		// top edge
		if (segmentsIntersect(ax1, ay1, ax2, ay2, left, top, right, top)) {
			return true;
		}

		// right edge
		if (segmentsIntersect(ax1, ay1, ax2, ay2, right, top, right, bottom)) {
			return true;
		}
		
		// bottom edge
		if (segmentsIntersect(ax1, ay1, ax2, ay2, right, bottom, left, bottom)) {
			return true;
		}
		
		// left edge
		if (segmentsIntersect(ax1, ay1, ax2, ay2, left, bottom, left, top)) {
			return true;
		}
		
		return false;		
	}
}
