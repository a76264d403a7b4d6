/*
 * Reads device facts straight from android.os.Build and the secure settings on each call, so the
 * shared instance keeps no state.
 */
package device;

import android.os.Build;
import android.provider.Settings;

import app.monitor.CrashUtil;

/**
 * The device: OS version, API level, brand and id.
 */
public final class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();
    public static final String model = Build.MODEL;

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * The id is read through CrashUtil's context, so that context must be available before this is
     * called.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(CrashUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
