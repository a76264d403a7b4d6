/*
 * Static helpers for a monitoring component: polling the ActivityManager for this process's ANR
 * state, posting request bodies to a fixed HTTPS endpoint, applying numbered properties through
 * handler tables, scoring how likely the device is an emulator, and starting monitors. reportBatch
 * builds a JSON batch and sends it through postData, which releases its streams through
 * closeQuietly. Emulator detection works on shared static state: parseEmulatorConfig may replace
 * emulatorModels and emulatorFiles, then detectEmulator adds to score and detectionLog, which
 * nothing here resets. getInstance lazily builds the single MonitorCore, and startMonitors records
 * the requested plugins before posting a start task to the UI executor.
 */
package app.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import app.atta.AttaEvent;
import app.atta.AttaReportManager;
import app.crash.CrashDiagnosticUtil;
import app.executor.UiExecutor;
import app.holder.ComponentHolder;
import app.monitor.log.MonitorLog;
import app.monitor.meta.MonitorGlobals;
import app.plugins.MonitorHandleHolder;
import app.sort.ModeComparator;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MonitorUtils {
    /**
     * Emulator score built up by detectEmulator; it keeps growing across calls because nothing
     * here resets it.
     */
    public static int score;
    /**
     * When true, getAnrStateInfo returns null after polling runs out instead of a synthesized ANR
     * record.
     */
    public static boolean skipAnrFallback;
    public static int maxAttempts = 3;
    public static int maxRetries = 3;
    public static int maxWaits = 3;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a core whose
     * component is not set yet.
     */
    public static volatile MonitorCore instance;
    public static final StringBuilder detectionLog = new StringBuilder();
    /**
     * Matched as substrings of the lowercased device model, so entries only match if they are
     * lowercase; parseEmulatorConfig can replace them.
     */
    public static String[] emulatorModels = {"mumu"};
    // Each entry: directory, followed by the name fragments to look for in it
    public static String[] emulatorFiles = {"/system/lib,vbox,ko", "/sys/bus,virtio", "/sys/class/misc,vbox"};

    /**
     * Polls every 500 ms for this process's entry among the processes in error state. It returns
     * the entry if it is NOT_RESPONDING, and returns null if the entry is CRASHED or am is null.
     * Once time runs out it returns a synthesized record holding only the pid, the process name
     * and a fixed message, unless skipAnrFallback is set. With timeoutMs 2000, attempt is 4, which
     * gives five polls and four sleeps; any timeout under 500 gives one poll and no sleep.
     */
    public static ActivityManager.ProcessErrorStateInfo getAnrStateInfo(ActivityManager am, long timeoutMs) {
        if (am == null) {
            RLog.warn("get anr state, ActivityManager is null");
        } else {
            RLog.warn("get anr state, timeout:%d", timeoutMs);
            long attempt = timeoutMs / 500;
            ActivityManager.ProcessErrorStateInfo found;
            List<ActivityManager.ProcessErrorStateInfo> errorInfos;
            int pid, retry = 0;
            while (true) {
                errorInfos = am.getProcessesInErrorState();
                found = null;
                // A null or empty list is handled like a miss, so the loop keeps polling until the
                // retry limit.
                if (errorInfos == null || errorInfos.isEmpty()) {
                    RLog.warn("error state info list is null");
                } else {
                    // Only this process's pid is of interest; entries for other processes are
                    // skipped.
                    pid = android.os.Process.myPid();
                    Iterator<ActivityManager.ProcessErrorStateInfo> iterator = errorInfos.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            RLog.warn("current proc not in the error state");
                            break;
                        }
                        ActivityManager.ProcessErrorStateInfo info = iterator.next();
                        if (info.pid == pid) {
                            found = info;
                            RLog.warn("found current proc in the error state");
                            break;
                        }
                    }
                }
                if (found == null) {
                    RLog.warn("found proc state is null, wait for it");
                } else if (found.condition == ActivityManager.ProcessErrorStateInfo.CRASHED) {
                    RLog.warn("found proc state is crashed!");
                    return null;
                } else {
                    if (found.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        RLog.warn("found proc state is anr! proc:%s", found.processName);
                        return found;
                    }
                }
                // retry is counted after each poll, so the loop stops only when it exceeds
                // attempt, which allows attempt + 1 polls in total.
                retry++;
                if (retry > attempt) {
                    break;
                }
                RLog.warn("try the %s times:", retry);
                ThreadUtil.sleep(500L);
            }
            // The synthesized record has no condition or long message, only enough to say an ANR
            // happened in this process.
            if (!skipAnrFallback) {
                found = new ActivityManager.ProcessErrorStateInfo();
                found.pid = android.os.Process.myPid();
                found.processName = CrashDiagnosticUtil.readCmdlineOfPid(android.os.Process.myPid());
                found.shortMsg = "Find process anr, but unable to get anr message.";
                return found;
            }
        }
        return null;
    }

    /**
     * The body is sent as UTF-8 and each entry of headers becomes a request header. It never
     * throws. It returns (code, response lines each ending in CRLF), or
     * (code read so far, exception message) on failure, with -1 if no response code arrived.
     */
    public static Pair postData(String body, HashMap headers) {
        DataOutputStream dos = null;
        InputStream is = null;
        int responseCode = -1;
        HttpURLConnection conn = null;
        try {
            URL target = new URL("https://h.trace.qq.com/kv");
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Entries are cast to String pairs, so a non-String key or value throws and ends up as
            // the (code, message) failure result.
            if (!headers.isEmpty()) {
                Set<Map.Entry<String, String>> props = headers.entrySet();
                for (Map.Entry<String, String> entry : props) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The body is written only after connect; closing the output stream before
            // getResponseCode completes the request.
            conn.connect();
            byte[] content = body.getBytes("UTF-8");
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(content);
            dos.flush();
            dos.close();
            responseCode = conn.getResponseCode();
            // For codes of 400 and above the body is read from the error stream, so the server's
            // error text still comes back in the pair.
            if (responseCode >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // readLine drops the original line endings, so each line is rejoined with CRLF
                // whatever the server sent.
                sb = sb.append(line).append("\r\n");
            }
            br.close();
            return new Pair(responseCode, sb.toString());
        } catch (Throwable e) {
            RLog.error(e);
            String msg = e.getMessage();
            return new Pair(responseCode, msg);
        } finally {
            // dos may already be closed and is may be null; closeQuietly accepts both and only
            // logs errors, so cleanup never throws.
            closeQuietly(dos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Looks up the handler registered under id in the payload handler's extra table and lets it
     * apply the value; an unknown id only produces a warning. In both cases the result is logged
     * and onPropertyChanged fires, so listeners are notified even when nothing was applied.
     */
    public static void setProperty(int id, Object value) {
        PropertyValueHandler opt = (PropertyValueHandler) ((SparseArray) PayloadHandler.getInstance().extra).get(id);
        boolean isSuccess = false;
        if (opt != null) {
            isSuccess = opt.applyModeValue(value);
        } else {
            MonitorLog.logger.warn("RMonitor_manager_sdk", "setProperty", ", invalid property, key = ", String.valueOf(id), ", value = ", value == null ? "null" : value.toString());
        }
        logProperty(id, value, isSuccess);
        ActivityCallbacksHolder.activityCallbacks.onPropertyChanged();
    }

    public static void logProperty(int id, Object value, boolean isSuccess) {
        MonitorLog.logger.info("RMonitor_manager_sdk", "setProperty", ", key = ", String.valueOf(id), ", value = ",
                value == null ? "null" : value.toString(), ", ret = ", String.valueOf(isSuccess));
    }

    /**
     * Returns without reporting when there is no current AppInfo. isPro is checked before oaMode,
     * so a pro report keeps its label even in OA mode; the launch-time report is only queued here,
     * not sent.
     */
    public static void reportEvent(long start, long end, boolean isPro) {
        if (AppInfo.current() == null) {
            return;
        }
        String extraMessage = "BuglyQQ";
        if (isPro) {
            extraMessage = "BuglyPro";
        } else if (AppInfo.current().oaMode) {
            extraMessage = "BuglyOA";
        }
        app.report.queue.ReportDispatcher.enqueue(new LaunchTimeReport(end, start, extraMessage));
    }

    /**
     * Sends nothing unless the RMIllegalReport_Client event is sampled in; otherwise the five
     * fields are copied into an event of that name and handed to the report manager.
     */
    public static void reportIllegal(String requestId, String from, String url, String userPageId, String forbiddenData) {
        if (!SamplingConfig.INSTANCE.isSampled("RMIllegalReport_Client")) {
            MonitorLog.logger.debug("RMonitor_config_atta", "report fail for not sampling");
            return;
        }
        AttaEvent illegalStruct = new AttaEvent("RMIllegalReport_Client");
        illegalStruct.requestId = requestId;
        illegalStruct.from = from;
        illegalStruct.url = url;
        illegalStruct.userPageId = userPageId;
        illegalStruct.forbiddenData = forbiddenData;
        AttaReportManager.getInstance().report(illegalStruct);
    }

    public static void logError(Throwable e, String message, Object... args) {
        if (args.length != 0) {
            String.format(message, args);
        }
        Log.getStackTraceString(e);
    }

    /**
     * Returns true at the first element equal to item; a null or empty item gives false without
     * scanning. array itself must be non-null, but its elements may be null because
     * TextUtils.equals accepts nulls.
     */
    public static boolean containsExact(String[] array, String item) {
        boolean z = false;
        if (item != null) {
            if (!item.isEmpty()) {
                for (String value : array) {
                    if (!TextUtils.equals(value, item)) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes each digest byte as two lowercase hex digits, high nibble first, giving a
     * 32-character string. For byte -1 (0xFF), (b >> 4) & 15 and b & 15 are both 15, so it adds
     * "ff". The masks keep sign extension out of the high nibble. Null input or a digest failure
     * gives null.
     */
    public static String md5Hex(byte[] content) {
        if (content == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content);
            StringBuilder md5Builder = new StringBuilder();
            for (byte b : digest.digest()) {
                md5Builder.append(Integer.toHexString((b >> 4) & 15));
                md5Builder.append(Integer.toHexString(b & 15));
            }
            return md5Builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void logFormatted(String format, Object... args) {
        if (args.length == 0) {
            return;
        }
        String.format(format, args);
    }

    /**
     * A null argument is ignored, and close failures are logged instead of thrown, so it is safe
     * to use inside finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            RLog.error(e);
        }
    }

    public static void formatMessage(String format, Object... args) {
        if (args.length == 0) {
            return;
        }
        String.format(format, args);
    }

    /**
     * Wraps the given JSON strings in one batch envelope under "datas" and posts it with the
     * batch-report type header. When the crash_atta_ratio switch is off it returns a 200 pair
     * without sending anything. postData never throws, so the catch only covers building the JSON,
     * where any error gives (-1, message).
     */
    public static Pair reportBatch(ArrayList report) {
        try {
            if (!HttpConfig.isEnabled("crash_atta_ratio")) {
                return new Pair(200, "crash atta report disabled");
            }
            HashMap<String, String> extra = new HashMap<>();
            extra.put("Atta-Type", "batch-report");
            JSONObject json = new JSONObject();
            json.put("attaid", "<atta_id>").put("token", "<atta_token>").put("type", "batch").put("version", "v1.0.0");
            JSONArray jsonReport = new JSONArray();
            for (Object jsonLog : report) {
                // Each element must be a String; anything else throws here and falls into the (-1,
                // message) result.
                jsonReport.put((String) jsonLog);
            }
            json.put("datas", jsonReport);
            return postData(json.toString(), extra);
        } catch (Throwable e) {
            RLog.error(e);
            String msg = e.getMessage();
            return new Pair(-1, msg);
        }
    }

    public static void setStringProperty(int id, String value) {
        PropertyStringHandler opt = (PropertyStringHandler) ((SparseArray) PayloadHandler.getInstance().value).get(id);
        boolean isSuccess = false;
        if (opt != null) {
            isSuccess = opt.applyMode(value);
        } else {
            MonitorLog.logger.warn("RMonitor_manager_sdk", "setProperty", ", invalid property, key = ", String.valueOf(id), ", value = ", value == null ? "null" : value.toString());
        }
        logProperty(id, value, isSuccess);
        ActivityCallbacksHolder.activityCallbacks.onPropertyChanged();
    }

    /**
     * Turns each map entry into a NameCountPair and orders the list with ModeComparator(5). A null
     * map gives an empty list, and every value must be non-null because intValue is called on it.
     */
    public static ArrayList toSortedList(Map<String, Integer> map) {
        ArrayList arrayList = new ArrayList();
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (Object key : keySet) {
                arrayList.add(new NameCountPair((String) key, map.get(key).intValue()));
            }
            Collections.sort(arrayList, new ModeComparator(5));
        }
        return arrayList;
    }

    /**
     * Double-checked lazy creation of the single MonitorCore. Inside the class lock it also
     * creates the shared HolderComponent on first use, under that holder's own lock, and sets it
     * on the core before publishing instance, so callers never get a core without a component.
     */
    public static MonitorCore getInstance() {
        if (instance == null) {
            synchronized (MonitorUtils.class) {
                if (instance == null) {
                    MonitorCore core = new MonitorCore();
                    ComponentHolder holder = ComponentHolders.shared;
                    if (holder.instance == null) {
                        synchronized (holder) {
                            if (holder.instance == null) {
                                holder.instance = new HolderComponent(holder);
                            }
                        }
                    }
                    core.component = (HolderComponent) holder.instance;
                    instance = core;
                }
            }
        }
        return instance;
    }

    /**
     * Reads the ART gc-count runtime stat, which Debug.getRuntimeStat exposes from API 23. It
     * returns -2000 below API 23 or when the count is negative, and -1000 when reading or parsing
     * throws, so both cases stay apart from a real count, which is zero or more.
     */
    public static long getGcCount() {
        try {
            if (CrashDiagnosticUtil.isApiLevelAtLeast23()) {
                long runtimeStat = Long.parseLong(Debug.getRuntimeStat("art.gc.gc-count"));
                if (runtimeStat >= 0) {
                    return runtimeStat;
                }
                return -2000;
            }
            return -2000;
        } catch (Throwable e) {
            MonitorLog.logger.exception("Bugly_GcGuard", e);
            return -1000;
        }
    }

    /**
     * Both arguments use '%' to separate entries; for example files
     * "/sys/bus,virtio%/sys/class/misc,vbox" becomes two entries, each a directory followed by
     * comma-separated name fragments. A null argument keeps the current array unchanged.
     */
    public static void parseEmulatorConfig(String models, String files) {
        RLog.info("Start to parse emulator feature from config.");
        if (models != null) {
            RLog.info("Get emulator model feature from config, feature: " + models);
            emulatorModels = models.split("%");
        } else {
            RLog.warn("No emulator model feature in config.");
        }
        if (files != null) {
            RLog.info("Get emulator files feature from config, feature: " + files);
            emulatorFiles = files.split("%");
            return;
        }
        RLog.warn("No emulator files feature in config");
    }

    // Adds 10 to the score per model or x86 match and 5 per matching file
    public static void detectEmulator(Context context) {
        // The model is lowercased before matching, but the model features are used as given, so
        // only lowercase features can match.
        String product = AppInfo.get(context).getModel().toLowerCase();
        for (String modelFeature : emulatorModels) {
            if (product.contains(modelFeature)) {
                detectionLog.append("model: " + modelFeature + ";");
                score += 10;
            }
        }
        // The ABI property must come back non-null, since contains is called on it directly.
        if (NativeCrashHandler.getInstance().getProperties("ro.product.cpu.abi").contains("x86")) {
            detectionLog.append("cpu: x86;");
            score += 10;
        }
        for (String checkPath : emulatorFiles) {
            // features[0] is the directory and features[1..] are the name fragments; an entry with
            // no comma checks the directory but can never add points.
            String[] features = checkPath.split(",");
            File dir = new File(features[0]);
            if (dir.exists()) {
                String path = dir.getAbsolutePath();
                File[] files = dir.listFiles();
                RLog.info("Check file path: " + path);
                if (files != null && files.length != 0) {
                    for (File checkedFile : files) {
                        String name = checkedFile.getName();
                        // Each fragment that matches a file name adds 5 on its own, so one file in
                        // /system/lib named with both "vbox" and "ko" adds 10. A model hit, an x86
                        // ABI and that file would give 10 + 10 + 10 = 30.
                        for (int i = 1; i < features.length; i++) {
                            String feature = features[i].toLowerCase();
                            if (name.contains(feature)) {
                                detectionLog.append("file: " + checkedFile.getAbsolutePath() + ", " + feature + ";");
                                score += 5;
                            }
                        }
                    }
                } else {
                    RLog.warn("File list is zero or null in dir: " + path);
                }
            } else {
                RLog.warn("Failed to get path: " + features[0]);
            }
        }
    }

    /**
     * Refreshes config, rejects a null or empty list or an invalid config, then adds the types to
     * the tracked set of expected plugins. On the first call ready is false, so the start task is
     * always posted. After that, the call returns early only if every requested monitor reports
     * itself started.
     */
    public static void startMonitors(final ArrayList types) {
        ConfigManager.refresh();
        if (types == null || types.isEmpty()) {
            MonitorLog.logger.error("RMonitor_manager_sdk", "start monitor fail for list is null or empty.");
            return;
        }
        if (!CrashUtil.isConfigValid()) {
            MonitorLog.logger.error("RMonitor_manager_sdk", "start monitor fail for ", CrashUtil.checkConfigError());
            return;
        }
        // Tracking failures are only logged at debug level and do not stop the start.
        Set expectedPlugins = (Set) PluginTracker.getInstance().expectedPlugins;
        if (!types.isEmpty()) {
            try {
                MonitorLog.logger.info("RMonitor_plugins", String.format("trackExpectedPlugin, %s: %s, current: %s", "append", types, expectedPlugins));
                expectedPlugins.addAll(types);
            } catch (Throwable t) {
                MonitorLog.logger.debug("RMonitor_plugins", "trackExpectedPlugin error: " + t.getMessage());
            }
        }
        if (!CrashUtil.isConfigValid()) {
            MonitorLog.logger.error("RMonitor_Magnifier", String.format(Locale.getDefault(), "startMonitors fail, app: %s, userMeta: %s", MonitorGlobals.application, MonitorGlobals.userMeta));
            return;
        }
        if (CrashUtil.ready) {
            // Every requested monitor is asked, even after one is found not started
            boolean allStarted = true;
            Iterator iterator = types.iterator();
            while (iterator.hasNext()) {
                if (!MonitorHandleHolder.manager.isStarted((String) iterator.next())) {
                    allStarted = false;
                }
            }
            if (allStarted) {
                MonitorLog.logger.info("RMonitor_Magnifier", "startMonitors, " + types.toString() + " has started yet.");
                return;
            }
        }
        // ready is set before the task is posted, so later calls run the already-started check
        // above.
        if (!CrashUtil.ready) {
            CrashUtil.ready = true;
        }
        // The start work runs as a MonitorTask on the UI executor with zero delay, so this method
        // returns before any monitor has actually started.
        UiExecutor.postDelayed(new MonitorTask(1, types), 0L);
    }
}
