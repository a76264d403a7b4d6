package app.monitor.meta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The thread a lag was seen on, written into its report's JSON when made.
 */
public final class LagThreadInfo {
    public final String threadId;
    public final String threadName;

    public LagThreadInfo(String threadId, String threadName, JSONObject json) throws JSONException {
        this.threadId = threadId;
        this.threadName = threadName;
        json.put("thread_id", threadId);
        json.put("thread_name", threadName);
    }
}
