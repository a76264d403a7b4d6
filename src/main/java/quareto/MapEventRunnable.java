/*
 * Sends one of three navigation events to Dart with a prebuilt data map. The channel is looked up
 * through the listener's host only when the runnable runs.
 */
package quareto;

import amap.flutter.NaviListenerAdapter;

import java.util.HashMap;

/**
 * Mode 0 sends navigation start, 1 the GPS signal and anything else route failure. listener.host
 * must be a QuareToPlatformView.
 */
public final class MapEventRunnable implements Runnable {
    /**
     * Passed unchanged as the method arguments; a null map reaches Dart as null arguments.
     */
    public final HashMap eventData;
    public final NaviListenerAdapter listener;
    public final int mode;

    public MapEventRunnable(NaviListenerAdapter naviListenerAdapter, HashMap map, int i) {
        this.mode = i;
        this.listener = naviListenerAdapter;
        this.eventData = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any mode other than 0 or 1 is reported as a route failure.
        switch (this.mode) {
            case 0:
                ((QuareToPlatformView) this.listener.host).channel.invokeMethod("onNaviStarted", this.eventData);
                return;
            case 1:
                ((QuareToPlatformView) this.listener.host).channel.invokeMethod("onGpsSignalUpdate", this.eventData);
                return;
            default:
                ((QuareToPlatformView) this.listener.host).channel.invokeMethod("onCalculateRouteFailure", this.eventData);
                return;
        }
    }
}
