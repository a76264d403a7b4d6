/*
 * Holds a lazily created singleton for exit-file handling, plus a static helper that zips one exit
 * file into a target directory. The helper returns the zip File on success. It returns null when
 * the source is missing or zipping fails. Example: src "/x/exit.log" with dest "/out" gives
 * "/out/exit.log.zip" after dest is normalized, and "/x/exit.log" is deleted only once the zip is
 * written.
 */
package app.monitor;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.config.AppConfig;
import app.crash.FileUtils;
import text.Strings;

public final class ExitFileManager {

    public static volatile ExitFileManager instance = null;
    public static final String tag = MonitorConstants.tag;
    public AppConfig config;
    public Context context;
    public String dirPath;
    public String filePath;
    public ReportDispatcher listener;
    public ExitFileStore store;

    public static File zipExitFile(String src, String dest) {
        File file = new File(src);
        if (!file.exists()) {
            RLog.warn("Exit file do not exist.");
            return null;
        }
        String name = file.getName();
        ArrayList list = new ArrayList();
        list.add(src);
        String dest2 = FileUtils.normalizePath(dest);
        // The name keeps the source file's full name and appends ".zip", so "exit.log" becomes
        // "exit.log.zip".
        String zipPath = Strings.concat(dest2, File.separator, name, ".zip");
        boolean zipFiles = FileOps.zipFiles(zipPath, list);
        File result = null;
        if (zipFiles) {
            result = new File(zipPath);
            // The source is deleted only once it is zipped, so a failed zip keeps the exit data.
            TimeUtil.delete(file);
        }
        return result;
    }

    public static ExitFileManager getInstance() {
        // The first check skips locking once instance is set, and the second check under the lock
        // stops two racing threads from both building one. Because instance is volatile, other
        // threads see a fully set up object.
        if (instance == null) {
            synchronized (ExitFileManager.class) {
                if (instance == null) {
                    ExitFileManager exitFileManager = new ExitFileManager();
                    exitFileManager.listener = null;
                    exitFileManager.filePath = "";
                    exitFileManager.dirPath = "";
                    // Fields are set before the assignment, so no thread can see a
                    // half-initialized manager through instance.
                    instance = exitFileManager;
                }
            }
        }
        return instance;
    }
}
