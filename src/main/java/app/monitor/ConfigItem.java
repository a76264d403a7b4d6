/*
 * Base for config sections that fill themselves from a JSON object.
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigItem {

    public abstract void parse(JSONObject jsonObject) throws JSONException;
}
