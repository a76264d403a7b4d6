/*
 * Keeps pending report uploads on disk so they can be retried after a failure or a restart. A
 * report is stored as a CacheEntity using Java object serialization, written into the current
 * run's sending directory under a caller-chosen key. From there DeleteSendingCache removes it or
 * MoveSendingCacheFileToRetryDir moves it into the retry directory. At startup
 * MoveLastSendingCacheToRetryDir moves the sending folders left by earlier runs into the retry
 * directory, and LoadRetryCache reads each retry file back while recording the attempt. All paths
 * come from BuglyTransportPaths, so BuglyTransportPaths.Init must run first; one shared instance
 * is reached through getInstance.
 */
package com.tencent.bugly.bugly_transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BuglySendCache
{
    private static final String TAG = "BUGLY_TRANSPORT_BuglySendCache";

    /**
     * Upper bound stored into every new entry. With the value 1, the first LoadRetryCache raises
     * retryCount from 0 to 1, which reaches the bound, so the file is deleted as soon as it is
     * read and each cached report gets one retry.
     */
    private static final int BUGLY_TRANSPORT_MAX_RETRY_COUNT = 1;



    /**
     * Serializable record of one pending upload. The fixed serialVersionUID lets files written by
     * an earlier run deserialize as long as the class's fields stay compatible.
     */
    public static class CacheEntity implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String reportUrl;
        public int retryCount;
        public int maxRetryCount;
        public String content;

        public CacheEntity()
        {
        }

        public CacheEntity(String _reportUrl, int _retryCount, int _maxRetryCount, String _content)
        {
            reportUrl = _reportUrl;
            retryCount = _retryCount;
            maxRetryCount = _maxRetryCount;
            content = _content;
        }

        // 反序列化
        public static CacheEntity Unserializetion(byte[] _bytes)
        {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(_bytes);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                return (CacheEntity) objectInputStream.readObject();
            } catch (Exception e) {
                LogUtils.e(TAG, "Unserializetion failed, error:" + e.getMessage());
                return null;
            }
        }

        // 序列化
        public byte[] Serialization()
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                ObjectOutputStream objectOutputStream =
                    new ObjectOutputStream(outputStream);
                objectOutputStream.writeObject(this);
                return outputStream.toByteArray();
            } catch (Exception e) {
                LogUtils.e(TAG, "Serialization failed, error:" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Builds an entry with retryCount 0 and the class maximum, serializes it and writes it to the
     * current sending directory plus the key. The key is appended directly, so it must be a plain
     * file name; an existing file with that key is replaced by WriteFile. Returns false when the
     * paths are not initialized, when serialization fails or when the write fails.
     */
    public boolean AddSendingCache(String _key, String _reportUrl, String _content)
    {
        String cacheDir = BuglyTransportPaths.BuglySendingCacheDir();
        LogUtils.v(TAG, "AddSendingCache, cacheDir:" + cacheDir + ", fileName:" + _key);
        if (cacheDir == null) {
            return false;
        }
        // The directory string from BuglyTransportPaths ends with a slash, so appending the key
        // yields a file inside that directory.
        String sendingCacheFilePath = cacheDir + _key;

        CacheEntity cacheEntity = new CacheEntity(_reportUrl,
                                                  0,
                                                  BuglySendCache.BUGLY_TRANSPORT_MAX_RETRY_COUNT,
                                                  _content);


        byte[] bytes = cacheEntity.Serialization();
        if (bytes != null) {
            return WriteFile(bytes, sendingCacheFilePath);
        }
        LogUtils.e(TAG, "AddCache Serialization failed");
        return false;
    }

    /**
     * Does nothing if the paths are not initialized, and a missing file is ignored by deleteFile,
     * so it can be called for a key that was already moved or removed.
     */
    public void DeleteSendingCache(String _key)
    {
        LogUtils.v(TAG, "DeleteSendingCache, fileName:" + _key);

        String cacheDir = BuglyTransportPaths.BuglySendingCacheDir();
        if (cacheDir != null) {
            String sendingCacheFilePath = cacheDir + _key;
            deleteFile(sendingCacheFilePath);
        }
    }

    /**
     * Returns the whole file content, or null when the file is missing or reading throws. The
     * buffer is sized from available() and filled by a single read call.
     */
    public byte[] LoadFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                LogUtils.e(TAG, "load file failed, file not exist!");
                return null;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            return buffer;
        } catch (Exception e) {
            LogUtils.e(TAG, "load file failed, error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Reads and deserializes one retry file and, before returning the entity, records the attempt
     * on disk through UpdateRetryCacheFile. Content that cannot be deserialized is deleted here; a
     * missing or unreadable file only logs and returns null. RetryUpload calls this for each file
     * in the retry directory.
     */
    public CacheEntity LoadRetryCache(String cacheFilePath)
    {
        byte[] bytes = LoadFile(cacheFilePath);
        LogUtils.v(TAG, "LoadRetryCache, cachePath:" + cacheFilePath + ", bytes:" + (bytes == null ? "null" : Integer.valueOf(bytes.length)));
        if (bytes != null) {
            CacheEntity cacheEntity = CacheEntity.Unserializetion(bytes);
            if (cacheEntity != null) {
                UpdateRetryCacheFile(cacheFilePath, cacheEntity);
                return cacheEntity;
            }
            else { LogUtils.e(TAG, "LoadCache Unserializetion failed"); deleteFile(cacheFilePath); }
        }
        else { LogUtils.e(TAG, "LoadCache LoadCacheFile failed"); }
        return null;
    }

    /**
     * Counts one attempt. Once the count reaches maxRetryCount the file is deleted; otherwise the
     * updated entity is written back in place so the next startup sees the higher count. Example
     * with maxRetryCount 3: the first load turns 0 into 1 and rewrites the file, and the third
     * load turns 2 into 3 and deletes it. The caller still receives the entity to send in both
     * cases.
     */
    private void UpdateRetryCacheFile(String path, CacheEntity entity) {
        entity.retryCount++;
        if (entity.retryCount >= entity.maxRetryCount) {
            deleteFile(path);
        } else {
            byte[] bytes = entity.Serialization();
            if (bytes == null) {
                LogUtils.e(TAG, "updateCacheFile Serialization failed");
            } else {
                WriteFile(bytes, path);
            }
        }
    }

    /**
     * 将上次Sending缓存移到Retry缓存
     */
    public void MoveLastSendingCacheToRetryDir() {
        // Both directories are null until BuglyTransportPaths.Init has run, and then nothing is
        // moved.
        String sendingRootDir = BuglyTransportPaths.BuglySendingRootDir();
        String retryCacheDir = BuglyTransportPaths.BuglyRetryCacheDir();
        if (sendingRootDir == null || retryCacheDir == null) {
            return;
        }

        File sendingDir = new File(sendingRootDir);
        if (!sendingDir.exists() || !sendingDir.isDirectory()) {
            return;
        }

        // Each subdirectory of the sending root belongs to one run and is named by that run's
        // UUID.
        File[] appFileDirs = sendingDir.listFiles();
        if (appFileDirs == null || appFileDirs.length == 0) {
            return;
        }

        int count = 0;
        for (File appSubDir : appFileDirs) {
            // Plain files lying directly under the sending root belong to no run and are deleted.
            if (!appSubDir.isDirectory()) {
                appSubDir.delete();
                continue;
            }
            String appSubDirName = appSubDir.getName();
            // The current run's folder is skipped because it holds this run's entries, which
            // AddSendingCache, DeleteSendingCache and MoveSendingCacheFileToRetryDir still manage.
            if (appSubDirName.equals(BuglyTransportPaths.BuglyCurrentAppDirName())) {
                continue;
            }
            File[] files = appSubDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String moveToPath = retryCacheDir + file.getName();
                    File fileTo = new File(moveToPath);
                    // Removing a same-named retry file first lets the moved file take its place.
                    if (fileTo.exists()) {
                        fileTo.delete();
                    }
                    if (!file.renameTo(fileTo )) {
                        LogUtils.e(TAG, "move Sending Dir file to retry failed");
                    }
                    else {
                        count++;
                    }
                }
            }
            // File.delete removes only an empty directory, so a folder in which some file failed
            // to move stays and is swept again by a later run.
            appSubDir.delete();
        }

        LogUtils.i(TAG, "MoveLastSendingCacheToRetryDir, count:" + count);
    }


    /**
     * Moves a file from the current run's sending directory into the retry directory under the
     * same name, replacing any file already there. A missing source file or uninitialized paths
     * make it do nothing, and a failed rename is only logged.
     */
    public void MoveSendingCacheFileToRetryDir(String _cacheFileName) {
        LogUtils.v(TAG, "MoveSendingCacheFileToRetryDir cacheFileName:" + _cacheFileName);

        String sendingCache = BuglyTransportPaths.BuglySendingCacheDir();
        String retryCache = BuglyTransportPaths.BuglyRetryCacheDir();
        if (sendingCache != null && retryCache != null) {
            sendingCache = sendingCache + _cacheFileName;
            retryCache = retryCache + _cacheFileName;
            try {
                File oldFile = new File(sendingCache);
                if (oldFile.exists()) {
                    File newFile = new File(retryCache);
                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    if (!oldFile.renameTo(newFile)) {
                        LogUtils.e(TAG, "move sending cache to retry failed");
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "move sending cache to retry error:" + e.getMessage());
            }
        }
    }



    /**
     * Replaces whatever is at path with the bytes: an existing file is deleted, a new one is
     * created and written in full. Returns true only when no exception was thrown; a missing
     * parent directory makes createNewFile throw, so the result is false.
     */
    public boolean WriteFile(byte[] bytes, String path)
    {
        File file = new File(path);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "write file failed, error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Failures are logged and never thrown, so callers can pass paths that may already be gone.
     */
    public void deleteFile(String path)
    {
        File file = new File(path);
        try {
            if (file.exists()) {
                if (!file.delete()) {
                    LogUtils.e(TAG, "delete file failed");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "delete file failed, error:" + e.getMessage());
        }
    }

    /**
     * The JVM initializes the holder class once, on the first call, so every caller gets the same
     * instance and none is created before it is needed.
     */
    public static BuglySendCache getInstance()
    {
        return SingletonHolder.instance;
    }
    public static class SingletonHolder {
        private static final BuglySendCache instance = new BuglySendCache();

        private SingletonHolder()
        {
        }
    }
}
