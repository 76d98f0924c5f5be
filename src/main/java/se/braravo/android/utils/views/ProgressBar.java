package se.braravo.android.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple progress bar view.
 */
public class ProgressBar extends View {

	private Paint outerPaint, innerPaint;
	private RectF outerRect, innerRect;
	private int outerPadding, innerPadding;
	private float progress, maxProgress;
	private boolean verticalFill, completed;
	
	public ProgressBar(Context context) {
		super(context);
		outerPaint = new Paint();
		innerPaint = new Paint();
		outerRect = new RectF(0, 0, 20, 20);
		innerRect = new RectF(5, 5, 15, 15);
		outerPadding = 0;
		innerPadding = 4;
		progress = 25.0f;
		maxProgress = 100.0f;
		verticalFill = true;
		completed = false;
		initPaints();
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		outerPaint = new Paint();
		innerPaint = new Paint();
		outerRect = new RectF(0, 0, 20, 20);
		innerRect = new RectF(5, 5, 15, 15);
		outerPadding = 0;
		innerPadding = 4;
		progress = 25.0f;
		maxProgress = 100.0f;
		verticalFill = true;
		completed = false;
		initPaints();
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		outerPaint = new Paint();
		innerPaint = new Paint();
		outerRect = new RectF(0, 0, 20, 20);
		innerRect = new RectF(5, 5, 15, 15);
		outerPadding = 0;
		innerPadding = 4;
		progress = 25.0f;
		maxProgress = 100.0f;
		verticalFill = true;
		completed = false;
		initPaints();
	}

	/**
	 * Initialize paints for outer and inner fills.
	 */
	private void initPaints(){
		outerPaint.setColor(Color.argb(255, 80,80,240));
		innerPaint.setColor(Color.argb(255, 20,200,20));
	}

	/**
	 * Update outer rectangle based on current view size.
	 */
	private void updateOuterRect(){
		// The frame is the view size minus outerPadding on every side. It is recomputed on every
		// draw so that it follows size changes.
		outerRect.set((float)outerPadding, (float)outerPadding,
				(float)(getWidth()-outerPadding),
				(float)(getHeight()-outerPadding));
	}
			
	/**
	 * Update inner rectangle based on current inner paddings and the progress value. 
	 */
	private void updateInnerRect(){
		// This builds on outerRect, so updateOuterRect must run first, as onDraw does.
		innerRect.set(outerRect);
		innerRect.left += innerPadding;
		innerRect.top += innerPadding;
		innerRect.right -= innerPadding;
		innerRect.bottom -= innerPadding;
		if(completed){
			// After complete(), the bar fills from the left edge. For example, progress 25 of 100
			// on a 200 px inner width gives right = left + 50.
			innerRect.right = innerRect.left + innerRect.width() * (progress/maxProgress);
		}
		else if(verticalFill){
			// Vertical fill grows upward from the bottom edge. Without either flag set, the inner
			// rectangle stays fully filled.
			innerRect.top = innerRect.bottom - innerRect.height() * (progress/maxProgress);
		}
	}
	
	/**
	 * Switches the bar to horizontal filling and updates the inner rectangle.
	 */
	public void complete(){
		verticalFill = false;
		completed = true;
		updateInnerRect();
	}
	
	@Override
	public void onDraw(Canvas c){
		super.onDraw(c);
		updateOuterRect();
		updateInnerRect();
		c.drawRect(outerRect, outerPaint);
		c.drawRect(innerRect, innerPaint);
	}
	
	/**
	 * Set padding between the rendered frame and the inner progress fill.
	 */
	public void setInnerPadding(int padding){
		// Like setOuterPadding, this takes effect at the next onDraw because no redraw is
		// requested here.
		innerPadding = padding;
	}
	
	/**
	 * Set maximum progress for the current task.
	 * A value of 100.0f is used by default.
	 */
	public void setMaxProgress(float max){
		// Values at or below 0.01 are ignored, which keeps the progress/maxProgress division away
		// from zero. Lowering the maximum pulls progress down to it.
		if(max > 0.01f){
			maxProgress = max;
			if(progress > maxProgress) progress = maxProgress;
			updateInnerRect();
		}
	}

	/**
	 * Set padding between the outer view border and the rendered frame.
	 */
	public void setOuterPadding(int padding){
		outerPadding = padding;				
	}
	
	/**
	 * Set progress made in the current task.
	 * If progress is greater than the current set maximum, the set maximum will be applied.
	 */
	public void setProgress(float prog){
		progress = prog;
		// Only the upper bound is clamped, so a negative value passes through unchanged.
		if(progress > maxProgress) progress = maxProgress;
		updateInnerRect();
		invalidate();
	}
}
