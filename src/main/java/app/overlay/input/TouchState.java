/*
 * Holds up to ten touch pointers in two buffers. onMotionEvent rebuilds the write buffer from each
 * event, and swap makes that buffer readable, but only after a change. getPoint and copyTo read
 * only the read buffer. onMotionEvent, swap and copyTo are synchronized on the instance, so an
 * event and a swap or copy never interleave.
 */
package app.overlay.input;

import android.view.MotionEvent;

import app.math.Vec2;

public class TouchState {

	/**
	 * A pointerId of -1 marks a slot that has never been filled.
	 */
	private class PointerSlot {
		public Vec2 point;
		public int pointerId;
		public PointerSlot() {
			this.point = new Vec2();
			this.pointerId = -1;
		}
	};
	
	private int readCount;
	private int writeCount;
	/**
	 * Set by every event and cleared by swap; a swap with no event since the last one changes
	 * nothing and returns false.
	 */
	private boolean dirty;
	private PointerSlot[] readBuffer, writeBuffer;
	
	public TouchState() {
		this.readCount = this.writeCount = 0;
		this.dirty = false;
		this.readBuffer = new PointerSlot[10];
		this.writeBuffer = new PointerSlot[10];

		for( int i = 0; i < 10; ++i ) {
			this.readBuffer[i] = new PointerSlot();
			this.writeBuffer[i] = new PointerSlot();
		}
	}
	
	private final void addPointer(float x, float y, int pointerId) {
		// Pointers past the tenth are dropped.
		if( writeCount < 10 ) {
			writeBuffer[writeCount].point.x = x;
			writeBuffer[writeCount].point.y = y;
			writeBuffer[writeCount].pointerId = pointerId;
			writeCount += 1;
		}
	}
	
	private final void removePointer(int index) {
		// Out-of-range indices are ignored. The last slot fills the gap, so order is not kept.
		if( index < 0 || index >= writeCount ) {
			return;
		}
		//replace the point to be removed with the last point in the list
		writeBuffer[index].point.x = writeBuffer[writeCount - 1].point.x;
		writeBuffer[index].point.y = writeBuffer[writeCount - 1].point.y;
		writeBuffer[index].pointerId = writeBuffer[writeCount - 1].pointerId;
		writeCount -= 1;
	}
	
	public final Vec2 getPoint(int index) {
		if( index >= 0 && index < readCount ) {
			return readBuffer[index].point;
		}
		// Indices outside the published range give null.
		return null;
	}
	
	/**
	 * Copies only the read buffer and its count, so a snapshot never sees a half-built write
	 * buffer; a null out makes a new instance.
	 */
	public final synchronized TouchState copyTo(TouchState out) {
		if( out != null ) {
			out.readCount = readCount;
			for( int i = 0; i < readCount; ++i ) {
				out.readBuffer[i].point.x = readBuffer[i].point.x;
				out.readBuffer[i].point.y = readBuffer[i].point.y;
				out.readBuffer[i].pointerId = readBuffer[i].pointerId;
			}
			return out;
		} else {
			out = new TouchState();
			out.readCount = readCount;
			for( int i = 0; i < readCount; ++i ) {
				out.readBuffer[i].point.x = readBuffer[i].point.x;
				out.readBuffer[i].point.y = readBuffer[i].point.y;
				out.readBuffer[i].pointerId = readBuffer[i].pointerId;
			}
			return out;
		}
	}
	
	public final void clear() {
		// Only the count is reset; old slot contents stay but lie outside the counted range.
		writeCount = 0;
	}
	
	public final synchronized void onMotionEvent(MotionEvent event, float worldScale) {
		// Set even for a null event, so the next swap publishes an empty pointer list.
		dirty = true;
		clear();
		
		if( event == null ) {
			return;
		}
		
		final int pointerCount = event.getPointerCount();
		
		for( int i = 0; i < pointerCount; ++i ) {
			float x = worldScale * event.getX( i ); //scale touch x to pixel space
			float y = worldScale * event.getY( i ); //scale touch y to pixel space
			this.addPointer( x, y, event.getPointerId( i ) );
		}
		
		final int action = event.getAction();
		final int touchType = action & MotionEvent.ACTION_MASK;
		//handle pointer up
		if( touchType == MotionEvent.ACTION_UP 
				|| touchType == MotionEvent.ACTION_POINTER_UP 
				|| touchType == MotionEvent.ACTION_CANCEL 
				|| touchType == MotionEvent.ACTION_OUTSIDE ) {
			// Pointers were added in the event's own index order, so the action's pointer index
			// also points at the lifted pointer's slot in the write buffer.
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			this.removePointer( pointerIndex );
			// A cancelled gesture ends all its pointers.
			if( touchType == MotionEvent.ACTION_CANCEL ) clear();
		}
	}
	
	public final synchronized boolean swap() {
		
		if( dirty != true ) return false;
		
		//current write touch buffers becomes the readable buffer
		int i = writeCount;
		// Counts swap with the arrays; the old read buffer becomes the write buffer and is cleared
		// by the next event before reuse.
		writeCount = readCount;
		readCount = i;
		
		//swap read and write buffers
		PointerSlot[] temp = writeBuffer;
		writeBuffer = readBuffer;
		readBuffer = temp;
		
		//touch state has been updated
		dirty = false;
		return true;
	}
	
	public final int getReadCount() {
		return readCount;
	}
}
