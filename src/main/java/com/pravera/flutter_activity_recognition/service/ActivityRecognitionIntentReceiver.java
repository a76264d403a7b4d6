/*
 * Turns a Play services activity-recognition broadcast into a small JSON record in shared
 * preferences. onReceive takes the most probable activity and maps its type code to a name with
 * typeName. It then writes {type, confidence} under ACTIVITY_DATA, replacing any earlier value.
 */
package com.pravera.flutter_activity_recognition.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.activity.ActivityRecognitionManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Play services' activity updates and stores the most probable activity as
 * {"type", "confidence"} under ACTIVITY_DATA in the result preferences.
 */
public final class ActivityRecognitionIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a recognition result are dropped before extractResult is called on them.
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
        JSONObject data = new JSONObject();
        try {
            data.put("type", typeName(activity.getType()));
            data.put("confidence", activity.getConfidence());
        } catch (JSONException e) {
            return;
        }
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the stored record is on disk by
        // the time onReceive returns.
        context.getSharedPreferences(ActivityRecognitionManager.PREFS_NAME, 0).edit().putString("ACTIVITY_DATA", data.toString()).commit();
    }

    static String typeName(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE: return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE: return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT: return "ON_FOOT";
            case DetectedActivity.STILL: return "STILL";
            case DetectedActivity.TILTING: return "TILTING";
            case DetectedActivity.WALKING: return "WALKING";
            case DetectedActivity.RUNNING: return "RUNNING";
            // Any code without a case here, such as DetectedActivity.UNKNOWN, maps to "UNKNOWN".
            default: return "UNKNOWN";
        }
    }
}
