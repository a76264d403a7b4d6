/*
 * A stream handler whose behaviour depends on kind. Only kind 28 acts, and for it target must be
 * an AccessibilityPlugin. Listening stores the event sink on the plugin, registers state listeners
 * with its AccessibilityManager and sends an "initial" state. Cancelling asks the plugin to stop
 * listening and then drops the sink. Any other kind ignores both calls.
 */
package app.platform;

import app.imageconvert.AccessibilityPlugin;
import app.imageconvert.AccessibilityServicesListener;
import app.imageconvert.AccessibilityStateListener;

import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import io.flutter.plugin.common.EventChannel;

/**
 * One stream handler type whose action on target depends on kind. Kind 28 streams
 * AccessibilityPlugin's state.
 */
public final class PlatformBridge implements EventChannel.StreamHandler {
    public final int kind;
    public final Object target;

    public PlatformBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Keeps the sink, adds the listeners (the services one only from API 33), then sends the
     * current state.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (kind == 28) {
            AccessibilityPlugin plugin = (AccessibilityPlugin) target;
            plugin.eventSink = events;
            AccessibilityManager manager = plugin.accessibilityManager;
            // Without a manager no listeners are added, yet the initial state is still sent to the
            // sink.
            if (manager != null) {
                plugin.stateListener = new AccessibilityStateListener(plugin);
                manager.addAccessibilityStateChangeListener(plugin.stateListener);
                // The services-state listener API exists only from API level 33, so older devices
                // get accessibility on/off changes only.
                if (Build.VERSION.SDK_INT >= 33) {
                    plugin.servicesListener = new AccessibilityServicesListener(plugin);
                    manager.addAccessibilityServicesStateChangeListener(plugin.servicesListener);
                }
            }
            plugin.notifyState("initial");
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (kind == 28) {
            AccessibilityPlugin plugin = (AccessibilityPlugin) target;
            plugin.stopListening();
            plugin.eventSink = null;
        }
    }
}
