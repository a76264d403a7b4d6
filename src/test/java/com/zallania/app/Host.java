package com.zallania.app;

import android.view.KeyEvent;

/**
 * The host's part for the example: sets up the devices the app uses under Robolectric, and acts as
 * the person using the phone.
 */
final class Host {
    static void prepare() {
    }

    /** Presses and releases volume up once, after the Dart side has started listening. */
    static void events(Dart dart) {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Dart.idle();
    }
}
