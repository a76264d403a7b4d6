package app.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import app.callback.CallbackWrapper;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.TaskExecutors;

/**
 * Keeps the activity-updates client, its PendingIntent and the stream's callback. The receiver
 * stores each update in the result preferences, which this listens to and passes on.
 */
public final class ActivityRecognitionManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREFS_NAME = "com.pravera.flutter_activity_recognition.prefs.ACTIVITY_RECOGNITION_RESULT";

    public ActivityRecognitionClient client;
    public PendingIntent pendingIntent;
    public CallbackWrapper callback;

    /** Removes the updates and stops listening; a failure to remove them still reaches the callback. */
    public final void stopUpdates(Context context) {
        context.getSharedPreferences(PREFS_NAME, 0).unregisterOnSharedPreferenceChangeListener(this);
        if (client != null && pendingIntent != null) {
            client.removeActivityUpdates(pendingIntent).addOnFailureListener(TaskExecutors.MAIN_THREAD, new ActivityUpdatesFailureListener(this, 0));
        }
        client = null;
        pendingIntent = null;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("ACTIVITY_DATA".equals(key) && callback != null) {
            String data = prefs.getString(key, null);
            if (data != null) {
                callback.onUpdate(data);
            }
        }
    }
}
