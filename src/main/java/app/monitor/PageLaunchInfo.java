package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import focus.PageFocusListener;

/**
 * One page's launch: from its activity's creation (start, wall clock and uptime) to its window's
 * first focus (end); cost is the uptime between them, in ms.
 */
public final class PageLaunchInfo {
    public final int activityHash;
    public final String pageName;
    public long startUptime;
    public long startTime;
    public long endTime;
    public long cost;
    public PageFocusListener focusListener;

    public PageLaunchInfo(int hashCode, String pageName) {
        this.activityHash = hashCode;
        this.pageName = pageName;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page_name", pageName);
        json.put("start_time", startTime);
        json.put("end_time", endTime);
        json.put("cost", cost);
        return json;
    }
}
