// Stand-in for the Bugly monitoring SDK (not served here): the crash-report manager. Each report
// is one JSON line in bugly/reports.jsonl: type, time, thread, reason, message, stack and extras
// (the app's settings given at init and the current user id). An uncaught exception is recorded
// as a "crash" report, then handed on to the handler that was there before.
package U5;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import R5.a_2;

public final class U0_2 implements Thread.UncaughtExceptionHandler {
    public static U0_2 instance;

    public volatile File dir;
    private final Thread.UncaughtExceptionHandler previous;

    public U0_2(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** The manager, or null before the SDK is started. */
    public static U0_2 g() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        record("crash", thread, throwable, String.valueOf(throwable.getMessage()));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public void record(String type, Thread thread, Throwable throwable, String reason) {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        a_2 config = y.d_2.config;
        try {
            JSONObject extras = new JSONObject()
                    .put("appId", config.a)
                    .put("appVersion", config.c)
                    .put("buildNumber", config.d)
                    .put("appChannel", config.j)
                    .put("deviceId", config.e)
                    .put("deviceModel", config.g)
                    .put("userId", e5_2.userId);
            JSONObject report = new JSONObject()
                    .put("type", type)
                    .put("time", System.currentTimeMillis())
                    .put("thread", thread.getName())
                    .put("reason", reason)
                    .put("message", String.valueOf(throwable))
                    .put("stack", stack.toString())
                    .put("extras", extras);
            append(new File(dir, "reports.jsonl"), report.toString());
        } catch (JSONException | IOException e) {
            e5_2.o("report not recorded: " + e);
        }
    }

    /** Appends one line to the file; the SDK's records are written one whole line at a time. */
    public static synchronized void append(File file, String line) throws IOException {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        }
    }
}
