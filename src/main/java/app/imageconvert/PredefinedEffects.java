package app.imageconvert;

import android.os.VibrationEffect;

/**
 * The system's predefined vibration effects (API 29+) for HapticsPlugin's feedback kinds.
 */
public final class PredefinedEffects {
    public static VibrationEffect selection() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
    }

    public static VibrationEffect working() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
    }
}
