/*
 * Static helpers that collect diagnostic data for crash reports and manage the small files and
 * session state behind them. Crash beans get their custom data from one of two places: the live
 * in-memory extra data if the crash came from the current process launch, or rows reloaded from
 * the t_p_ctx table for an earlier launch. Those rows are sorted into typed buckets and serialized
 * by fillBeanExtra. The JSON builders assemble the param, resource and attribute objects that
 * accompany each event. Several timestamp marker files decide when periodic clean-up and disk
 * checks are due. Shared static state includes appContext (cached by getContext) and the session
 * fields set once by startSession.
 */
package app.monitor;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.crash.CrashDiagnosticUtil;
import device.DeviceInfo;
import app.device.BuildInfo;
import app.executor.UiExecutor;
import app.event.EventDispatcher;
import app.event.EventMessage;
import app.hooks.MonitorHooks;
import app.keys.KeyLists;
import app.monitor.log.LogLevel;
import app.monitor.log.MonitorLog;
import app.monitor.meta.MonitorGlobals;
import app.rom.RomProvider;
import app.settings.SettingsStore;
import app.sort.ModeComparator;
import app.tasks.StringHelper;
import app.timing.ProcessTimer;
import app.util.ProcessHolder;

public abstract class CrashUtil
{
    /**
     * Arrays in the form makeAttributes takes; passing stageKeys leaves out the stage attribute,
     * while emptyKeys leaves out nothing.
     */
    public static final String[] emptyKeys = new String[0];
    public static final String[] stageKeys = { "stage" };
    public static       long     uploadInterval;
    public static       int      maxRetries;
    /**
     * Guards startSession so its setup runs once per process; it is set only after the whole setup
     * has finished.
     */
    public static       boolean  sessionStarted;
    public static long sessionTimeout;
    public static       int      launchCount;
    public static       long     lastCleanTime;
    public static       long     lastSaveTime;
    public static       long     sessionStartTime;
    public static final CrashLock lock;
    /**
     * Cached by getContext and upgraded there to an application-level context when it holds some
     * other Context.
     */
    public static       Context  appContext;
    public static       volatile boolean ready;
    /**
     * Assigned by startSession on every first run, even when the user-info session setup fails
     * part way.
     */
    public static ActivityCallbacks session;

    /**
     * Created lazily by startSession and reused, so repeated registration passes the same
     * callbacks object.
     */
    public static LifecycleCallbacks lifecycleCallbacks;
    public abstract DumpData findStrategy(String strategy);
    public abstract int getMaxSize();

    static {
        lock = new CrashLock();
        // maxRetries starts at 10; the other two statics keep these values unless code elsewhere
        // assigns them.
        maxRetries = 10;
        sessionTimeout = 300000L;
        uploadInterval = 30000L;
    }


    public static String checkConfigError() {
        // Each failed check appends its own sentence, so an empty result means all three checks
        // passed and several failures come back joined in one string.
        String message = "";
        if (MonitorGlobals.application == null) {
            message = "you should set PROPERTY_KEY_APP_INSTANCE. ";
        }

        // userMeta is read whether or not the application is set, so both kinds of message can
        // appear together.
        AppConfig config = MonitorGlobals.userMeta;
        if (TextUtils.isEmpty(config.productId) ||
             TextUtils.isEmpty(config.appKey)) {
            message = message + "you should set PROPERTY_KEY_APP_ID. ";
        }

        if (TextUtils.isEmpty(config.appVersion)) {
            message = StringHelper.concat(message,
                "we can not get your app version, you should set PROPERTY_KEY_APP_VERSION ");
        }

        return message;
    }
    public static JavaMemoryConfig getJavaMemoryCeiling() {
        // Casts the stored value directly, so the entry under this key must hold a
        // JavaMemoryConfig or the cast throws ClassCastException.
        return (JavaMemoryConfig) SettingsStore.instance.getEntry("java_memory_ceiling_hprof").value;
    }

    public static void fillCustomData(final CrashDetailBean bean) {
        // Without a launch id the crash can't be matched to any saved context, so the bean is left
        // unchanged.
        if (TextUtils.isEmpty(bean.d)) {
            return;
        }

        String processLaunchId = bean.d;
        // A crash from the current launch uses live state: the current activity name becomes the
        // stage and the in-memory extra data is serialized directly, with no database read.
        if (TextUtils.equals(processLaunchId, LaunchInfo.processLaunchId)) {
            String stage = ActivityTracker.INSTANCE.getActivityName();
            if (!TextUtils.isEmpty(stage)) {
                bean.c("stage", stage);
            }
            fillBeanExtra(bean, MonitorUtils.getInstance());
            return;
        }

        // A ProcessTimer is installed only when the holder has none; a listener waiting on the
        // pending flag is told once, and the flag is then cleared so it isn't told again.
        ProcessTimer timer = new ProcessTimer(1);
        ProcessHolder holder = ProcessRegistry.holder;
        if (holder.timer == null) {
            holder.timer = timer;
            ContextChangeListener listener = (ContextChangeListener) holder.listener;
            if (listener != null && holder.pending) {
                listener.onAttached();
                holder.pending = false;
            }
        }

        ProcessData data = null;
        if (!TextUtils.isEmpty(processLaunchId)) {
            ProcessTimer timerRef = (ProcessTimer) holder.timer;
            if (timerRef == null) {
                data = null;
            } else {
                // Load the stored process context of the crashed launch
                HashMap<String, String> snapshot;
                MonitorDatabase database;
                // The snapshot stays null when no database instance exists, so data ends up as a
                // ProcessData with no values and no extra data is built.
                if (!TextUtils.isEmpty(processLaunchId) && (database = MonitorDatabase.getInstance()) != null) {
                    // The start time is recorded only when timing is on; mark("load") below runs
                    // either way.
                    if (DebugConfig.timingEnabled) {
                        timerRef.startTime = SystemClock.elapsedRealtime();
                    }
                    snapshot = new HashMap<>();
                    Cursor cursor = null;
                    try {
                        cursor = database.query(false, "t_p_ctx",
                                new String[]{"_process_launch_id", "_key", "_value", "_tm"},
                                "_process_launch_id = ? ", new String[]{processLaunchId}, null, "_tm desc", null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String key = cursor.getString(cursor.getColumnIndex("_key"));
                                String value = cursor.getString(cursor.getColumnIndex("_value"));
                                // Rows with an empty key are skipped and a null value is stored as
                                // "", so every entry in the snapshot has a usable key and a
                                // non-null value.
                                if (!TextUtils.isEmpty(key)) {
                                    if (value == null) {
                                        value = "";
                                    }
                                    snapshot.put(key, value);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        // A failed query keeps whatever rows were read before the failure; the
                        // cursor is still closed below.
                        RLog.debug("ProcessContext, load count:%s", 0);
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    timerRef.mark("load");
                } else {
                    snapshot = null;
                }

                data = new ProcessData(3, false);
                // values is left unset for an empty snapshot, which makes the key loop below see
                // no keys and leaves extraData null.
                if (snapshot != null && !snapshot.isEmpty()) {
                    data.values = new ConcurrentHashMap<String, String>();
                    for (Map.Entry<String, String> entry : snapshot.entrySet()) {
                        ((ConcurrentHashMap) data.values).put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        CrashExtraData extraData = null;
        if (data != null) {
            ConcurrentHashMap<String, String> map = (ConcurrentHashMap<String, String>) data.values;
            Set<String> keys = null;
            if (map != null) {
                keys = map.keySet();
            }

            if (keys != null && !keys.isEmpty()) {
                extraData = new CrashExtraData();

                // Each key goes to the first branch whose list holds it, checked in the order
                // number, string, bounded list, list, then the user_data_ prefix; a key matching
                // none of them is dropped.
                for (String key : keys) {
                    if (MonitorUtils.containsExact(KeyLists.numberKeys, key)) {
                        String raw = data.getString(key);
                        // Empty or unparsable text becomes 0.0; for example "1.5" yields 1.5,
                        // while "abc" and "" both yield 0.0.
                        double value = 0.0D;
                        if (!TextUtils.isEmpty(raw)) {
                            try {
                                value = Double.parseDouble(raw);
                            } catch (Throwable ignored) {
                                // keep default 0.0
                            }
                        }

                        if (MonitorUtils.containsExact(KeyLists.numberKeys, key)) {
                            extraData.numberValues.put(key, value);
                            // A listener, if set, gets the value as text and a commit before the
                            // change notification.
                            ContextChangeListener lis = extraData.listener;
                            if (lis != null) {
                                lis.onValueChanged(key, Double.toString(value));
                                lis.commit();
                            }
                            extraData.notifyChanged();
                        }
                    } else if (MonitorUtils.containsExact(KeyLists.stringKeys, key)) {
                        String raw = data.getString(key);
                        if (raw == null) {
                            raw = "";
                        }

                        boolean accepted = false;
                        if (MonitorUtils.containsExact(KeyLists.stringKeys, key)) {
                            // Values longer than 1024 chars are cut to their first 1024 chars;
                            // shorter ones are stored unchanged.
                            if (raw.length() > 1024) {
                                raw = raw.substring(0, 1024);
                            }
                            extraData.stringValues.put(key, raw);
                            accepted = true;
                        }

                        if (accepted) {
                            ContextChangeListener lis = extraData.listener;
                            if (lis != null) {
                                lis.onValueChanged(key, raw);
                                lis.commit();
                            }
                            extraData.notifyChanged();
                        }
                    } else if (MonitorUtils.containsExact(KeyLists.boundedListKeys, key)) {
                        ArrayList<String> values = data.getStringList(key);
                        if (values != null && !values.isEmpty()) {
                            for (String item : values) {
                                // Empty items and items over 1024 chars are skipped outright
                                // rather than truncated as string values are.
                                if (item == null || item.isEmpty()) {
                                    continue;
                                }
                                if (item.length() > 1024) {
                                    continue;
                                }

                                boolean accepted = false;
                                List<String> target = null;
                                if (MonitorUtils.containsExact(KeyLists.boundedListKeys, key)) {
                                    target = extraData.getList(key);
                                    // Each list holds distinct items and at most 30 of them; once
                                    // 30 are stored, later items for that key are dropped.
                                    if (!target.contains(item) && target.size() < 30) {
                                        target.add(item);
                                        accepted = true;
                                    } else {
                                        accepted = false;
                                    }
                                }

                                if (accepted) {
                                    extraData.putList(key, target);
                                }
                            }
                        }
                    } else if (MonitorUtils.containsExact(CrashExtraData.listKeys, key)) {
                        ArrayList<String> values = data.getStringList(key);
                        if (values != null && !values.isEmpty()) {
                            for (String item : values) {
                                // Items are handed to addValue one by one without the length,
                                // emptiness or count checks of the bounded branch.
                                extraData.addValue(key, item);
                            }
                        }
                    } else if (key.startsWith("user_data_")) {
                        // substring(10) removes the ten-char "user_data_" prefix, so
                        // "user_data_city" becomes the subKey "city".
                        String subKey = key.substring(10);
                        String value = data.getString(key);
                        if (value == null) {
                            value = "";
                        }

                        // The listener and the change notification fire only when put returns
                        // true; the listener gets the full prefixed key.
                        if (extraData.userData.put(subKey, value)) {
                            String fullKey = "user_data_".concat(String.valueOf(subKey));
                            ContextChangeListener lis = extraData.listener;
                            if (lis != null) {
                                lis.onValueChanged(fullKey, value);
                                lis.commit();
                            }
                            extraData.notifyChanged();
                        }
                    }
                }
            }
        }

        // extraData is null when no stored context was found, and fillBeanExtra then leaves the
        // bean unchanged.
        fillBeanExtra(bean, extraData);
    }

    public static JSONObject getUserCustomJson(CrashDetailBean bean) {
        // A null bean gets an empty object instead of an exception.
        if (bean == null) {
            return new JSONObject();
        }

        String userCustom = bean.b("user_custom");
        JSONObject custom = null;
        if (!TextUtils.isEmpty(userCustom)) {
            // Malformed user_custom text is dropped, and the result starts from an empty object.
            try {
                custom = new JSONObject(userCustom);
            } catch (JSONException ignored) {
                custom = null;
            }
        }

        if (custom == null) {
            custom = new JSONObject();
        }

        try {
            // Each of the three source keys, if present, is split on '|' into an array under its
            // target key; for example "x|y" under testLabel becomes ["x","y"] under a12.
            putSplitArray(bean, custom, "RDelivery", "a11");
            putSplitArray(bean, custom, "testLabel", "a12");
            putSplitArray(bean, custom, "caseLabel", "a13");
        } catch (Throwable ignored) {
        }

        // Whatever the earlier steps produced, the object is returned, including partial results
        // when one of the puts threw.
        RLog.debug("[extra data]assemble custom data {%s}", bean.d);
        return custom;
    }

    public static File getCleanUpFile(Context context) {
        // Only the parent directory is created here; the marker file itself is made by
        // shouldCleanUp on its first call.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/bugly-backtrace/clean-up.timestamp");
        File parent = file.getParentFile();
        parent.mkdirs();
        return file;
    }

    public static File getWarmedUpFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/bugly-backtrace/warmed-up");
        File parent = file.getParentFile();
        parent.mkdirs();
        return file;
    }

    public static File getDiskUsageFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/bugly-backtrace/disk-usage.timestamp");
        File parent = file.getParentFile();
        parent.mkdirs();
        return file;
    }

    public static File getUnfinishedFile(Context context) {
        // Unlike its sibling path helpers, this one creates the file when it is missing, so
        // callers get an existing file unless createNewFile fails.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/bugly-backtrace/unfinished");
        File parent = file.getParentFile();
        parent.mkdirs();
        if (file.exists()) {
            return file;
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            MonitorUtils.logError(e, "");
        }
        return file;
    }

    public static boolean shouldCleanUp(Context context) {
        // The first call only creates the marker and returns false, which starts the interval from
        // that moment.
        File file = getCleanUpFile(context);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return false;
            } catch (IOException e) {
                MonitorUtils.logError(e, "");
                return false;
            }
        }

        // Due once 172800000 ms (48 hours) have passed since the marker's modification time; this
        // method doesn't touch the file, so once due it stays due until that time changes.
        long lastModified = file.lastModified();
        long now = System.currentTimeMillis();
        boolean shouldClean = false;
        if (now - lastModified >= 172800000L) {
            shouldClean = true;
        }
        return shouldClean;
    }

    public static boolean shouldCheckDiskUsage(Context context) {
        // Works like shouldCleanUp but with a 259200000 ms (72 hours) interval.
        File file = getDiskUsageFile(context);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return false;
            } catch (IOException e) {
                MonitorUtils.logError(e, "");
                return false;
            }
        }

        long lastModified = file.lastModified();
        long now = System.currentTimeMillis();
        boolean shouldCheck = false;
        if (now - lastModified >= 259200000L) {
            shouldCheck = true;
        }
        return shouldCheck;
    }

    public static void touchDiskUsageFile(Context context) {
        File file = getDiskUsageFile(context);

        try {
            // createNewFile does nothing when the file exists, and the fresh modification time
            // restarts the 72-hour wait in shouldCheckDiskUsage.
            file.createNewFile();
            file.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            MonitorUtils.logError(e, "");
        }
    }

    public static long parseTimestamp(String fileName, String prefix, String suffix) {
        if (fileName == null) {
            RLog.warn("File name is null.");
            return -1L;
        }

        try {
            if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
                // The timestamp is the text between the prefix and the first occurrence of the
                // suffix; for prefix "trace-" and suffix ".log", "trace-12345.log" yields 12345.
                String timestampValue = fileName.substring(prefix.length(), fileName.indexOf(suffix));
                return Long.parseLong(timestampValue);
            }
        } catch (Throwable t) {
            RLog.error(t);
        }

        // -1 covers a name that doesn't fit the pattern and a middle part that isn't a valid long,
        // so callers must treat negative values as "no timestamp".
        return -1L;
    }

    public static String getSavingCacheDir(final ContextHolder holder) {
        // Returned with a trailing slash, so callers can append a file name directly.
        return holder.context.getFilesDir().getAbsolutePath() + "/bugly-backtrace/saving-cache/";
    }

    public static String buildTypeKey(JSONObject obj, String suffix) {
        String subType = "";
        String baseType = "";
        // A missing base_type or sub_type, or a null object, contributes "" to the key.
        if (obj != null && obj.has("base_type")) { baseType = obj.optString("base_type"); }
        if (obj != null && obj.has("sub_type")) { subType = obj.optString("sub_type"); }
        return StringHelper.buildKey(baseType, suffix, subType);
    }

    public static JSONObject makeResource(AppConfig config) {
        try {
            JSONObject resource = new JSONObject();
            resource.put("hardware_os", "android");

            String osVersion = DeviceInfo.instance.getOsVersion();
            int apiLevel = DeviceInfo.instance.getApiLevel();
            resource.put("os_version", OsVersionUtil.formatOsVersion(apiLevel, osVersion));
            // A null OS version makes trim() throw, and the catch then returns null for the whole
            // resource.
            resource.put("full_os_version", "Android " + osVersion.trim() + ",level " + apiLevel);
            resource.put("model", config.model);
            resource.put("unique_id", config.getUniqueId());
            resource.put("brand", DeviceInfo.instance.getBrand());
            resource.put("account_id", config.accountId);
            return resource;
        } catch (Throwable t) {
            String msg = "makeResource fail for ".concat(String.valueOf(t));
            MonitorLog.logger.error("Bugly_RDataBuilder", msg);
            return null;
        }
    }

    public static JSONObject makeParam(Context context, String baseType, String subType, AppConfig config) {
        // Without both type strings no param object is built and the caller gets null.
        if (TextUtils.isEmpty(baseType) || TextUtils.isEmpty(subType)) {
            return null;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("product_id", config.productId);
            param.put("app_key", config.appKey);
            long currentTimeMillis = System.currentTimeMillis();
            // The same instant is stored twice: in whole seconds by integer division (12345678 ms
            // becomes 12345) and in milliseconds.
            param.put("event_time", currentTimeMillis / 1000L);
            param.put("event_time_in_ms", currentTimeMillis);
            param.put("base_type", baseType);
            param.put("sub_type", subType);

            String appVersion = config.appVersion;
            param.put("app_version", appVersion);
            param.put("app_version_mode", config.getAppVersionMode());
            param.put("sdk_version", config.sdkVersion);

            String packageName = "";
            if (context != null) {
                String packageName2 = context.getPackageName();
                packageName = packageName2;
            }
            param.put("bundle_id", packageName);

            param.put("build_number", config.buildNumber);
            // makeClientIdentify includes the current time, so each param gets a fresh
            // client_identify.
            param.put("client_identify", makeClientIdentify(config));
            param.put("platform", "Android");
            // If makeResource failed and returned null, org.json's put with a null value removes
            // the key, so Resource is simply absent.
            param.put("Resource", makeResource(config));
            param.put("launch_id", LaunchInfo.getLaunchId(context));
            param.put("process_launch_id", LaunchInfo.processLaunchId);
            param.put("protocol_version", 1);
            param.put("key_my_pid", android.os.Process.myPid());
            return param;
        } catch (Throwable t) {
            String msg = "makeParam fail for ".concat(String.valueOf(t));
            MonitorLog.logger.error("Bugly_RDataBuilder", msg);
            return null;
        }
    }

    public static JSONObject makeAttributes(String[] extraKeys) {
        JSONObject attributes = new JSONObject();
        try {
            // Any key named in extraKeys is left out; extraKeys must not be null because
            // isNotInList reads its length.
            if (isNotInList("stage", extraKeys)) {
                attributes.put("stage", ActivityTracker.INSTANCE.getActivityName());
            }

            // toolyrx and app_channel are added regardless of extraKeys.
            attributes.put("toolyrx", ErrorCallback.getInstance().getToolyrx());
            if (isNotInList("rom_name", extraKeys)) {
                RomProvider provider = RomInfo.provider;
                // The ROM name is looked up once and then cached; it is looked up only when a
                // provider is set, and a null ProcessState leaves it null, so a later call tries
                // again.
                if (RomInfo.romName == null && provider != null) {
                    ProcessState state = ProcessState.getInstance();
                    RomInfo.romName = state != null ? state.getRomName() : null;
                }
                String rom = RomInfo.romName;
                attributes.put("rom_name", rom == null ? "" : rom);
            }
            if (isNotInList("launch_duration", extraKeys)) {
                long startMillis = AppLaunch.startTime;
                // A zero start time means no launch was recorded and gives 0; a negative
                // difference is clamped to 0, so launch_duration is never below zero.
                long duration = startMillis != 0L ? SystemClock.elapsedRealtime() - AppLaunch.startTime : 0L;
                if (duration < 0L) { duration = 0L; }
                attributes.put("launch_duration", duration);
            }
            attributes.put("app_channel", AppLaunch.appInfo.channel);
        } catch (Throwable t) {
            String msg = "makeAttributes fail for ".concat(String.valueOf(t));
            MonitorLog.logger.error("Bugly_RDataBuilder", msg);
        }
        return attributes;
    }

    public static void deleteOverdueFiles(
        long maxAgeMillis,
        String directoryPath,
        String prefix,
        String suffix
    ) {
        List<File> overdueFiles = new ArrayList();
        long now = System.currentTimeMillis();
        File dir = new File(directoryPath);
        if (dir.exists() && dir.isDirectory()) {
            try {
                // The directory listing is narrowed by PrefixSuffixFilter with the same prefix and
                // suffix used for parsing below.
                File[] files = dir.listFiles(new PrefixSuffixFilter(prefix, suffix));
                if (files == null || files.length == 0) {
                    overdueFiles = new ArrayList();
                } else {
                    // For example, with maxAgeMillis 1000 and now 5000 the threshold is 4000: a
                    // file stamped 3500 is deleted, one stamped 4500 is kept, and a name that
                    // yields -1 is never deleted.
                    long threshold = now - maxAgeMillis;
                    List<File> candidates = new ArrayList();

                    for (File file : files) {
                        long timeStamp = parseTimestamp(file.getName(), prefix, suffix);
                        boolean isInRange = timeStamp >= 0L &&
                            0L <= timeStamp &&
                            timeStamp <= threshold;
                        if (isInRange) {
                            candidates.add(file);
                        }
                    }

                    overdueFiles = candidates;
                }
            } catch (Throwable t) {
                RLog.error(t);
            }
        }

        try {
            int deletedCount = 0;
            // Each deletion is attempted separately; files that fail to delete are not counted and
            // not retried.
            for (File file : (List<File>) overdueFiles) {
                RLog.debug("File %s is to be deleted.", file.getName());
                if (file.delete()) {
                    deletedCount++;
                }
            }

            String message = "Number of overdue trace files that has deleted: ".concat(String.valueOf(deletedCount));
            RLog.debug(message);
        } catch (Throwable t) {
            RLog.error(t);
        }
    }

    public static void fillBeanExtra(CrashDetailBean bean, CrashExtraData extraData) {
        // A null extraData leaves the bean unchanged.
        if (extraData == null) {
            return;
        }

        boolean enabled;
        ConfigItem configParser = ModuleRegistryHolder.registry.getItem("crash");
        // Any registry item that isn't a CrashConfig counts as disabled.
        if (configParser instanceof CrashConfig) {
            enabled = ((CrashConfig) configParser).enabled;
        } else {
            enabled = false;
        }

        JSONObject customJson = null;
        JSONObject extendJson = null;
        if (enabled) {
            // When enabled, the full custom JSON and the user data both go to the bean; if
            // userData.toJson throws, only the custom JSON is kept.
            JSONObject json = extraData.toUserCustomJson();
            try {
                customJson = json;
                extendJson = extraData.userData.toJson();
            } catch (Throwable ignored) {
                // Keep partially collected data.
                customJson = json;
            }
        } else {
            // When disabled, only the customData map is used, and nothing is set when it is empty.
            ConcurrentHashMap<String, String> customData = extraData.customData;
            try {
                if (!customData.isEmpty()) {
                    JSONObject json = new JSONObject();
                    try {
                        CrashExtraData.putAll(json, customData);
                        customJson = json;
                    } catch (Throwable ignored) {
                        customJson = json;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // Each key is set only when its JSON was built, so values already on the bean are kept for
        // parts that produced nothing.
        if (customJson != null) {
            bean.c("user_custom", customJson.toString());
        }
        if (extendJson != null) {
            bean.c("extend_info", extendJson.toString());
        }
    }

    public static void putSplitArray(
        CrashDetailBean bean,
        JSONObject target,
        String sourceKey,
        String targetKey
    ) throws JSONException {
        String raw = bean.b(sourceKey);
        JSONArray array = null;
        // Empty or missing source text adds no key at all, rather than an empty array.
        if (!TextUtils.isEmpty(raw)) {
            array = new JSONArray();
            try {
                // The pipe is escaped because split takes a regular expression; "a||b" yields
                // ["a","","b"] since inner empty parts are kept.
                String[] parts = raw.split("\\|");
                for (String part : parts) {
                    array.put(part);
                }
            } catch (Throwable t) {
                RLog.warnThrowable(t);
                // keep best-effort result
            }
        }

        if (array != null) {
            target.put(targetKey, array);
        }
    }

    public static void walkFiles(File root, CancellationSignal signal, FileFilter action) {
        // Depth-first recursion: directories are descended and only non-directories reach the
        // action, whose return value is ignored.
        if (root.isDirectory()) {
            File[] children = root.listFiles();
            if (children != null) {
                for (File child : children) {
                    walkFiles(child, signal, action);
                    // throwIfCanceled throws OperationCanceledException after each child, which
                    // unwinds the whole walk; callers must catch it to stop cleanly.
                    signal.throwIfCanceled();
                }
            }

            return;
        }

        action.accept(root);
        signal.throwIfCanceled();
    }

    public static void mergeExtendInfo(JSONObject mergedParams, CrashDetailBean bean) {
        try {
            // Keys already present in biz_extend_info win; extend_info only fills keys that are
            // missing.
            JSONObject mergedExtendInfo = mergedParams.optJSONObject("biz_extend_info");
            if (mergedExtendInfo == null) {
                mergedExtendInfo = new JSONObject();
            }

            String extendInfo = bean.b("extend_info");
            if (!TextUtils.isEmpty(extendInfo)) {
                try {
                    // Malformed extend_info is ignored, and biz_extend_info is still written back
                    // with its existing entries (an empty object if there were none).
                    JSONObject json = new JSONObject(extendInfo);
                    for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        if (!mergedExtendInfo.has(key)) {
                            mergedExtendInfo.put(key, json.getString(key));
                        }
                    }
                } catch (Throwable ignored) {
                    // Swallow malformed extend_info payload
                }
            }

            mergedParams.put("biz_extend_info", mergedExtendInfo);
        } catch (Throwable ignored) {
            // Swallow merge errors
        }
    }

    public static void sortFiles(File[] files) {
        try {
            // Failures are logged and the array is left in whatever order the sort had reached.
            Arrays.sort(files, new ModeComparator(4));
        } catch (Throwable t) {
            RLog.error(t);
        }
    }

    public static boolean appendToFile(File file, String content, long maxLength, boolean append) {
        try {
            // With append false, FileWriter truncates the file on opening, so the length read next
            // is 0 and the limit then applies to the new content alone.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, append));
            long oldLength = file.length();
            char[] chars = content.toCharArray();
            int contentLength = content.length();
            boolean ok;

            if (oldLength < maxLength) {
                long remaining = maxLength - oldLength;
                try {
                    // Each char counts as two units of maxLength; for example, with maxLength 100
                    // and oldLength 40, 20 chars fit (20*2+40=80), but 40 chars don't, and only
                    // (100-40)/2 = 30 of them are written.
                    if (contentLength * 2 + oldLength <= maxLength) {
                        writer.write(chars, 0, contentLength);
                    } else {
                        writer.write(chars, 0, (int) (remaining / 2L));
                    }
                    writer.flush();
                    ok = true;
                } catch (IOException e) {
                    RLog.error(e);
                    ok = false;
                }
            } else {
                // A file already at or over the limit gets nothing written, and the method returns
                // false.
                ok = false;
            }

            writer.close();
            return ok;
        } catch (Throwable t) {
            RLog.error(t);
            return false;
        }
    }

    public static boolean isNotInList(String target, String[] items) {
        // Comparison uses TextUtils.equals, so a null target matches a null item.
        if (items.length > 0) {
            for (String item : items) {
                if (TextUtils.equals(target, item)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Context getContext() {
        Context currentContext = appContext;
        // The first lookup with nothing cached tries ActivityThread.currentApplication through
        // reflection, then AppGlobals.getInitialApplication if that gave null; whichever result
        // comes back, including null, is cached.
        if (currentContext == null) {
            Application fetched = null;
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentApplication");
                method.setAccessible(true);
                fetched = (Application) method.invoke(null);
                String msg = "fetch currentApplication: ";
                MonitorLog.logger.info("CrashReport", msg.concat(String.valueOf(fetched)));
            } catch (Throwable th) {
                MonitorLog.logger.error(
                    "CrashReport",
                    "fetch currentApplication error ".concat(String.valueOf(th))
                );
            }

            currentContext = fetched;
            appContext = currentContext;
            if (currentContext == null) {
                try {
                    Class<?> clazz = Class.forName("android.app.AppGlobals");
                    Method method = clazz.getDeclaredMethod("getInitialApplication");
                    method.setAccessible(true);
                    fetched = (Application) method.invoke(null);
                    String msg = "fetch getInitialApplication: ";
                    MonitorLog.logger.info("CrashReport", msg.concat(String.valueOf(fetched)));
                } catch (Throwable th) {
                    MonitorLog.logger.error("CrashReport",
                        "fetch getInitialApplication error ".concat(String.valueOf(th)));
                }
                appContext = fetched;
            }
        } else if (!(currentContext instanceof Application)) {
            // A cached non-Application context is swapped for its application context, and is kept
            // as it was if that call returns null.
            Context updatedContext = currentContext.getApplicationContext();
            if (updatedContext == null) {
                updatedContext = appContext;
            }
            appContext = updatedContext;
        }

        return appContext;
    }

    public static String makeClientIdentify(AppConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append(config.accountId);
        builder.append(config.getUniqueId());
        // The current time is part of the input to md5Hex, so two calls with the same config give
        // different results.
        builder.append(System.currentTimeMillis());
        return CrashDiagnosticUtil.md5Hex(builder.toString());
    }

    public static String readFileLimited(File file, int limit) {
        if (!file.isFile()) {
            return null;
        }

        FileReader reader = null;
        try {
            StringBuilder builder = new StringBuilder(4096);
            int total = 0;
            reader = new FileReader(file);
            char[] buffer = new char[1024];
            while (true) {
                int length = reader.read(buffer);
                // A read of -1 at end of file ends the loop, so an empty file yields "".
                if (length <= 0) {
                    return builder.toString();
                }

                builder.append(buffer, 0, length);
                total += length;
                // Content over the limit gives null rather than a truncated string; with limit
                // 2000, two full 1024-char reads reach 2048 and return null.
                if (total > limit) {
                    return null;
                }
            }
        } catch (Exception exception) {
            MonitorUtils.logError(exception, "");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioException) {
                    MonitorUtils.logError(ioException, "");
                }
            }
        }

        // Reached only after an exception, so read errors also yield null.
        return null;
    }

    public static void writeFile(File file, String content) {
        // Only an existing regular file is written; a missing file isn't created, and an existing
        // one is overwritten, not appended to.
        if (!file.isFile()) {
            return;
        }

        Writer writer = null;
        try {
            FileWriter fileWriter = new FileWriter(file);
            writer = fileWriter;
            writer.write(content);
        } catch (Exception e) {
            MonitorUtils.logError(e, "");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioException) {
                    MonitorUtils.logError(ioException, "");
                }
            }
        }
    }

    public static void startSession(Context context, StartCallback startCallback) {
        if (sessionStarted) {
            return;
        }

        // ProcessState is initialized first, because the foreground step below reads
        // ProcessState.getInstance().
        ProcessState.init(context);

        ActivityCallbacks session = new ActivityCallbacks();
        session.minInterval = 300000L;
        session.context = context;
        try {
            // A value that isn't a valid long throws here; the catch below then keeps the 300000
            // ms default and skips the whole user-info session setup.
            String val = ConfigReader.getValue("userInfoMinInterval", "300000");
            session.minInterval = Long.parseLong(val);
            ConfigItem parser = ModuleRegistryHolder.registry.getItem("userinfo_report");
            if (parser instanceof UserInfoConfig) {
                if (((UserInfoConfig) parser).enabled) {
                    if (((UserInfoConfig) parser).sessionEnabled) {
                        SessionManager sessionManager = SessionManager.getInstance();
                        sessionManager.isActive = true;
                        MonitorHooks.register(sessionManager);

                        // The session id is restored from preferences, with "default_session_id"
                        // used when none was saved.
                        String sessionId = sessionManager.prefs.getString("cur_session_id", "default_session_id");
                        sessionManager.currentSessionId = sessionId;

                        sessionManager.broadcastSession(sessionId, false);

                        long interval = sessionManager.timeoutMs;
                        // The timeout task is posted with the current timeoutMs; the config
                        // override a few lines below only changes timeoutMs after this post.
                        UiExecutor.postDelayed(sessionManager.timeoutTask, interval);

                        SessionManager sessionManager2 = SessionManager.getInstance();
                        // The listener is added only if it isn't already registered, so the same
                        // session is never added twice.
                        if (!sessionManager2.listeners.contains(session)) {
                            sessionManager2.listeners.add(session);
                        }

                        SessionManager sessionManager3 = SessionManager.getInstance();
                        long minInterval = ((UserInfoConfig) parser).minInterval;
                        // Only intervals strictly between 0 and 86400000 ms (24 hours) replace
                        // timeoutMs; others leave it unchanged.
                        if (minInterval > 0L && minInterval < 86400000L) {
                            sessionManager3.timeoutMs = minInterval;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            RLog.warnThrowable(throwable);
        }
        CrashUtil.session = session;

        try {
            ProcessState state = ProcessState.getInstance();
            if (state != null) {
                boolean enabled = MonitorHooks.isForeground(context);

                if (enabled) {
                    state.setForeground(true);
                } else {
                    System.currentTimeMillis();
                }
            }

            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                Application application = (Application) appContext;

                // The application is attached only when it differs from the one MonitorHooks
                // already holds.
                if (!application.equals(MonitorHooks.application)) {
                    MonitorHooks.attach(application, MonitorHooks.isForeground(application));
                }

                try {
                    if (CrashUtil.lifecycleCallbacks == null) {
                        LifecycleCallbacks callbacks = new LifecycleCallbacks();
                        CrashUtil.lifecycleCallbacks = callbacks;
                    }
                    MonitorHooks.register(CrashUtil.lifecycleCallbacks);
                } catch (Exception exception) {
                    if (!RLog.logThrowable(LogLevel.WARN, exception)) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            RLog.warnThrowable(throwable);
        }
        // Set before the launch is recorded, so a call made during the steps below returns early.
        sessionStarted = true;

        // Only acquire and release the callback's monitor
        synchronized (startCallback) {
        }
        // startCallback must be non-null, since synchronizing on null throws NullPointerException.
        synchronized (startCallback) {
        }
        synchronized (startCallback) {
        }

        sessionStartTime = System.currentTimeMillis();
        // The launch is recorded and reported right away, and a DelayedTask for the same session
        // is scheduled with delay 21600000.
        session.recordLaunch(1, true);
        RLog.info("[session] launch app, new start");
        session.report();

        TaskScheduler.getInstance().schedule(new DelayedTask(session, 2), 21600000L);
    }

    public static void postEvent(String eventType, String... args) {
        // Every extra argument is added to one message, and that message is dispatched once.
        EventMessage message = new EventMessage(eventType);
        message.addArgs(args);
        EventDispatcher.getInstance().dispatch(message);
    }

    /**
     * Fills in a missing app version and build number, then checks that the required keys are set.
     */
    public static boolean isConfigValid() {
        if (MonitorGlobals.application == null) {
            return false;
        }

        // A missing app version is read from the build info once and written into userMeta, so
        // later checks see it.
        if (TextUtils.isEmpty(MonitorGlobals.userMeta.appVersion)) {
            MonitorGlobals.userMeta.appVersion =
                BuildInfo.getAppVersion(MonitorGlobals.application.getApplicationContext());
        }

        if (TextUtils.isEmpty(MonitorGlobals.userMeta.buildNumber)) {
            Context appContext =
                MonitorGlobals.application.getApplicationContext();
            // The build info is loaded only when no build number is cached yet, and a loaded value
            // is cached only when non-empty; userMeta may still get an empty build number.
            if (TextUtils.isEmpty(BuildInfo.buildNumber)) {
                BuildInfo.load(appContext);
                if (!TextUtils.isEmpty(BuildInfo.loadedBuildNumber)) {
                    BuildInfo.buildNumber = BuildInfo.loadedBuildNumber;
                }
            }

            MonitorGlobals.userMeta.buildNumber = BuildInfo.buildNumber;
        }

        // The build number is filled in but not required; only productId, appKey and appVersion
        // decide the result.
        return !TextUtils.isEmpty(MonitorGlobals.userMeta.productId) &&
               !TextUtils.isEmpty(MonitorGlobals.userMeta.appKey) &&
               !TextUtils.isEmpty(MonitorGlobals.userMeta.appVersion);
    }
}
