/*
 * Turns raw orientation events into change notifications. Each event reads the monitor's current
 * orientation and posts an OrientationChangeTask to the host's dispatcher only when that value
 * differs from the monitor's lastOrientation.
 */
package app.ocr;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Objects;

public final class DeviceOrientationListener extends OrientationEventListener {
    public final OrientationMonitor owner;


    @Override
    public final void onOrientationChanged(int orientation) {

        OrientationMonitor monitor = this.owner;
        OrientationHost host = monitor.host;
        // When current() returns null, the event is dropped before lastOrientation is updated, so
        // the next event still compares against the older value.
        if (host.dispatcher.current() == null) {
            return;
        }
        int currentOrientation = monitor.currentOrientation();
        // Only report when the orientation differs from the last one seen.
        if (!Objects.equals(currentOrientation, monitor.lastOrientation)) {
            host.dispatcher.post(new OrientationChangeTask(host, monitor, currentOrientation));
        }
        // Recorded on every event that gets past the null check, whether or not a task was posted.
        monitor.lastOrientation = currentOrientation;

    }

    public DeviceOrientationListener(OrientationMonitor monitor,Context ctx) {
        super(ctx);
        this.owner = monitor;
    }
}
