package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A monitor plugin's settings: its name, whether it is on, how many reports a day it may send,
 * the share of events it samples (some plugins take a second share) and its threshold.
 */
public class MonitorItem extends ConfigItem {
    public final String name;
    public boolean enabled;
    public int dailyLimit;
    public float sampleRatio;
    public float secondRatio;
    public int thresholdValue;

    public MonitorItem(String name) {
        this.name = name;
    }

    public MonitorItem(String name, int dailyLimit, float sampleRatio, int thresholdValue) {
        this(name, dailyLimit, sampleRatio, 0.0F, thresholdValue);
    }

    public MonitorItem(String name, int dailyLimit, float sampleRatio, float secondRatio, int thresholdValue) {
        this.name = name;
        this.dailyLimit = dailyLimit;
        this.sampleRatio = sampleRatio;
        this.secondRatio = secondRatio;
        this.thresholdValue = thresholdValue;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // An absent key leaves its field unchanged; the keys are BaseConfig's.
        if (jsonObject.has("enabled")) {
            enabled = jsonObject.getBoolean("enabled");
        }
        if (jsonObject.has("daily_limit")) {
            dailyLimit = jsonObject.getInt("daily_limit");
        }
        if (jsonObject.has("sample_rate")) {
            sampleRatio = (float) jsonObject.getDouble("sample_rate");
        }
    }
}
