/*
 * Lag monitor keyed "work_thread_lag" whose start asks CollectPolicy about that key. It then calls
 * startWithState with 1 when collection is refused and 0 when it is allowed; stop logs and
 * delegates to stopMonitor.
 */
package app.monitor;

import app.monitor.log.MonitorLog;
import policy.CollectPolicy;

public final class WorkThreadLagMonitor extends LagMonitor {
   @Override
   public final String getKey() {
      return "work_thread_lag";
   }

   @Override
   public final void start() {
      // A refusal does not skip startWithState; it passes 1 instead of 0. The log tag formats to
      // RMonitor_looper_WorkThread.
      if(!CollectPolicy.canCollect(this.getKey())) {
         this.startWithState(1);
         MonitorLog.logger.info(String.format("RMonitor_%s_WorkThread", new Object[]{"looper"}), "start, can not collect");
      } else {
         MonitorLog.logger.info(String.format("RMonitor_%s_WorkThread", new Object[]{"looper"}), "start");
         this.startWithState(0);
      }
   }

   @Override
   public final void stop() {
      MonitorLog.logger.info(String.format("RMonitor_%s_WorkThread", new Object[]{"looper"}), "stop");
      this.stopMonitor();
   }
}
