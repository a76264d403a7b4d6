/*
 * Hooks the plugin into a global lifecycle: onStart registers monitorCallback with MonitorHooks,
 * onStop unregisters that same instance, and isEnabled allows the plugin only on API level 14 or
 * later.
 */
package app.monitor;

import app.crash.CrashDiagnosticUtil;
import app.hooks.MonitorHooks;

public final class MonitorPlugin extends HolderBase {
    public final LifecycleDispatcher monitorCallback = new LifecycleDispatcher(1, this);

    public MonitorPlugin(IdleReportContext core) {
        super(core);
    }

    @Override
    public final boolean onStart() {
        MonitorHooks.register(this.monitorCallback);
        return true;
    }

    @Override
    public final void onStop() {
        MonitorHooks.unregister(this.monitorCallback);
    }

    @Override
    public final boolean isEnabled() {
        return CrashDiagnosticUtil.isApiLevelAtLeast14();
    }
}
