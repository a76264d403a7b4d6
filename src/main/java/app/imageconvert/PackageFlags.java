package app.imageconvert;

import android.content.pm.PackageManager;

/**
 * The flags object that PackageManager's queries take from API 33.
 */
public final class PackageFlags {
    /** PackageManager.GET_META_DATA (128). */
    public static PackageManager.ResolveInfoFlags defaultFlags() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.GET_META_DATA);
    }
}
