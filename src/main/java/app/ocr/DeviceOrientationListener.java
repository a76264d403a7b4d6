package app.ocr;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Objects;

public final class DeviceOrientationListener extends OrientationEventListener {
    public final OrientationMonitor owner;


    /**
     * Does nothing while dispatcher.current() is null, and lastOrientation is also left unchanged
     * then.
     */
    @Override
    public final void onOrientationChanged(int i) {

        OrientationMonitor cameraProperties = this.owner;
        OrientationHost host = cameraProperties.host;
        if (host.dispatcher.current() == null) {
            return;
        }
        int currentOrientation = cameraProperties.currentOrientation();
        // Only report when the orientation differs from the last one seen.
        if (!Objects.equals(currentOrientation, cameraProperties.lastOrientation)) {
            // The change is posted to host.dispatcher instead of being handled on this callback.
            host.dispatcher.post(new OrientationChangeTask(host, cameraProperties, currentOrientation));
        }
        // Updated on every event, even an unchanged one, so the next comparison uses the latest
        // reading.
        cameraProperties.lastOrientation = currentOrientation;

    }

    public DeviceOrientationListener(OrientationMonitor p,Context ctx) {
        super(ctx);
        this.owner = p;
    }
}
