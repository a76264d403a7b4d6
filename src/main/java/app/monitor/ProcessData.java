package app.monitor;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Map;

/**
 * Values of a process context, by key. A list value is held as JSON array text.
 */
public final class ProcessData {
    public final int kind;
    public final boolean readOnly;
    public Object values;

    public ProcessData(int kind, boolean readOnly) {
        this.kind = kind;
        this.readOnly = readOnly;
    }

    public String getString(String key) {
        return values == null ? null : ((Map<String, String>) values).get(key);
    }

    // Null when the key has no value; a value that is no JSON array is a list of itself.
    public ArrayList<String> getStringList(String key) {
        String raw = getString(key);
        if (raw == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Throwable t) {
            list.add(raw);
        }
        return list;
    }
}
