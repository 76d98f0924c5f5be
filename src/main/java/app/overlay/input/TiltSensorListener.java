/*
 * Reads the device accelerometer, smooths its three axes with a low-pass filter and publishes the
 * result as a TiltState. Two states take turns: each event writes the spare one, then the two swap
 * roles. start and stop register and unregister the listener at game rate, and the started flag
 * makes repeated calls do nothing.
 */
package app.overlay.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensorListener implements SensorEventListener {
	
	private boolean started;
	private boolean registered;
	/**
	 * Each event keeps 60% of the old filtered value and takes 40% of the new reading; e.g. with
	 * filtered 0 and two readings of 10 the value goes 4, then 6.4.
	 */
	private float smoothing;
	private float[] filtered;
	private TiltState[] states;
	private int stateIndex;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	
	public TiltState currentState;
	private TiltState nextState;
	
	public TiltSensorListener(Context context) {
		started = false;
		registered = false;
		smoothing = 0.6f;
		filtered = new float[3];
		states = new TiltState[2];
		states[0] = new TiltState();
		states[1] = new TiltState();
		stateIndex = 0;
		currentState = states[0];
		nextState = states[1];
		
		// If the sensor service or the accelerometer is absent, accelerometer stays null and no
		// events arrive, so currentState keeps its zero values.
		sensorManager = (SensorManager)context.getSystemService( Context.SENSOR_SERVICE );
		if( sensorManager != null ) {
			accelerometer = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
		}
	}
	
	public void stop() {
		if( started ) {
			//unregister
			if( accelerometer != null && registered ) {
				sensorManager.unregisterListener( this );
			}
			started = false;
		}
	}

	public void start() {
		if( !started ) {
			started = true;
			if( accelerometer != null ) {
				// registered records whether registration succeeded, and stop only unregisters
				// when it did.
				registered = sensorManager.registerListener( this, accelerometer, SensorManager.SENSOR_DELAY_GAME );
			}
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
			//low pass filter
			filtered[0] = smoothing * filtered[0] + (1.0f - smoothing) * event.values[0];
			filtered[1] = smoothing * filtered[1] + (1.0f - smoothing) * event.values[1];
			filtered[2] = smoothing * filtered[2] + (1.0f - smoothing) * event.values[2];
			// The reading goes to nextState, which then becomes currentState, so readers always
			// see a complete state.
			nextState.update( filtered );
			// stateIndex flips between 0 and 1 on every accelerometer event.
			stateIndex = 1 - stateIndex;
			currentState = states[stateIndex];
			nextState = states[1 - stateIndex];
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}
}
