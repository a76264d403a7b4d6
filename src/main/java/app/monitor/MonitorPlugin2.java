/*
 * Starts and stops one of three monitors (battery metric, traffic or battery element metric),
 * chosen by an integer mode given at construction. The constructor fetches the matching registry
 * item. start() checks that item's enabled flag and a daily report limit before switching the
 * monitor on and adding its MetricInfo to FormatBuilder. stop() switches the monitor off and
 * removes that MetricInfo.
 */
package app.monitor;

import app.crash.CrashDiagnosticUtil;
import app.monitor.log.MonitorLog;
import app.plugin.BasePlugin;
import app.plugin.ReportLimiter;
import app.traffic.TrafficMonitorHolder;
import com.tencent.bugly.traffic.TrafficMonitor;

public final class MonitorPlugin2 extends BasePlugin {
    /**
     * Registry item looked up once at construction; only its enabled flag is read, by start().
     */
    public final MonitorItem feature;
    public final int mode;

    // mode 1: battery metric, 2: traffic, anything else: battery element metric
    public MonitorPlugin2(int mode) {
        super();
        this.mode = mode;
        switch (mode) {
            case 1:
                this.feature = (MonitorItem) ModuleRegistryHolder.registry.getItem("battery_metric");
                break;
            case 2:
                this.feature = (MonitorItem) ModuleRegistryHolder.registry.getItem("traffic");
                break;
            default:
                this.feature = (MonitorItem) ModuleRegistryHolder.registry.getItem("battery_ele_metric");
                break;
        }
    }

    @Override // BasePlugin
    public final void start() {
        // Dispatch: mode 0 runs the battery element branch at the end, 1 runs the battery metric
        // branch, and any other value runs the traffic branch.
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                if (this.feature.enabled) {
                    // The per-name daily limit is checked first; when it is exhausted, start()
                    // logs and returns without touching the monitor or FormatBuilder.
                    if (!ReportLimiter.canReport("battery_metric")) {
                        MonitorLog.logger.info("BatteryMetricPlugin", "battery metric report too many times today,  please try again next day");
                        return;
                    }
                    // Battery metrics need API level 23 or higher; below that the plugin stays
                    // off.
                    if (!CrashDiagnosticUtil.isApiLevelAtLeast23()) {
                        MonitorLog.logger.info("BatteryMetricPlugin", "battery metric report couldn't open below Android M");
                        return;
                    }
                    MonitorLog.logger.info("BatteryMetricPlugin", "start battery metric plugin");
                    BatteryMonitor batteryMonitor = MonitorHub.batteryMonitor;
                    // The running flag keeps repeated start() calls from queuing a second message
                    // 1; stop() clears it after removing those messages.
                    if (!batteryMonitor.running) {
                        batteryMonitor.handler.sendEmptyMessage(1);
                        batteryMonitor.running = true;
                    }
                    // findMetricType returns the cached MetricInfo, so stop() removes the same
                    // object added here.
                    FormatBuilder.getInstance().addMetric(MetricTypes.findMetricType("battery_metric"));
                    return;
                }
                return;
            }
            // Traffic branch: the same enabled flag and daily limit checks apply, with no API
            // level requirement.
            if (this.feature.enabled) {
                if (!ReportLimiter.canReport("traffic")) {
                    MonitorLog.logger.info("TrafficPlugin", "traffic report too many times today,  please try again next day");
                    return;
                }
                MonitorLog.logger.info("TrafficPlugin", "start traffic plugin");
                TrafficMonitor trafficMonitor = TrafficMonitorHolder.monitor;
                trafficMonitor.d = true;
                trafficMonitor.o();
                FormatBuilder.getInstance().addMetric(MetricTypes.findMetricType("traffic"));
                return;
            }
            return;
        }
        // Mode 0: the battery element monitor is flagged enabled, then started, and its metric is
        // registered.
        if (this.feature.enabled) {
            if (!ReportLimiter.canReport("battery_ele_metric")) {
                MonitorLog.logger.info("BatteryElementMetricPlugin", "battery element metric report too many times today,  please try again next day");
                return;
            }
            MonitorLog.logger.info("BatteryElementMetricPlugin", "start battery element metric plugin");
            BatteryElementMonitor elementMonitor = ElementMonitorHub.monitor;
            elementMonitor.enabled = true;
            elementMonitor.startMonitor();
            FormatBuilder.getInstance().addMetric(MetricTypes.findMetricType("battery_ele_metric"));
        }
    }

    @Override // BasePlugin
    public final void stop() {
        // stop() uses the same mode dispatch but checks neither the enabled flag nor the daily
        // limit, so it tears down even a monitor that start() never switched on.
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                MonitorLog.logger.info("BatteryMetricPlugin", "stop battery metric plugin");
                BatteryMonitor batteryMonitor = MonitorHub.batteryMonitor;
                // The running check makes repeated stop() calls skip the handler work, though the
                // metric removal below still runs each time.
                if (batteryMonitor.running) {
                    batteryMonitor.handler.removeMessages(1);
                    batteryMonitor.running = false;
                }
                FormatBuilder.getInstance().removeMetric(MetricTypes.findMetricType("battery_metric"));
                return;
            } else {
                MonitorLog.logger.info("TrafficPlugin", "stop traffic plugin");
                TrafficMonitor trafficMonitor = TrafficMonitorHolder.monitor;
                trafficMonitor.d = false;
                trafficMonitor.p(true);
                FormatBuilder.getInstance().removeMetric(MetricTypes.findMetricType("traffic"));
                return;
            }
        }
        MonitorLog.logger.info("BatteryElementMetricPlugin", "stop battery element metric plugin");
        BatteryElementMonitor elementMonitor = ElementMonitorHub.monitor;
        // The enabled flag is cleared before stopMonitor(), mirroring start(), which sets it
        // before startMonitor().
        elementMonitor.enabled = false;
        elementMonitor.stopMonitor();
        FormatBuilder.getInstance().removeMetric(MetricTypes.findMetricType("battery_ele_metric"));
    }
}
