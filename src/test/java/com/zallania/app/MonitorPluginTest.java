/*
 * Robolectric tests that drive the monitor channel through Dart and check what the plugin leaves
 * in the files directory: handled-error reports and log lines as one JSON object per line, and the
 * user id as a UTF-8 file. Tests of reporting, logging and the user id first call started(), which
 * requires a successful initializeNativeSdks. records() idles the looper returned by y.d_2.w()
 * before reading, so queued writes reach disk first. ModuleRegistryHolder.registry is static, so
 * the test that changes it restores it in a finally block.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.monitor.ErrorReportConfig;
import app.monitor.ModuleRegistryHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonitorPluginTest {
    static final String MONITOR = "com.zallania.app/monitor";

    /**
     * Builds a new mutable map on each call, so a test can change one entry, like the blank
     * appVersion below, without affecting other tests.
     */
    static Map<String, Object> config() {
        Map<String, Object> config = new HashMap<>();
        config.put("nativeAppId", "app-1");
        config.put("nativeAppKey", "key-1");
        config.put("appVersion", "2.3.0");
        config.put("userId", "u1");
        config.put("debugMode", true);
        return config;
    }

    static Dart started() {
        Dart dart = new Dart();
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "initializeNativeSdks", config()).value);
        return dart;
    }

    /**
     * Parses each line of the file as its own JSON object. A file that was never written gives an
     * empty list, which lets a test assert that nothing was reported. Tests read only the last
     * entries, so earlier lines in the same file do not matter.
     */
    static List<JSONObject> records(Dart dart, String name) throws Exception {
        // Reports are written on the SDK's own looper.
        shadowOf(y.d_2.w()).idle();
        File file = new File(dart.activity.getFilesDir(), "bugly/" + name);
        List<JSONObject> lines = new ArrayList<>();
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) lines.add(new JSONObject(line));
        }
        return lines;
    }

    /**
     * After clearUserId the file still exists and holds an empty string; if it were deleted, this
     * read would throw.
     */
    static String userId(Dart dart) throws Exception {
        return new String(Files.readAllBytes(new File(dart.activity.getFilesDir(), "bugly/user_id").toPath()), "UTF-8");
    }

    @Test
    public void initializeNeedsAMapWithAppIdKeyAndVersion() throws Exception {
        Dart dart = new Dart();
        Map<String, Object> incomplete = config();
        // A single space counts as missing and gives INVALID_ARGS. An argument that is not a map
        // gets a different message.
        incomplete.put("appVersion", " ");
        Dart.Answer answer = dart.call(MONITOR, "initializeNativeSdks", incomplete);
        assertEquals("INVALID_ARGS", answer.code);
        assertEquals("Native monitor config is incomplete", answer.message);
        assertEquals("Missing native monitor config", dart.call(MONITOR, "initializeNativeSdks", "app-1").message);

        // The failed calls do not block a later call with the full config, and that call also
        // stores the config's userId.
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "initializeNativeSdks", config()).value);
        assertEquals("u1", userId(dart));
    }

    @Test
    public void handledErrorIsReportedAndLogged() throws Exception {
        Dart dart = started();
        Map<String, Object> args = new HashMap<>();
        args.put("error", "boom");
        args.put("stackTrace", "#0 main (main.dart:1)");
        args.put("reason", "parse failed");
        args.put("extras", Map.of("screen", 3));
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "reportHandledError", args).value);

        List<JSONObject> reports = records(dart, "reports.jsonl");
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("handled", report.getString("type"));
        assertEquals("parse failed", report.getString("reason"));
        // The message comes from a Java exception built from the error text. Its stack is the Java
        // stack at the plugin's onMethodCall, not the Dart trace passed in. The config's
        // appVersion is added to the extras.
        assertEquals("java.lang.RuntimeException: boom", report.getString("message"));
        assertTrue(report.getString("stack").contains("MonitorPlugin.onMethodCall"));
        assertTrue(report.getLong("time") > 0);
        assertEquals("2.3.0", report.getJSONObject("extras").getString("appVersion"));
        List<JSONObject> log = records(dart, "log.jsonl");
        JSONObject line = log.get(log.size() - 1);
        assertEquals("E", line.getString("level"));
        assertEquals("monitor_handled_error", line.getString("tag"));
        // The log line joins the reason, the Dart trace and the extras with newlines. Extras
        // values become strings, so 3 is written as "3".
        assertEquals("parse failed\n#0 main (main.dart:1)\n{\"screen\":\"3\"}", line.getString("message"));
    }

    @Test
    public void disabledErrorReportConfigKeepsOnlyTheLogLine() throws Exception {
        Dart dart = started();
        ErrorReportConfig disabled = new ErrorReportConfig();
        disabled.parse(new JSONObject("{\"enabled\": false}"));
        // A config parsed from {"enabled": false} and stored under "error_report" stops the report
        // but not the log line.
        ModuleRegistryHolder.registry.items.put("error_report", disabled);
        try {
            dart.call(MONITOR, "reportHandledError", Map.of("error", "quiet"));
            assertFalse(records(dart, "reports.jsonl").toString().contains("quiet"));
            List<JSONObject> log = records(dart, "log.jsonl");
            // When only the error is given, the log message is the error text alone.
            assertEquals("quiet", log.get(log.size() - 1).getString("message"));
        } finally {
            // Runs even when an assertion fails, because the registry outlives this test.
            ModuleRegistryHolder.registry.items.remove("error_report");
        }
    }

    @Test
    public void logLinesAreRecordedAtTheirLevel() throws Exception {
        Dart dart = started();
        // "warning" maps to W, and the extras follow " extras=" as JSON with string values. The
        // unrecognized "warn" falls back to I.
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "log", Map.of("level", "warning", "tag", "net", "message", "slow", "extras", Map.of("ms", 300))).value);
        dart.call(MONITOR, "log", Map.of("level", "warn", "tag", "net", "message", "odd"));

        List<JSONObject> log = records(dart, "log.jsonl");
        JSONObject warning = log.get(log.size() - 2);
        assertEquals("W", warning.getString("level"));
        assertEquals("net", warning.getString("tag"));
        assertEquals("slow extras={\"ms\":\"300\"}", warning.getString("message"));
        assertEquals("I", log.get(log.size() - 1).getString("level"));
    }

    @Test
    public void userIdIsRecordedAndCleared() throws Exception {
        Dart dart = started();
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "updateUserId", Map.of("userId", "u42")).value);
        assertEquals("u42", userId(dart));
        assertEquals(Boolean.TRUE, dart.call(MONITOR, "clearUserId", null).value);
        assertEquals("", userId(dart));
    }

    @Test
    public void crashTriggersAnswerFirstAndCrashOnTheNextMainLoopTurn() {
        Dart dart = new Dart();
        // send returns before any reply arrives. The first main-looper task delivers the true
        // answer and only the next task throws, so Dart hears back before the crash. Neither
        // trigger needs initializeNativeSdks.
        List<Dart.Answer> answers = dart.send(MONITOR, "triggerHostJavaCrash", null);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Boolean.TRUE, answers.get(0).value);
        RuntimeException crash = assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).runOneTask());
        assertTrue(crash.getMessage().contains("Test Java crash"));

        answers = dart.send(MONITOR, "triggerHostNativeCrash", null);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Boolean.TRUE, answers.get(0).value);
        Error nativeCrash = assertThrows(Error.class, () -> shadowOf(Looper.getMainLooper()).runOneTask());
        assertTrue(nativeCrash.getMessage().contains("no native crash handler"));
    }
}
