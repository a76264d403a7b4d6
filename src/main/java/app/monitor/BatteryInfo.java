package app.monitor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The battery metric of one run: who it is for (device, package, process, app version, extra
 * info), its level setting, and the samples taken (records, count) with the first and last
 * battery level in percent and their times.
 */
public final class BatteryInfo {
    public String deviceId;
    public String packageName;
    public String processName;
    public String appVersion;
    public JSONArray records;
    public JSONObject extraInfo;
    public int count;
    public int metricLevel;
    public float startLevel;
    public float endLevel;
    public long startTime;
    public long endTime;
}
