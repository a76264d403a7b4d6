/*
 * Plugin whose first initOnce call enqueues IndexedAction(4) on ReportDispatcher; onRelease does
 * nothing.
 */
package app.monitor;

import app.plugin.BasePlugin;
import app.report.queue.ReportDispatcher;
import app.task.IndexedAction;

public final class OnceInitializer extends BasePlugin {
    public static boolean initialized = false;

    @Override
    public final void initOnce() {
        // The flag is static, so the action is enqueued once per loaded class across all
        // instances.
        if (!initialized) {
            initialized = true;
            ReportDispatcher.enqueue(new IndexedAction(4));
        }
    }

    @Override
    public final void onRelease() {
    }
}
