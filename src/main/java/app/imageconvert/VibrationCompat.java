/*
 * Builds the VibrationEffects HapticsPlugin plays. Selection and working are fixed one-shots of 20
 * and 30 ms at the default amplitude, and the remaining makers wrap a caller's duration or
 * timings.
 */
package app.imageconvert;

import android.os.VibrationEffect;

/**
 * VibrationEffect makers (API 26+) for HapticsPlugin; the lengths match its fallbacks below API 26.
 */
public final class VibrationCompat {
    /**
     * Takes amplitude first, then passes the arguments to createOneShot in its own order,
     * milliseconds first.
     */
    public static VibrationEffect oneShot(int amplitude, long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }

    public static VibrationEffect selectionClick() {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect workingPulse() {
        return VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect vibrateFor(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /** Plays the timings once (no repeat). */
    public static VibrationEffect waveform(long[] timings, int[] amplitudes) {
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

    /**
     * Builds the same effect as vibrateFor.
     */
    public static VibrationEffect continuous(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
