package app.monitor;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * Multi-role; kind picks the role (29: the companion of the pigeon enum CameraState).
 * Its static part is the monitor's file helpers.
 */
public final class TimeUtil {
    public final int kind;

    public TimeUtil(int kind) {
        this.kind = kind;
    }

    // Total length of the files under dir (a plain file gives its own length).
    public static long dirSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.length();
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? dirSize(f) : f.length();
        }
        return size;
    }

    // Deletes the file, or the folder with everything in it.
    public static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }

    // All the reader's text, read bufferSize chars at a time; the reader is closed after.
    public static String readText(Reader reader, int bufferSize) throws IOException {
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[bufferSize];
            for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    // The monitor's root folder: the application's files folder ("" while there is no application).
    public static String rootPath() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? "" : app.getFilesDir().getAbsolutePath();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
