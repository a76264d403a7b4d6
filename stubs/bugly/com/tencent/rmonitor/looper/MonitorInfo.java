package com.tencent.rmonitor.looper;

import org.json.JSONObject;

/**
 * Stands in for RMonitor's looper MonitorInfo (the RMonitor SDK is not served): one lag's record,
 * here its full stack.
 */
public class MonitorInfo {
    private JSONObject fullStack;

    public JSONObject getFullStack() {
        return fullStack;
    }

    public void setFullStack(JSONObject fullStack) {
        this.fullStack = fullStack;
    }
}
