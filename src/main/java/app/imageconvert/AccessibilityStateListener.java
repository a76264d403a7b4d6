/*
 * Forwards each accessibility on/off change to the owning plugin, which emits a state event
 * labelled accessibilityState; the enabled flag is not passed on.
 */
package app.imageconvert;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AccessibilityPlugin plugin;

    public AccessibilityStateListener(AccessibilityPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        plugin.notifyState("accessibilityState");
    }
}
