package app.monitor;

import android.os.Build;

/**
 * Device facts the monitor may read; b() is the OS API level, then the maker, the model and the OS
 * release.
 */
public final class PrivacyInformation {
    public static final PrivacyInformation instance = new PrivacyInformation();

    public static PrivacyInformation getInstance() {
        return instance;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getPrimaryInfo() {
        return Build.MANUFACTURER;
    }

    public String getSecondaryInfo() {
        return Build.MODEL;
    }

    public String getExtraInfo() {
        return Build.VERSION.RELEASE;
    }
}
