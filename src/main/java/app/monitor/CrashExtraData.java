package app.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom data attached to a crash: number, string and list values under known keys, the
 * user's own data, and free custom data.
 */
public class CrashExtraData {
    // Keys whose values are unbounded lists.
    public static String[] listKeys = new String[0];

    public final ConcurrentHashMap<String, Double> numberValues = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> stringValues = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, List<String>> listValues = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> customData = new ConcurrentHashMap<>();
    public final UserData userData = new UserData();
    public ContextChangeListener listener;
    // Time of the last change.
    public long changedAt;

    public void notifyChanged() {
        changedAt = System.currentTimeMillis();
    }

    // The list under key, made empty when absent.
    public List<String> getList(String key) {
        List<String> list = listValues.get(key);
        return list == null ? new ArrayList<>() : list;
    }

    public void putList(String key, List<String> list) {
        listValues.put(key, list);
        notifyChanged();
    }

    public void addValue(String key, String item) {
        List<String> list = getList(key);
        list.add(item);
        putList(key, list);
    }

    public JSONObject toUserCustomJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Double> e : numberValues.entrySet()) {
                json.put(e.getKey(), e.getValue().doubleValue());
            }
            putAll(json, stringValues);
            for (Map.Entry<String, List<String>> e : listValues.entrySet()) {
                json.put(e.getKey(), new JSONArray(e.getValue()));
            }
            putAll(json, customData);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static void putAll(JSONObject json, Map<String, String> values) throws JSONException {
        for (Map.Entry<String, String> e : values.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
    }

    /**
     * The user's own key/value data.
     */
    public static final class UserData {
        public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

        // True when the value under key changed.
        public boolean put(String key, String value) {
            return !value.equals(values.put(key, value));
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            putAll(json, values);
            return json;
        }
    }
}
