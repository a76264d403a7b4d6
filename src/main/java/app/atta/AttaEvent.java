package app.atta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the ATTA endpoint: its event code and the fields of an illegal-access report.
 */
public final class AttaEvent {
    public final String eventCode;
    public String requestId;
    public String from;
    public String url;
    public String userPageId;
    public String forbiddenData;

    public AttaEvent(String eventCode) {
        this.eventCode = eventCode;
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event_code", eventCode);
        json.put("request_id", requestId);
        json.put("from", from);
        json.put("url", url);
        json.put("user_page_id", userPageId);
        json.put("forbidden_data", forbiddenData);
        return json.toString();
    }
}
