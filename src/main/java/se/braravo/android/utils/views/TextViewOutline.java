/*
 * Draws the text view's normal content ten times on one canvas each frame, so the overlapping
 * passes look bolder.
 */
package se.braravo.android.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView which repeats onDraw() several times to achieve bolder text.
 *
 */
public class TextViewOutline extends AppCompatTextView {

	public TextViewOutline(Context context) {
		super(context);
	}

	public TextViewOutline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewOutline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas c){
		// Each pass reruns the full parent draw, so a higher count thickens the text and adds
		// drawing work per frame.
		int passes = 10;
		for(int i=0; i < passes; i++)
			super.onDraw(c);
	}

}
