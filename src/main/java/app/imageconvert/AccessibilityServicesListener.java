/*
 * Forwards each services-state change from the AccessibilityManager to the owning plugin, which
 * emits a state event labelled servicesState.
 */
package app.imageconvert;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityServicesListener implements AccessibilityManager.AccessibilityServicesStateChangeListener {
    public final AccessibilityPlugin plugin;

    public AccessibilityServicesListener(AccessibilityPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onAccessibilityServicesStateChanged(AccessibilityManager accessibilityManager) {
        plugin.notifyState("servicesState");
    }
}
