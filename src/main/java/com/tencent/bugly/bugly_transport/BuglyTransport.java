/*
 * Java side of a native reporting library. It loads the native library, keeps the application
 * context, forwards report calls to native methods, and provides static helpers for cache files,
 * shared preferences and posting to the main thread. InitWithOption must run first, because it
 * stores the context that the report methods, the profile helpers and SendMsgToUIThread read. It
 * also sets up BuglyTransportPaths and the daily limit storage, starts the native side and then
 * calls RetryUpload. RetryUpload works on a background thread: it moves earlier runs' sending
 * files into the retry directory through BuglySendCache and passes each readable retry entry to
 * BuglyHttpClient.
 */
package com.tencent.bugly.bugly_transport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Map;

public class BuglyTransport
{
    private static final String TAG = "BUGLY_TRANSPORT_BuglyTransport";

    /**
     * Held as a static weak reference, so this class does not keep the context alive, and get()
     * can return null once the app releases it. The field itself is null until InitWithOption sets
     * it.
     */
    private static WeakReference<Context> appContext;
    /**
     * Held weakly, so the caller must keep its own strong reference or OnServerConfigUpdated will
     * find nothing to call.
     */
    private static WeakReference<BuglyTransportDelegate> delegate;

    public interface BuglyTransportDelegate {
        void onServerConfigUpdated();
    }


    public static void SetDelegate(BuglyTransportDelegate _delegate) {
        delegate = new WeakReference<>(_delegate);
    }

    /**
     * SetDelegate must have been called first, because the field starts null; after that, a
     * delegate that has been collected is skipped.
     */
    public static void OnServerConfigUpdated() {
        BuglyTransportDelegate _delegate =  delegate.get();
        LogUtils.i(TAG, "OnServerConfigUpdated, _delegate:" + _delegate);
        if (_delegate != null) {
            _delegate.onServerConfigUpdated();
        }
    }

    /**
     * Implemented in the library loaded by the static block; the instance wrappers below pass them
     * the context stored by InitWithOption.
     */
    public static native void InitWithOptionNative(Context context, BuglyOption option);
    public native static void FeadbackMsgToNative(Context context, int _msg);

    public static native void ReportLaunchMetricNative(Context _ctx, BuglyReportLaunchMetricInfo _option);

    public static native void ReportDauNative(Context context, BuglyReportDauAttributes _report);

    public static native void ReportLooperMetricNative(Context context, BuglyReportLooperMetricInfo _param);

    public static native void ReportJankStackNative(Context context, BuglyReportJankStackInfo info);
    public static native void updateUserIdNative(String _userId);
    public static native void updateNetTypeNative(String _type);
    public static native void addPageActionNative(String _page);
    public static native void reportExceptionNative(Context context, BuglyReportExceptionInfo _option);

    public static native String getConfigJsonNative(String _key);

    public static String SPFName() {
        return "bugly_transport";
    }

    /**
     * Writes the content as UTF-8 to the working directory plus "<userId>.<fileName>" on a new
     * thread, replacing any existing file. The returned true only means the thread was started;
     * write errors are only logged. The first argument serves only as a file-name prefix, and
     * SaveConfigToCacheFile passes a name there.
     */
    public static boolean SaveStringToCache(final String _userId, final String _fileName, final String _content) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = BuglyTransportPaths.BuglyWorkingDir();
                String fileName = _userId + "." + _fileName;
                String fileFullPath = path + fileName;
                try {
                    File _file = new File(fileFullPath);
                    if (_file.exists()) {
                        _file.delete();
                    }
                    _file.createNewFile();
                    FileOutputStream out = new FileOutputStream(_file);
                    out.write(_content.getBytes(Charset.forName("UTF-8")));
                    out.close();
                    LogUtils.v(TAG, "SaveStringToCache ok, name:" + fileName);
                } catch (Exception e) {
                    LogUtils.e(TAG, "write to cache failed, name:" + fileName + "error:" + e.getMessage());
                }
            }
        });
        thread.start();
        return true;
    }

    /**
     * Reads the working directory plus "<path>.<fileName>", the same naming SaveStringToCache
     * uses; for example path "abc" and fileName "xyz" read "abc.xyz". Returns an empty string when
     * the file is missing or reading fails, so an empty result does not tell failure apart from
     * empty content.
     */
    public static String LoadStringFromCacheFile(String path, String fileName) {
        String workingPath = BuglyTransportPaths.BuglyWorkingDir();
        fileName = path + "." + fileName;
        String fileFullPath = workingPath + fileName;
        try {
            File _file = new File(fileFullPath);
            if (!_file.exists()) {
                LogUtils.e(TAG, "LoadStringFromCacheFile file not exist, name:" + fileName);
                return "";
            }
            FileInputStream fileInputStream = new FileInputStream(_file);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();

            LogUtils.v(TAG, "LoadStringFromCacheFile ok, name:" + fileName);
            return new String(buffer);
        } catch (Exception e) {
            LogUtils.e(TAG, "read from cache failed, name:" + fileName + "error:" + e.getMessage());
        }
        LogUtils.e(TAG, "LoadStringFromCacheFile failed, name:" + fileName);
        return "";
    }


    /**
     * An empty map returns false without starting a thread. Otherwise every entry is put under
     * "<userId>.<key>" through one editor with a single apply, on a background thread. Returns
     * true once that thread starts, even if the context has been released by the time it runs.
     */
    public static boolean SaveProfiles(final String _userId, final Map<String,String> _profiles) {
        if (_profiles.isEmpty()) { return false; }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Context _ctx = appContext.get();
                if (_ctx == null) {
                    LogUtils.e(TAG, "SaveProfiles, _ctx is null");
                    return;
                }
                SharedPreferences spf = SPUtils.getSharedPreferences(_ctx);
                if (spf != null) {
                    SharedPreferences.Editor editor = spf.edit();
                    if (editor == null) {
                        LogUtils.e(TAG, "SaveProfiles, editor is null");
                        return;
                    }
                    for (Map.Entry<String, String> entry : _profiles.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        LogUtils.v(TAG, "SaveProfile, _ctx:" + _ctx.hashCode() + ", _userId:" + _userId + ", _key:" + key  + ", val:" + value);
                        editor.putString(_userId + "." + key, value);
                    }
                    editor.apply();
                } else {
                    LogUtils.e(TAG, "SaveProfiles, spf is null");
                }
            }
        });
        thread.start();
        return true;
    }


    /**
     * Single-entry form of SaveProfiles with the same key scheme; it returns true whatever the
     * background thread later finds.
     */
    public static boolean SaveProfile(final String _userId, final String _key, final String _val) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Context _ctx = appContext.get();
                if (_ctx == null) {
                    LogUtils.e(TAG, "SaveProfile, _ctx is null");
                    return;
                }
                LogUtils.v(TAG, "SaveProfile, _ctx:" + _ctx.hashCode() + ", _userId:" + _userId + ", _key:" + _key  + ", val:" + _val);
                SharedPreferences spf = SPUtils.getSharedPreferences(_ctx);
                if (spf != null) {
                    SharedPreferences.Editor editor = spf.edit();
                    if (editor != null) {
                        editor.putString(_userId + "." + _key, _val);
                        editor.apply();
                    } else {
                        LogUtils.e(TAG, "SaveProfile, editor is null");
                    }
                } else {
                    LogUtils.e(TAG, "SaveProfile, spf is null");
                }
            }
        });
        thread.start();
        return true;
    }

    /**
     * Reads synchronously with the same "<userId>.<key>" scheme; for example userId "u1" and key
     * "level" read "u1.level". Returns an empty string when the context is gone, the preferences
     * are unavailable or the key is absent. A value just passed to SaveProfile may not be visible
     * yet, because that write runs on another thread.
     */
    public static String LoadProfile(final String _userId, final String _key) {
        Context _ctx = appContext.get();
        if (_ctx == null) {
            LogUtils.e(TAG, "LoadProfile, _ctx is null");
            return "";
        }
        LogUtils.v(TAG, "LoadProfile, _ctx:" + _ctx.hashCode() + ", _userId:" + _userId + ", _key:" + _key);
        SharedPreferences spf = SPUtils.getSharedPreferences(_ctx);
        if (spf != null) {
            return spf.getString(_userId + "." + _key, "");
        } else {
            LogUtils.e(TAG, "LoadProfile, spf is null");
        }
        return "";
    }

    /**
     * The caller's name becomes the prefix and the fixed config name from BuglyTransportPaths the
     * suffix, so each name gets its own config file, which LoadConfigFromCacheFile reads back with
     * the same pair.
     */
    public static boolean SaveConfigToCacheFile(String _content, String _fileName) {
        return SaveStringToCache(_fileName, BuglyTransportPaths.BuglyConfigCacheFileName(), _content);
    }
    public static String LoadConfigFromCacheFile(String _fileName) {
        return LoadStringFromCacheFile(_fileName, BuglyTransportPaths.BuglyConfigCacheFileName());
    }

    /**
     * Posting to the main looper makes FeadbackMsgToNative run on the main thread. The context is
     * read when the runnable runs, not when it is posted.
     */
    public static void SendMsgToUIThread(final int _msg) {
        Handler _mainThreadHander = new Handler(Looper.getMainLooper());
        _mainThreadHander.post(new Runnable() {
            @Override
            public void run() {
                FeadbackMsgToNative(appContext.get(), _msg);
            }
        });
    }


    /**
     * The order matters: the context is stored before anything reads it, and the paths are set
     * before the daily storage, the native side and RetryUpload use them. Calling this again
     * replaces the stored context and starts another retry pass.
     */
    public void InitWithOption(Context _ctx, BuglyOption options)
    {
        appContext = new WeakReference<>(_ctx);
        BuglyTransportPaths.Init(_ctx);
        BuglyDailyReportLimitStorage.InitBuglyDailyReportLimitStorage(_ctx);
        InitWithOptionNative(_ctx, options);
        RetryUpload();
    }

    /**
     * This and the other report wrappers read the context stored by InitWithOption, so they rely
     * on it having run.
     */
    public void ReportLaunchMetric(BuglyReportLaunchMetricInfo _report) {
        ReportLaunchMetricNative(appContext.get(), _report);
    }

    public void ReportDau(BuglyReportDauAttributes _report)
    {
        ReportDauNative(appContext.get(), _report);
    }

    public void updateUserId(String _userId)
    {
        updateUserIdNative(_userId);
    }

    public void updateNetType(String _type)
    {
        updateNetTypeNative(_type);
    }

    public void addPageAction(String _page)
    {
        addPageActionNative(_page);
    }

    public void ReportLooperMetric(BuglyReportLooperMetricInfo _report)
    {
        ReportLooperMetricNative(appContext.get(), _report);
    }

    public void ReportJankStack(BuglyReportJankStackInfo _report) {
        ReportJankStackNative(appContext.get(), _report);
    }

    public void reportException(BuglyReportExceptionInfo _report)
    {
        reportExceptionNative(appContext.get(), _report);
    }

    public String getConfigJson(String _key) {
        return getConfigJsonNative(_key);
    }

    /**
     * On a new thread it returns early if the paths are not initialized. It first moves earlier
     * runs' sending files into the retry directory, so they are picked up in the same pass. Then
     * it loads each retry file, which counts the attempt and may already delete the file, and
     * passes the URL, content and file path to BuglyHttpClient.
     */
    public void RetryUpload() {

        LogUtils.v(TAG, "RetryUpload");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String _retryCacheDir = BuglyTransportPaths.BuglyRetryCacheDir();
                LogUtils.v(TAG, "_retryCacheDir:" + _retryCacheDir);
                if (_retryCacheDir == null) { return ; }

                BuglySendCache.getInstance().MoveLastSendingCacheToRetryDir();

                File file = new File(_retryCacheDir);
                if (!file.exists() || !file.isDirectory()) {
                    LogUtils.v(TAG, "retry dir is not exist nor dir");
                    return;
                }
                File[] files = file.listFiles();
                if (files == null) {
                    LogUtils.v(TAG, "retry dir is empty");
                    return;
                }
                LogUtils.i(TAG, "retry cache count:" + files.length);
                for (File f : files) {
                    String cacheFilePath = f.getAbsolutePath();
                    BuglySendCache.CacheEntity entity = BuglySendCache.getInstance().LoadRetryCache(cacheFilePath);
                    // An entry that could not be loaded, or that lacks a URL or content, is
                    // removed; deleteFile ignores a file that LoadRetryCache already deleted.
                    if (entity != null && entity.reportUrl != null && entity.content != null) {
                        BuglyHttpClient.RetryHttpsPostJson(entity.reportUrl, entity.content, cacheFilePath);
                    }
                    else {
                        BuglySendCache.getInstance().deleteFile(cacheFilePath);
                    }
                }

            }
        });
        thread.start();
    }

    static  {
        // Runs when the class is initialized, so the native library is loaded before any native
        // method can be called.
        System.loadLibrary("bugly_transport");
    }

}
