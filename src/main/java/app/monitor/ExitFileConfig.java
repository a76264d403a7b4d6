/*
 * Reads the exit-file switch and ratio from JSON. Each key is applied only when present, so
 * missing keys keep earlier values (false and 0.0 on a new object).
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExitFileConfig extends ConfigItem {

    public boolean enabled;
    public double exitFileRatio;

    @Override
    public final void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
        if (jsonObject.has("exit_file_ratio")) {
            exitFileRatio = jsonObject.getDouble("exit_file_ratio");
        }
    }
}
