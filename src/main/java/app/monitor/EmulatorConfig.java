package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The emulator check's settings. enabled stays null until set, so readers null-check it.
 */
public final class EmulatorConfig extends ConfigItem {
    public Boolean enabled;
    public String message;

    @Override
    public final void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves the field unchanged.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
    }
}
