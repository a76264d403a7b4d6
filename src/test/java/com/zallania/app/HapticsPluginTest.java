/*
 * Tests the native_haptics channel against Robolectric's shadow vibrator. Feedback and vibrate
 * calls answer, and their effect, duration or timing pattern is then read back from the shadow. An
 * empty pattern, or a device with no vibrator, gets error codes or false. The vibrator is taken
 * from the HapticsPlugin instance registered on the activity's Flutter engine, so the shadow is
 * the one the plugin drives.
 */
package com.zallania.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.vibrator.PrebakedSegment;

import app.imageconvert.HapticsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HapticsPluginTest {
    static final String CHANNEL = "native_haptics";

    static ShadowVibrator vibrator(Dart dart) {
        // Looks up the registered plugin instance and reads its vibrator field.
        Vibrator vibrator = ((HapticsPlugin) dart.activity.getFlutterEngine().getPlugins().get(HapticsPlugin.class)).vibrator;
        return shadowOf(vibrator);
    }

    @Test
    public void feedbackAndVibrationsReachTheVibrator() {
        Dart dart = new Dart();
        assertEquals(true, dart.call(CHANNEL, "isSupported", null).value);

        assertEquals(true, dart.call(CHANNEL, "impactFeedback", Map.of("style", "heavy")).value);
        // The segments of the last effect are kept in a static field of ShadowVibrator, so they
        // are read by reflection.
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        assertEquals(VibrationEffect.EFFECT_HEAVY_CLICK, ((PrebakedSegment) segments.get(0)).getEffectId());

        // vibrate answers with a fixed message string, and the duration reaches the vibrator
        // unchanged.
        assertEquals("震动成功", dart.call(CHANNEL, "vibrate", Map.of("duration", 120)).value);
        assertEquals(120, vibrator(dart).getMilliseconds());

        dart.call(CHANNEL, "vibratePattern", Map.of("pattern", List.of(100, 200), "amplitudes", List.of(80)));
        // With pattern [100, 200] and amplitudes [80], the shadow records the timing array {100,
        // 100, 200, 200}, in which each given duration appears twice.
        assertArrayEquals(new long[]{100, 100, 200, 200}, vibrator(dart).getPattern());
    }

    @Test
    public void withoutVibratorOrPatternTheCallsSaySo() {
        Dart dart = new Dart();
        assertEquals("INVALID_ARGS", dart.call(CHANNEL, "vibratePattern", Map.of("pattern", List.of())).code);

        // Turns off the vibrator on the same shadow the plugin uses, so every later call sees no
        // vibrator.
        vibrator(dart).setHasVibrator(false);
        assertEquals("NO_VIBRATOR", dart.call(CHANNEL, "vibrate", Map.of("duration", 120)).code);
        assertEquals("NO_VIBRATOR", dart.call(CHANNEL, "vibratePattern", Map.of("pattern", List.of(100))).code);
        // selectionFeedback answers false instead of an error code.
        assertEquals(false, dart.call(CHANNEL, "selectionFeedback", null).value);
        assertEquals(false, dart.call(CHANNEL, "isSupported", null).value);
    }
}
