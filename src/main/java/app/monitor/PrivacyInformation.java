package app.monitor;

import android.os.Build;

/**
 * Device facts the monitor may read; b() is the OS API level.
 */
public final class PrivacyInformation {
    public static final PrivacyInformation instance = new PrivacyInformation();

    public static PrivacyInformation getInstance() {
        return instance;
    }

    public int b() {
        return Build.VERSION.SDK_INT;
    }
}
