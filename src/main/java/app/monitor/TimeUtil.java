package app.monitor;

import android.app.Application;

import java.io.File;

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
