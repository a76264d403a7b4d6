/*
 * Sends one navigation event and its data map to Dart over the given view's channel when run,
 * typically after being posted through runOnView. Mode selects the method name.
 */
package quareto;

import java.util.HashMap;

public final class NaviEventRunnable implements Runnable {
    public final int mode;
    public final HashMap eventData;
    public final QuareToPlatformView view;

    public NaviEventRunnable(QuareToPlatformView quareToPlatformView, HashMap map, int i) {
        this.mode = i;
        this.view = quareToPlatformView;
        this.eventData = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Modes 0 to 3 send location, route-success, info and sound events; 4 and any other value
        // send onExternalLocationSet, the case MapClickListener uses.
        switch (this.mode) {
            case 0:
                this.view.channel.invokeMethod("onNaviLocationUpdate", this.eventData);
                return;
            case 1:
                this.view.channel.invokeMethod("onCalculateRouteSuccess", this.eventData);
                return;
            case 2:
                this.view.channel.invokeMethod("onNaviInfoUpdate", this.eventData);
                return;
            case 3:
                this.view.channel.invokeMethod("onPlayNaviSound", this.eventData);
                return;
            default:
                this.view.channel.invokeMethod("onExternalLocationSet", this.eventData);
                return;
        }
    }
}
