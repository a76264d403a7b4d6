package app.monitor;

import org.json.JSONObject;

/**
 * A monitor's settings as the server gives them: whose they are (owner), whether it is on, how many
 * reports a day it may send and what share of events it samples.
 */
public abstract class BaseConfig implements Cloneable {
    public final String owner;
    public boolean enabled;
    public int dailyLimit;
    public float sampleRate;

    public BaseConfig(String owner, boolean enabled, int dailyLimit, float sampleRate) {
        this.owner = owner;
        this.enabled = enabled;
        this.dailyLimit = dailyLimit;
        this.sampleRate = sampleRate;
    }

    // Reads the fields the json holds; the others keep their values.
    public void readFromJson(JSONObject json) {
        enabled = json.optBoolean("enabled", enabled);
        dailyLimit = json.optInt("daily_limit", dailyLimit);
        sampleRate = (float) json.optDouble("sample_rate", sampleRate);
    }

    public void copyFrom(BaseConfig target) {
        enabled = target.enabled;
        dailyLimit = target.dailyLimit;
        sampleRate = target.sampleRate;
    }

    public abstract BaseConfig copy();
}
