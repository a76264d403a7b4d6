/*
 * Robolectric test that the sound channel loads both shipped assets when attached and queues a
 * play whose sound is still loading. It also checks the errors for an unknown asset or a missing
 * argument, and that the first play after dispose rebuilds the SoundPool.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.imageconvert.SoundPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoundPluginTest {
    static final String CHANNEL = "system_sound";
    static final String START = "assets/sounds/voice-input-start.aac";

    @Test
    public void playLoadsTheShippedSoundAndAsksForItsArgument() {
        Dart dart = new Dart();
        SoundPlugin plugin = (SoundPlugin) dart.activity.getFlutterEngine().getPlugins().get(SoundPlugin.class);
        // Both shipped sounds open as asset files and are handed to the SoundPool when attached.
        assertEquals(2, plugin.assetIds.size());

        // play answers with a null success even though nothing can sound yet.
        Dart.Answer played = dart.call(CHANNEL, "play", Map.of("asset", START));
        assertEquals("reply", played.kind);
        assertNull(played.value);
        // Robolectric's SoundPool never finishes loading from a file, so the sound waits there.
        assertEquals(START, plugin.pendingAsset);

        assertEquals("PLAY_ERROR", dart.call(CHANNEL, "play", Map.of("asset", "assets/sounds/missing.aac")).code);
        assertEquals("INVALID_ARGS", dart.call(CHANNEL, "play", Map.of()).code);

        // dispose drops the pool, and the next play creates a new one instead of failing.
        assertEquals("reply", dart.call(CHANNEL, "dispose", null).kind);
        assertNull(plugin.soundPool);
        assertEquals("reply", dart.call(CHANNEL, "play", Map.of("asset", START)).kind);
        assertNotNull(plugin.soundPool);
    }
}
