/*
 * Reports a navigation event to Dart when run, over the channel of the listener's host view, with
 * no arguments. Mode selects which event is sent.
 */
package quareto;

import amap.flutter.NaviListenerAdapter;

/**
 * Forwards emulator and arrival events to Dart. listener.host must be a QuareToPlatformView, or
 * the cast throws.
 */
public final class EmulatorEventRunnable implements Runnable {
    /**
     * 0 sends onYawDetected, 1 sends onEmulatorNaviEnded then onArrivedDestination, and any other
     * value sends onArrivedDestination alone.
     */
    public final int mode;
    public final NaviListenerAdapter listener;

    public EmulatorEventRunnable(NaviListenerAdapter naviListenerAdapter, int i) {
        this.mode = i;
        this.listener = naviListenerAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((QuareToPlatformView) this.listener.host).channel.invokeMethod("onYawDetected", null);
                return;
            case 1:
                QuareToPlatformView quareToPlatformView = (QuareToPlatformView) this.listener.host;
                // Both calls use the same channel, so Dart receives the end event before the
                // arrival event.
                quareToPlatformView.channel.invokeMethod("onEmulatorNaviEnded", null);
                quareToPlatformView.channel.invokeMethod("onArrivedDestination", null);
                return;
            default:
                ((QuareToPlatformView) this.listener.host).channel.invokeMethod("onArrivedDestination", null);
                return;
        }
    }
}
