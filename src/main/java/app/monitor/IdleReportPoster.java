/*
 * Acts as a one-shot message-queue idle handler. When the queue first goes idle, it posts an
 * IdleReportTask built from the context's handler, config and callback.
 */
package app.monitor;

import android.os.Handler;
import android.os.MessageQueue;

import com.tencent.rmonitor.base.meta.InspectUUID;

public final class IdleReportPoster implements MessageQueue.IdleHandler {
    public final IdleReportContext reporter;
    public final InspectUUID inspectUuid;

    @Override
    public final boolean queueIdle() {
        IdleReportContext idleReportContext = reporter;
        idleReportContext.handler.post(new IdleReportTask(inspectUuid, idleReportContext.handler, idleReportContext.config, idleReportContext.callback));
        // Returning false removes this handler from the queue, so each registration posts at most
        // one task.
        return false;
    }

    public IdleReportPoster(IdleReportContext idleReportContext, InspectUUID inspectUUID) {
        super();
        reporter = idleReportContext;
        inspectUuid = inspectUUID;
    }
}
