/*
 * Computes the directory layout that the transport's caches use under the app's files directory,
 * creates it, and exposes each path through static getters. Init must be called with a context
 * before the getters are used; until then each directory getter returns null, which callers such
 * as BuglySendCache check. A random UUID picked when the class loads names the current sending
 * subdirectory, which lets MoveLastSendingCacheToRetryDir tell this run's folder apart from
 * leftovers. Every directory path ends with a slash, so file names are appended directly.
 */
package com.tencent.bugly.bugly_transport;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class BuglyTransportPaths
{
    private static final String TAG = "BUGLY_TRANSPORT_Paths";
    private static final String CONFIG_CACHE_FILE_NAME = "c";
    private static final String BUGLY_TRANSPORT_DIR = "bugly-transport";
    private static final String RETRY_CACHE_DIR = "d";
    private static final String SEND_CACHE_DIR = "s";

    private static final String _CurrentAppDirName = UUID.randomUUID().toString();
    private static String _workingDir;
    private static String _retryCacheDir;
    private static String _sendingRootDir;
    private static String _currentSendingCacheDir;

    public static String BuglyWorkingDir()
    {
        return _workingDir;
    }
    public static String BuglyRetryCacheDir()
    {
        return _retryCacheDir;
    }
    public static String BuglySendingRootDir()
    {
        return _sendingRootDir;
    }
    public static String BuglySendingCacheDir()
    {
        return _currentSendingCacheDir;
    }

    public static String BuglyCurrentAppDirName() { return _CurrentAppDirName; }

    public static String BuglyConfigCacheFileName() { return CONFIG_CACHE_FILE_NAME; }
    /**
     * Builds the working directory plus the name, a dot and this run's UUID; for example "cfg"
     * gives "<files>/bugly-transport/cfg.<uuid>". The name therefore changes with each run.
     */
    public static String BuglyConfigCacheFilePath(String _fileName)  {
        StringBuilder sb = new StringBuilder();
        sb.append(_workingDir).append(_fileName).append(".");
        return sb.append(_CurrentAppDirName).toString();
    }

    public static void Init(Context _ctx)
    {
        // Example: a files directory "/x/files" yields working "/x/files/bugly-transport/", retry
        // "/x/files/bugly-transport/d/", sending root "/x/files/bugly-transport/s/" and current
        // "/x/files/bugly-transport/s/<uuid>/".
        _workingDir = _ctx.getFilesDir().getAbsolutePath() + "/" + BUGLY_TRANSPORT_DIR + "/";
        StringBuilder sb = new StringBuilder();
        _retryCacheDir = sb.append(_workingDir).append("d/").toString();

        sb = new StringBuilder();
        _sendingRootDir = sb.append(_workingDir).append(SEND_CACHE_DIR + "/").toString();

        // each process run gets its own sending sub-directory
        sb = new StringBuilder();
        sb.append(_sendingRootDir);
        _currentSendingCacheDir = sb.append(_CurrentAppDirName).append("/").toString();

        LogUtils.v(TAG, "_currentSendingCacheDir:" + _currentSendingCacheDir);

        // Every directory is created up front so later writes need not create parents. The results
        // of mkdirs are not checked, so a failure surfaces later as a failed write or move.
        File _file = new File(_workingDir);
        if (!_file.exists()) {
            _file.mkdirs();
        }

        _file = new File(_sendingRootDir);
        if (!_file.exists()) {
            _file.mkdirs();
        }

        _file = new File(_currentSendingCacheDir);
        if (!_file.exists()) {
            _file.mkdirs();
        }

        _file = new File(_retryCacheDir);
        if (!_file.exists()) {
            _file.mkdirs();
        }
    }
}
