/*
 * Maps metric names to shared MetricInfo records through a lazily filled static table.
 * findMetricType fills the table on its first call, then returns the cached entry for a name, so
 * repeated lookups of one name yield the same object.
 */
package app.monitor;

public abstract class MetricTypes {
    /**
     * Raw shared map keyed by metric name; it is filled only inside findMetricType while holding
     * the class lock, so other code touching this public field directly bypasses that lock.
     */
    public static final java.util.HashMap metricTypes = new java.util.HashMap();

    public static synchronized MetricInfo findMetricType(String name) {
        // Null or empty names skip the table entirely and fall through to return null.
        if (!android.text.TextUtils.isEmpty(name)) {
            try {
                // The emptiness check makes the fill run once: after a completed fill, later calls
                // only read the map.
                if (metricTypes.isEmpty()) {
                    metricTypes.put("looper_metric", new MetricInfo("looper_metric", 16));
                    metricTypes.put("looper_stack", new MetricInfo("looper_stack", 19));
                    metricTypes.put("work_thread_lag", new MetricInfo("work_thread_lag", 29));
                    metricTypes.put("java_memory_ceiling_hprof", new MetricInfo("java_memory_ceiling_hprof", 50));
                    metricTypes.put("activity_leak", new MetricInfo("activity_leak", 47));
                    metricTypes.put("big_bitmap", new MetricInfo("big_bitmap", 38));
                    metricTypes.put("fd_leak", new MetricInfo("fd_leak", 28));
                    metricTypes.put("native_memory", new MetricInfo("native_memory", 36));
                    metricTypes.put("asan", new MetricInfo("asan", 53));
                    metricTypes.put("page_launch", new MetricInfo("page_launch", 45));

                    metricTypes.put("launch_metric", new MetricInfo("launch_metric", -1));
                    metricTypes.put("memory_quantile", new MetricInfo("memory_quantile", -1));
                    metricTypes.put("io", new MetricInfo("io", -1));

                    metricTypes.put("db", new MetricInfo("db", -1));

                    metricTypes.put("device", new MetricInfo("device", -1));
                    metricTypes.put("battery", new MetricInfo("battery", -1));

                    metricTypes.put("traffic", new MetricInfo("traffic", 42));
                    metricTypes.put("traffic_detail", new MetricInfo("traffic_detail", 52));
                    metricTypes.put("net_quality", new MetricInfo("net_quality", 46));
                    metricTypes.put("battery_metric", new MetricInfo("battery_metric", 22));
                    metricTypes.put("battery_element", new MetricInfo("battery_element", 26));
                    metricTypes.put("battery_ele_metric", new MetricInfo("battery_ele_metric", 43));

                    metricTypes.put("custom_event", new MetricInfo("custom_event", -1));
                }
                // Unknown names give null, as does any Throwable caught below, so callers must
                // handle a null result.
                MetricInfo metricInfo = (MetricInfo) metricTypes.get(name);
                if (metricInfo != null) {
                    return metricInfo;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
