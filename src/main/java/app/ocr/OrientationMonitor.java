package app.ocr;

import android.content.Context;
import android.view.WindowManager;

/**
 * Reads the display's rotation and remembers the last one seen.
 */
public final class OrientationMonitor {
    public final OrientationHost host;
    public final Context context;
    public Integer lastOrientation;

    public OrientationMonitor(OrientationHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    /** The display's rotation now, one of the Surface.ROTATION_* values. */
    public int currentOrientation() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }
}
