/*
 * Gets the system Vibrator in initialize() and cancels vibration in stop(), which does nothing
 * before initialize() or while the vibrating flag is false.
 */
package app.media;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    private Context context;
    private Vibrator vibrator;
    private boolean vibrating = false;

    public VibratorHelper(Context context) {
        vibrator = null;
        this.context = context;
    }

    public void initialize() {
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void stop() {
        if (vibrator != null && vibrating) {
            vibrator.cancel();
        }
    }
}
