// Stand-in for the Bugly monitoring SDK (not served here): its log recorder. Each line goes to
// logcat and, once the SDK is started, as one JSON line (time, level, tag, message) to
// bugly/log.jsonl under the app's files directory.
package U5;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class M0_2 {
    public static void a(String level, String tag, String message) {
        int priority = "D".equals(level) ? Log.DEBUG : "W".equals(level) ? Log.WARN : "E".equals(level) ? Log.ERROR : Log.INFO;
        Log.println(priority, tag, message);
        U0_2 manager = U0_2.g();
        if (manager == null) {
            return;
        }
        try {
            JSONObject line = new JSONObject()
                    .put("time", System.currentTimeMillis())
                    .put("level", level)
                    .put("tag", tag)
                    .put("message", message);
            U0_2.append(new File(manager.dir, "log.jsonl"), line.toString());
        } catch (JSONException | IOException e) {
            e5_2.o("log line not recorded: " + e);
        }
    }
}
