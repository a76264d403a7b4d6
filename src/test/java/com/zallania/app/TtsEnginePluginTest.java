/*
 * Robolectric test that getEnginesWithLabels lists each installed text-to-speech engine with its
 * label and marks the one named by the system's default-engine setting.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TtsEnginePluginTest {
    @Test
    public void listsInstalledEnginesWithLabelAndDefault() {
        Context context = RuntimeEnvironment.getApplication();
        Host.ttsEngine("com.example.speech", "Example Speech");
        Host.ttsEngine("org.example.voice", "Example Voice");
        // "tts_default_synth" is Android's secure setting for the default engine's package name,
        // so only this engine should get isDefault true.
        Settings.Secure.putString(context.getContentResolver(), "tts_default_synth", "org.example.voice");

        Object engines = new Dart().call("com.zallania.app/tts_engine", "getEnginesWithLabels", null).value;
        // The list must match exactly and in this order, so no other engine may appear.
        assertEquals(List.of(
                Map.of("name", "com.example.speech", "label", "Example Speech", "isDefault", false),
                Map.of("name", "org.example.voice", "label", "Example Voice", "isDefault", true)), engines);
    }
}
