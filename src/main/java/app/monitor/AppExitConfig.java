package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application-exit module's settings: whether it is on and the share of exits it samples.
 */
public final class AppExitConfig extends ConfigItem {
    public boolean enabled;
    public double sampleRate;

    @Override
    public final void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves the field unchanged.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
    }
}
