/*
 * Tests the volume_keys event channel. A volume-up press is sent as an event with type "up" and a
 * Long timestamp. With _volumeUpBlocked set, the press is still sent but is consumed. Once the
 * stream is cancelled, key presses produce no events.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String VOLUME_KEYS = "com.zallania.app/volume_keys";

    @Test
    public void volumeKeyPressIsSentAsEventAndConsumedWhenBlocked() {
        Dart dart = new Dart();
        List<Object> events = dart.listen(VOLUME_KEYS, null);

        // false means the activity let the key pass through.
        assertFalse(dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(1, events.size());
        assertEquals("up", ((Map<?, ?>) events.get(0)).get("type"));
        assertTrue(((Map<?, ?>) events.get(0)).get("timestamp") instanceof Long);

        dart.activity._volumeUpBlocked = true;
        // While blocked, the key is consumed (true) but still produces an event.
        assertTrue(dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(2, events.size());

        dart.cancel(VOLUME_KEYS);
        // After cancel, even a volume-down press adds nothing to the list.
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(2, events.size());
    }
}
