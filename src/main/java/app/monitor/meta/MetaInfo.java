package app.monitor.meta;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One looper metric: its name (the scene), how many samples it holds and their total cost in ms,
 * and the user's custom data when collected. Metrics of the same name merge by adding up.
 */
public final class MetaInfo {
    public final String name;
    public int count;
    public long totalCost;
    public JSONObject userCustom;

    public MetaInfo(String name, long cost) {
        this.name = name;
        this.count = 1;
        this.totalCost = cost;
    }

    public void merge(MetaInfo other) {
        count += other.count;
        totalCost += other.totalCost;
        if (other.userCustom != null) {
            userCustom = other.userCustom;
        }
    }

    /** Debug builds check that a metric has a name before it is collected. */
    public void validate() {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("metric without a name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("count", count);
        json.put("total_cost", totalCost);
        if (userCustom != null) {
            json.put("user_custom", userCustom);
        }
        return json;
    }
}
