// Stand-in for CameraX's camera2 quirk (androidx.camera not served here): the devices whose
// cameras report output sizes they cannot deliver.
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;

public final class ExcludedSupportedSizesQuirk {
    /** Samsung Galaxy J7 (2016). */
    public static boolean e() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "j7xelte".equalsIgnoreCase(Build.DEVICE);
    }

    /** Samsung Galaxy J7 Prime. */
    public static boolean f() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "on7xelte".equalsIgnoreCase(Build.DEVICE);
    }
}
