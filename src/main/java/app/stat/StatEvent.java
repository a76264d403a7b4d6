package app.stat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistic of the monitor's own work, by name: when it started, how long it took (ms), whether
 * it was slow (0) or not (1), whether it is reported (reportFlag 1), and the looper-stack figures.
 */
public final class StatEvent {
    public final String name;
    public long startTime;
    public int durationMs;
    public int slow;
    public int reportFlag;
    public String avgCostText;
    public String avgDelayText;
    public String sliceCountText;
    public String costText;
    public String hasStack;
    public String primaryInfo;
    public String secondaryInfo;
    public String extraInfo;
    public String quickTraceFlag;

    public StatEvent(String name) {
        this.name = name;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("start_time", startTime);
        json.put("duration", durationMs);
        json.put("slow", slow);
        json.put("report_flag", reportFlag);
        json.putOpt("avg_cost", avgCostText);
        json.putOpt("avg_delay", avgDelayText);
        json.putOpt("slice_count", sliceCountText);
        json.putOpt("cost", costText);
        json.putOpt("has_stack", hasStack);
        json.putOpt("primary_info", primaryInfo);
        json.putOpt("secondary_info", secondaryInfo);
        json.putOpt("extra_info", extraInfo);
        json.putOpt("quick_trace_flag", quickTraceFlag);
        return json;
    }
}
