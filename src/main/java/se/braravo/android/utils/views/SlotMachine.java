package se.braravo.android.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A basic slot machine type of view.
 */
public class SlotMachine extends View{

    public interface SpinListener {
        void onReelStopped();
        void onSpinFinished(float result, float mult, int[] symbolIds);
    }

    private class Payline {
    	public Payline(int matchCount, int symbolValue, float multiplier){
    		this.matchCount = matchCount;
    		this.symbolValue = symbolValue;
    		this.multiplier = multiplier;    		
    	}
    	int matchCount;
    	int symbolValue;
    	float multiplier;
    }
    
    private final class Symbol {
        public int value;
        public Bitmap bitmap;    // the bitmap of this symbol.
        private RectF cellBounds;    // the bounds of the cell where this symbol's bitmap is to be drawn, relative to the view.
        private RectF baseBounds;    // the bounds of the cell when the base offset (offset = 0) for this symbol is applied.
       	
        public Symbol( Bitmap bitmap, int value){
            cellBounds = new RectF();
            baseBounds = new RectF();
            this.bitmap = bitmap;      
            this.value = value;
        }
        
        // get the y value of the base bounds top edge
        public float getBaseTop(){
            return baseBounds.top;
        }
        
        public void scroll(float animationOffset){
            // Set the scrolling bounds of this symbol by applying the reel offset to the base bounds.
            // A wrap around occurs at the bottom of the strip.            
            cellBounds.top = baseBounds.top + animationOffset;
            cellBounds.bottom = baseBounds.bottom + animationOffset;
            // When a symbol's bottom passes the strip end, it moves up one strip height. This
            // makes the strip loop endlessly.
            if(cellBounds.bottom >= stripHeight){
                cellBounds.top -= stripHeight;
                cellBounds.bottom -= stripHeight; 
            }
        }
        
        public void setBounds(float left, float top, float right, float bottom){
        	baseBounds.set(left, top, right, bottom);
        	cellBounds.set(left, top, right, bottom);        	
        }
        
        public void draw(Canvas c){
            // Symbols lying wholly above or below the view are not drawn.
            if(!(cellBounds.bottom < 0 || cellBounds.top > viewHeight))
                c.drawBitmap(bitmap, null, cellBounds, null);
        }       
    }

    final class Reel {

        public double remainingTime;
		private RectF bounds;
		public Symbol[] symbols;
        public float speed;       // speed in pixels/second.
        public double startDelay; // pre-roll delay (in seconds)
        public boolean stopped;   // set to true if reel is stopped.
        public boolean stopping;
        private int stopIndex;    // set to the index of the stopped symbol.
		public int result;
        private float offset;     // the vertical offset for scrolling/animation, relative to the base bounds of the symbols.

        private Reel() {
            symbols = new Symbol[0];
            bounds = new RectF();
            speed = 0.0f;
            // A negative startDelay means the reel has no pre-roll left.
            startDelay = -1.0;
            stopped = false;
            stopping = false;
            stopIndex = 0;
            result = 0;
            offset = 0;            
		}

		public void start(double t, double autoStopInS){        	
            stopped = false;
            stopping = false;
        	startDelay = t;
        	remainingTime = autoStopInS;
        	speed = 0.0f;
        }
        
        public void draw(Canvas c){
        	c.drawRect(bounds, framePaint);
            for(int i=0; i < symbols.length; i++) {
                symbols[i].scroll(offset);
                symbols[i].draw(c);
            }         
        	c.drawRect(bounds, shadePaint);
        }
        
        public boolean isStopped(){
        	return stopped;
        }
        
        // update step
        public boolean update(double dt){
        	boolean wasStopped = false;
        	if(stopped) return wasStopped;
        	
            // The pre-roll counts down first, and the reel only moves once it goes negative. The
            // auto-stop countdown is also paused until then.
            if(startDelay < 0) {
                // Speed rises by 500 px/s² up to 1000 px/s, so a reel starting from rest reaches
                // full speed after 2 s.
                if(speed < 1000.0f){
                    speed += (float) dt * 500.0f;  // acceleration.
                    if(speed > 1000.0f) speed = 1000.0f;
                }   
                float lastOffset = offset;
                offset += (float) dt * speed;

                boolean justWrappedAround = false;
                // This keeps offset within [0, stripHeight), provided that one step moves less
                // than a whole strip.
                if(offset >= stripHeight){
                    offset -= stripHeight;
                    justWrappedAround = true;
                }

                // find the first symbol whose base top edge intersects the 'stop line'
                for(int i=0; i < symbols.length; i++){    
                    // Base tops are reelTop + i * viewHeight, so the stop lines fall at multiples
                    // of the view height.
                    float stopLine = symbols[i].getBaseTop() - reelTop;

                    // if we have passed the stop line or if we have wrapped around with the last symbol...
                    if( (lastOffset < stopLine && offset >= stopLine) || (justWrappedAround && i==0)){
                        // An offset of i cells brings symbol (length - i) to the window. For
                        // example, with 5 symbols, i = 2 gives index 3, and i = 0 gives 0.
                        stopIndex = (symbols.length - i) % symbols.length;  // calc the index of the symbol corresponding to this stop position.
                        result = symbols[stopIndex].value;

                        // if we are about to stop, then stop here...
                        if(stopping){
                            wasStopped = true;
                            stopped = true;
                            offset = stopLine;
                            break;
                        }
                    }
                }
                remainingTime -= dt;
                // Once the auto-stop time runs out, the reel halts at the next stop line it
                // crosses.
                if(remainingTime < 0) stopping = true;
            }
            else startDelay -= dt; // else decrement startDelay for this reel.

        	return wasStopped;
        }
      }

    private float padding, reelWidth, reelTop;
    private float viewHeight, viewWidth;
    private Paint framePaint, shadePaint;
    Reel reels[];
    private Bitmap symbols[];
    private int values[];
    private Payline payLines[];
    private float stripHeight;  // the height of the symbol strip.
    long nowMillis, lastTickMillis;
    int tickCount;
    boolean spinning;
    float stake;
    boolean stopRequested;
    SpinListener listener;
    Runnable ticker;

    public SlotMachine(Context context) {
        super(context);
		framePaint = new Paint();
		shadePaint = new Paint();
        symbols = new Bitmap[0];
        values = new int[0];
        reels = new Reel[0];
        spinning = false;
        stake = 0.0f;
        stopRequested = false;
        listener = null;
        stripHeight = 0.0f;
        payLines = new Payline[0];
        ticker = new SpinTicker(this);
    }

    public SlotMachine(Context context, AttributeSet attrs) {
        super(context, attrs);
		framePaint = new Paint();
		shadePaint = new Paint();
    	symbols = new Bitmap[0];
        values = new int[0];
    	reels = new Reel[0];
    	spinning = false;
        stake = 0.0f;
        stopRequested = false;
        listener = null;
        stripHeight = 0.0f;
        payLines = new Payline[0];
        ticker = new SpinTicker(this);
    }

    public SlotMachine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        framePaint = new Paint();
        shadePaint = new Paint();
    	symbols = new Bitmap[0];
        values = new int[0];
    	reels = new Reel[0];
    	spinning = false;
        stake = 0.0f;
        stopRequested = false;
        listener = null;
        stripHeight = 0.0f;
        payLines = new Payline[0];
        ticker = new SpinTicker(this);
    }
	
    // advance all reels by dt seconds; returns true when all reels have stopped
    boolean updateReels(double dt){
        boolean allStopped = true;
        for(int i=0; i < reels.length; i++){
            // if reel just stopped, notify listener
            if(reels[i].update(dt)){
                if(listener != null) listener.onReelStopped();
            }
            
            // set flag for "all reels stopped"
            if(!reels[i].isStopped())
                allStopped = false;
        }

        return allStopped;
    }

    // Applies layout of all reels and symbols according to the provided height and
    // width of this view.
    private void layoutReels(){
		// Calculate metrics
        padding = 0;
        float paddingFactor = 0.2f;
        // Reel width and spacing are computed for three reel slots.
        float margin = paddingFactor * getWidth() / (reels.length + 4);
        float fitWidth = (getWidth() - margin * 2 - 2.f * padding) / 3.f;
        viewHeight = getHeight();
        viewWidth = getWidth();
        // A reel is capped at 0.7 of the view height. Symbols are square, so each cell is
        // reelWidth tall.
        reelWidth = Math.min(fitWidth, 0.7f * (viewHeight - 2 * padding));
        float offsetX = ( (viewWidth - 2 * padding) - 3*reelWidth ) * 0.5f;  // distance between reels.
        reelTop = (viewHeight - reelWidth) * 0.5f;   // the vertical offset of the reel strip.
        // Every symbol occupies one full view height on the strip, so at most one symbol is
        // centred in view at a time.
        stripHeight = symbols.length * viewHeight;  // the height of the symbol strip.

        // update bounds for each reel
        for(int i=0; i < reels.length; i++){
            // set bounds of the reel frame
        	reels[i].bounds.left = padding + i*reelWidth + (i) * offsetX;
        	reels[i].bounds.top = padding;
        	reels[i].bounds.right = reels[i].bounds.left + reelWidth;
        	reels[i].bounds.bottom = viewHeight - padding;        	
            
            // set bounds of each symbol in this reel
            for(int j = 0; j < reels[i].symbols.length; j++){            	
                float left = padding + i*reelWidth + (i) * offsetX;
                float top = reelTop + j*viewHeight;
                float right = left + reelWidth;
                float bottom = top + reelWidth;
                reels[i].symbols[j].setBounds(left, top, right, bottom);
            }
        }
        
        // set up gradient fill for upper and lower shadows
        int colors[] = {Color.argb(140, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(100, 0, 0, 0)};
        float stops[] = {0.0f, 0.2f, 0.8f, 1.0f};
        LinearGradient shadeGradient = new LinearGradient(0, padding,
        		0, viewHeight - padding,
        		colors, stops,
        		Shader.TileMode.CLAMP);
        shadePaint.setShader(shadeGradient);
		framePaint.setColor(Color.argb(255,255,255,255));
    }

    public void setReelCount(int reelCount){
        // The reels cannot be rebuilt during a spin.
        if(spinning) return;
        reels = new Reel[reelCount];
        for (int i=0; i < reels.length; i++){
        	reels[i] = new Reel();
        	// create reel symbols
        	reels[i].symbols = new Symbol[symbols.length];
            for (int j=0; j < reels[i].symbols.length; j++){            	
            	reels[i].symbols[j] = new Symbol(symbols[j], values[j]);
            }
        }
        layoutReels();
    }

    public void addPayLine(int matchCount, int symbolValue, float multiplier){
    	Payline newLine = new Payline(matchCount, symbolValue, multiplier);
    	Payline newArray[] = new Payline[payLines.length+1];
    	System.arraycopy(payLines, 0, newArray, 0, payLines.length);
    	newArray[payLines.length] = newLine;
    	payLines = newArray;

    	// order payline array
    	for(int i = payLines.length-1; i > 0 && payLines[i].multiplier > payLines[i-1].multiplier; i--){
    		Payline temp = payLines[i];
    		payLines[i] = payLines[i-1];
    		payLines[i-1] = temp;
    	}
    }

    public void addSymbol(Bitmap symbol, int value){
    	if(symbol == null) return;
    	// add symbol
        Bitmap newSymbols[] = new Bitmap[symbols.length+1];
        System.arraycopy(symbols, 0, newSymbols, 0, symbols.length);
        newSymbols[symbols.length] = symbol;
        symbols = newSymbols;

        // add value
        int newValues[] = new int[values.length+1];
        System.arraycopy(values, 0, newValues, 0, values.length);
        newValues[values.length] = value;
        values = newValues;
    }

    public void stop(){
        // This only raises a flag; the ticker then finishes the reels at once.
        if(spinning && !stopRequested)
            stopRequested  = true;
    }

    public boolean spin(SpinListener l, Random rnd, float stake){
        // The stake is stored only when the spin is accepted.
        if(spinning || reels.length <= 0) return false;
		else this.stake = stake;
        tickCount = 0;
        listener = l;
    	spinning = true;
    	stopRequested = false;
    	// The first reel auto-stops 4 to 8 s after its pre-roll, and each later reel adds 1 to 2 s
    	// more. Pre-rolls are staggered by 0.3 s per reel.
    	double delay = 4 + rnd.nextDouble() * 4;
    	for(int i=0; i < reels.length; i++){
        	reels[i].start(i*0.3, delay);
        	delay += 1.0 + rnd.nextDouble();
        }
    	// post ticker runnable
        Handler handler = new Handler();
        // Removing any pending ticker before posting stops two tick loops from running together.
        handler.removeCallbacks(ticker);
        lastTickMillis = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, 100);
        return true;
    }
    
    public boolean isSpinning(){
    	return spinning;
    }
    
    public float getPayoutMultiplier(){
    	for(int i = 0; i < payLines.length; i++){
    		int count = 0;
    		for(int j = 0; j < reels.length; j++) if(reels[j].result == payLines[i].symbolValue) count++;
    		// The count must equal matchCount exactly, so more matching reels than required does
    		// not satisfy the line.
    		if(count == payLines[i].matchCount) return payLines[i].multiplier;
    	}
    	return 0;
    }

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();

	    // This stops further ticks and drops the listener, so no callbacks arrive after detach.
	    Handler handler = new Handler();
        handler.removeCallbacks(ticker);
		spinning = false;
		listener = null;
	}

    @Override
    public void onDraw(Canvas canvas) {
        // The clip keeps scrolled symbols inside the vertical padding band.
        canvas.clipRect(0, padding, viewWidth, viewHeight - padding);
        for(int i=0; i < reels.length; i++)
            reels[i].draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            layoutReels();
        }
    }
}
