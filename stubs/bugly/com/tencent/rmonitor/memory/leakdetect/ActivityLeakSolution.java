package com.tencent.rmonitor.memory.leakdetect;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Stands in for the RMonitor SDK's ActivityLeakSolution (not served): the fixes run on a destroyed
 * activity for the system services that keep a reference to it. The input method manager's view
 * fields that still point into the activity are cleared, and an audio manager's context that is
 * the activity is set to the application's.
 */
public class ActivityLeakSolution {
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // This platform has no such field, or keeps it out of reach.
            }
        }
    }

    public static void fixAudioManagerLeak(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        for (String name : new String[] {"mContext", "mOriginalContext"}) {
            try {
                Field field = AudioManager.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(audioManager) == activity) {
                    field.set(audioManager, activity.getApplicationContext());
                }
            } catch (Throwable ignored) {
                // This platform has no such field, or keeps it out of reach.
            }
        }
    }
}
