package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash module's settings: whether it is on, the Java, native and ANR parts, the crash file's
 * suffix and size limit, and the interval between reports in seconds.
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
    public final void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves the field unchanged.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
    }
}
