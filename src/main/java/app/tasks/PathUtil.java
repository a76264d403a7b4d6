package app.tasks;

import android.app.ActivityThread;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The monitor's files: its root folder under the application's files, and output streams that
 * make the folders a file needs first.
 */
public final class PathUtil {
    public static String getRootDir() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "rmonitor").getAbsolutePath();
    }

    // Null when the file's folder cannot be made.
    public BufferedOutputStream openOutputStream(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return null;
        }
        return new BufferedOutputStream(new FileOutputStream(file));
    }
}
