package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-info report's settings: whether it is on, whether sessions are kept, and the shortest
 * interval between session reports in ms.
 */
public final class UserInfoConfig extends ConfigItem {
    public boolean enabled;
    public boolean sessionEnabled;
    public long minInterval;

    @Override
    public final void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves the field unchanged.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
    }
}
