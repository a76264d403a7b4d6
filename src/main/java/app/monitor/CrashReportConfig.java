package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash report module's settings: whether reports are sent, native crashes included.
 */
public final class CrashReportConfig extends ConfigItem {
    public boolean enabled;
    public boolean reportNative;

    @Override
    public final void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves the field unchanged.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
    }
}
