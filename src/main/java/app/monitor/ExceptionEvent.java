package app.monitor;

import org.json.JSONObject;

/**
 * The identity of one reported exception event, read from its report's JSON.
 */
public final class ExceptionEvent {
    public String baseType;
    public String subType;
    public String clientIdentify;
    public long eventTime;
    public long eventTimeInMs;
    public String processLaunchId;

    /**
     * Null for a null object; missing fields are empty or 0.
     */
    public static ExceptionEvent fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ExceptionEvent event = new ExceptionEvent();
        event.baseType = obj.optString("base_type");
        event.subType = obj.optString("sub_type");
        event.clientIdentify = obj.optString("client_identify");
        event.eventTime = obj.optLong("event_time");
        event.eventTimeInMs = obj.optLong("event_time_in_ms");
        event.processLaunchId = obj.optString("process_launch_id");
        return event;
    }
}
