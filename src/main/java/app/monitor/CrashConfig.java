package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "crash" module's configuration.
 */
public final class CrashConfig extends ConfigItem {
    public boolean enabled;
    public String suffix;
    public boolean nativeEnabled;
    public boolean javaEnabled;
    public int maxFileSize;
    public long intervalSeconds;
    public boolean reportAnr;

    @Override
    public void parse(JSONObject json) throws JSONException {
        enabled = json.optBoolean("enabled", enabled);
    }
}
