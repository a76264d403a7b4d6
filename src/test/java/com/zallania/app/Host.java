package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the example: sets up the devices the app uses under Robolectric, and acts as
 * the person using the phone.
 */
final class Host {
    static void prepare() {
        ttsEngine("com.google.android.tts", "Speech Services by Google");
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "tts_default_synth", "com.google.android.tts");
    }

    /** Installs a text-to-speech engine: a service answering the TTS_SERVICE intent. */
    static void ttsEngine(String pkg, String label) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = pkg;
        service.name = pkg + ".TtsService";
        service.nonLocalizedLabel = label;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateService(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(
                new ComponentName(pkg, service.name), new IntentFilter("android.intent.action.TTS_SERVICE"));
    }

    /** Presses and releases volume up once, after the Dart side has started listening. */
    static void events(Dart dart) {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Dart.idle();
    }
}
