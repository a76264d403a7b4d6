package app.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's identity sent with each report: package name and version name. type is the report
 * type of the looper metrics batch.
 */
public final class ReportParams {
    public static final String type = "looper_metric";

    public final String packageName;
    public final String versionName;

    public ReportParams(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    /** An unknown package leaves the version empty. */
    public static ReportParams fromContext(Context context) {
        String packageName = context.getPackageName();
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // left empty
        }
        return new ReportParams(packageName, versionName);
    }
}
