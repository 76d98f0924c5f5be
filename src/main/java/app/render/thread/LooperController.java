package app.render.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Worker thread controller utility class. 
 * Uses common interface for starting/stopping worker thread.
 */
public class LooperController {
	private Thread thread;
	private Handler handler;
	
	private boolean running = false;
	
    private class LooperThread extends Thread {
        public void run() {
        	Looper.prepare();
        	// The handler is created on the worker thread after Looper.prepare, so it is bound to
        	// that thread's looper. A thread stopped before it got here ends without looping.
        	synchronized (LooperController.this) {
        		if (thread != this) {
        			return;
        		}
        		handler = new LooperHandler();
        	}
        	Looper.loop();
        }
    }
    
    private static class LooperHandler extends Handler {
        public void handleMessage(Message msg) {
        }
    }
    
    /**
     * Stops the worker thread.
     */
    public synchronized void stop() {
    	if (running) {
	        if (handler != null) {
	        	// Quitting the looper makes Looper.loop return and the thread end; a thread that
	        	// has not yet created its handler sees it is no longer the current one and ends.
	        	handler.getLooper().quit();
	        	handler = null;
	        }
	        // NOTE: we don't wait for thread to stop
	        thread = null;
	        running = false;
    	}
    }
    
    /**
     * Starts the worker thread.
     */
    public synchronized void start() {
    	if (!running) {
	    	thread = new LooperThread();
	    	thread.start();
	    	// running is set before the thread has a handler, so a stop called right away can find
	    	// handler still null.
	    	running = true;
    	}
    }
}
