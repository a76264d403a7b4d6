/*
 * Holds monitoring settings on top of BaseConfig: a list of event names, a batch length that
 * defaults to 20 and a cache interval that defaults to 300 seconds. readFromJson overlays only the
 * keys that are present, while copyFrom, copy and clone duplicate these three fields along with
 * the base ones.
 */
package app.monitor;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorConfig extends BaseConfig {

    /**
     * Raw list that the methods here fill only with non-empty strings. They replace its contents
     * as a whole and never merge.
     */
    public final ArrayList events;
    public int batchLength;
    public long cacheIntervalSecond;

    public MonitorConfig(String owner) {
        super(owner, true, 100000, 1.0f);
        events = new ArrayList();
        batchLength = 20;
        cacheIntervalSecond = 5 * 60L;
    }

    @Override
    public final void readFromJson(JSONObject json) {
        // A null object leaves every field unchanged, including the base fields.
        if (json != null) {
            super.readFromJson(json);
            // Any exception stops the remaining keys silently, so fields set before the failing
            // key keep their new values.
            try {
                JSONArray names;
                // The list is cleared only when an events array is present. A config without one,
                // or with a non-array value, keeps the previous names.
                if(json.has("events") && (names = json.optJSONArray("events")) != null) {
                    events.clear();
                    for (int i = 0; i < names.length(); i++) {
                        String event = names.getString(i);
                        if(!TextUtils.isEmpty(event)) {
                            events.add(event);
                        }
                    }
                }

                if (json.has("batch_length")) {
                    int value = json.optInt("batch_length", 20);
                    // A negative value falls back to the default, while zero is accepted as given.
                    if (value < 0) {
                        value = 20;
                    }
                    batchLength = value;
                }

                if (json.has("cache_interval_second")) {
                    long value = json.optLong("cache_interval_second", 5 * 60L);
                    if (value < 0) {
                        value = 5 * 60L;
                    }
                    cacheIntervalSecond = value;
                }

                if (json.has("dimensions_limit")) {
                    json.optInt("dimensions_limit", 50);
                }
                if (json.has("metrics_limit")) {
                    json.optInt("metrics_limit", 50);
                }
            } catch (Throwable e) {
                // malformed config is ignored
            }
        }
    }


    @Override
    public final void copyFrom(BaseConfig target) {
        super.copyFrom(target);
        // A target of another BaseConfig subclass copies only the base fields.
        if (target instanceof MonitorConfig) {
            MonitorConfig  config = (MonitorConfig) target;
            this.events.clear();
            this.events.addAll(config.events);
            this.batchLength = config.batchLength;
            this.cacheIntervalSecond = config.cacheIntervalSecond;
        }
    }

    @Override
    public final BaseConfig copy() {
        // The copy starts from defaults with the same owner, then takes every value from this
        // instance.
        MonitorConfig copy = new MonitorConfig(owner);
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
