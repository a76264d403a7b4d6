package app.monitor;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash records kept for the frequent-crash check, in prefs under the session's key.
 */
public final class ExtraCrashStore {
    public final SharedPreferences prefs;
    public final String sessionKey;

    public ExtraCrashStore(SharedPreferences prefs, String sessionKey) {
        this.prefs = prefs;
        this.sessionKey = sessionKey;
    }

    // The stored record times, or null when none are stored.
    public List loadRecords() {
        String stored = prefs.getString("records_" + sessionKey, null);
        if (stored == null) {
            return null;
        }
        List<Long> records = new ArrayList<>();
        for (String part : stored.split(",")) {
            if (!part.isEmpty()) {
                records.add(Long.parseLong(part));
            }
        }
        return records;
    }

    public void saveRecords(List records) {
        StringBuilder stored = new StringBuilder();
        for (Object record : records) {
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(record);
        }
        prefs.edit().putString("records_" + sessionKey, stored.toString()).commit();
    }
}
