// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader): its native library is an
// Android build, so this one loads the Linux native library of the served openpnp OpenCV instead.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {
    /** Loads OpenCV's native library; false when it cannot be loaded. */
    public static boolean initLocal() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
