/*
 * Registered as a permission result listener, it turns the activity's answer into a
 * PermissionStatus, stores it and replies to the waiting method call; activity and callback must
 * be set before the request is made.
 */
package manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import holder.TypedHolder;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import permission.PermissionStatus;

/**
 * Answers a pending activity-recognition permission request (code 100) once the activity reports
 * its result. A refusal with no rationale to show is PERMANENTLY_DENIED; the status is stored for
 * checkPermission to read.
 */
public final class PermissionManager implements PluginRegistry.RequestPermissionsResultListener {
    public Activity activity;
    public TypedHolder callback;

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with no call waiting, are left to other listeners by
        // returning false.
        if (requestCode != 100 || callback == null) {
            return false;
        }
        String permission = "android.permission.ACTIVITY_RECOGNITION";
        PermissionStatus status;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            status = PermissionStatus.GRANTED;
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            status = PermissionStatus.DENIED;
        } else {
            status = PermissionStatus.PERMANENTLY_DENIED;
        }
        SharedPreferences prefs = activity.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_PERMISSION_STATUS", 0);
        // commit writes synchronously, so the status is stored before Dart is told.
        prefs.edit().putString(permission, status.toString()).commit();
        MethodChannel.Result result = (MethodChannel.Result) callback.value;
        // Cleared before replying, so a repeated result for code 100 finds no callback and is
        // passed on, and the activity is no longer held.
        activity = null;
        callback = null;
        result.success(status.toString());
        return true;
    }
}
