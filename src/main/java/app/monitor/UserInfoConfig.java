package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "userinfo_report" module's configuration: whether user info and sessions are reported, and
 * the least time between two reports.
 */
public final class UserInfoConfig extends ConfigItem {
    public boolean enabled;
    public boolean sessionEnabled;
    public long minInterval;

    @Override
    public void parse(JSONObject json) throws JSONException {
        enabled = json.optBoolean("enabled", enabled);
    }
}
