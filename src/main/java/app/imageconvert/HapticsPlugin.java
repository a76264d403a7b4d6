/*
 * Exposes device vibration to Flutter over the "native_haptics" method channel. onAttachedToEngine
 * stores the application context and obtains a Vibrator: through VibratorManager on Android 12 and
 * later, and through the vibrator service before that. onMethodCall then dispatches each call by
 * its name. Every vibrating case first checks that a vibrator is present, then picks an API by SDK
 * level: VibrationEffect objects from Android 8 on, plain millisecond durations below that.
 * Detaching clears the handler and drops the vibrator and context.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import java.util.List;

/**
 * Haptics 插件
 * 直接调用 Android 系统原生 vibration API
 * <p>
 * 功能：
 * - 轻触反馈 (light feedback)
 * - 中等反馈 (medium feedback)
 * - 重触反馈 (heavy feedback)
 * - 选择反馈 (selection feedback)
 * - 进行反馈 (progress feedback)
 */
public class HapticsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Filled in onAttachedToEngine and nulled on detach. vibrator also stays null if the
     * VibratorManager lookup returns null, and every case below treats a null vibrator as no
     * hardware.
     */
    public MethodChannel channel;
    public Vibrator vibrator;
    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        // The channel name has to match the one the Dart side opens, or no call reaches this
        // handler.
        channel = new MethodChannel(binding.getBinaryMessenger(), "native_haptics");
        channel.setMethodCallHandler(this);

        // 获取 Vibrator 服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // VibratorManager exists only from Android 12 (S), so older releases take the
            // VIBRATOR_SERVICE path below.
            VibratorManager vibratorManager = (VibratorManager) 
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            if (vibratorManager != null) {
                vibrator = vibratorManager.getDefaultVibrator();
            }
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Null-checked so a detach without a matching attach does not throw.
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        vibrator = null;
        context = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every case sends exactly one reply. The breaks after early errors keep a second reply
        // from being sent, which the channel would reject.
        switch (call.method) {
            // 触觉反馈 - 像原生系统一样使用预定义效果
            case "impactFeedback":
                // Any exception from the vibrator service becomes success(false), the same answer
                // a device without a vibrator gets.
                try {
                    if (vibrator != null && vibrator.hasVibrator()) {
                        String style = call.argument("style");
                        // A missing style and any unknown string both act as medium, because each
                        // switch below ends at the medium values.
                        if (style == null) style = "medium";

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Android 10+ 使用预定义振动效果
                            int effectId;
                            // Example: "light" on Android 10+ plays EFFECT_TICK, "heavy" plays
                            // EFFECT_HEAVY_CLICK, and "soft" falls to EFFECT_CLICK.
                            switch (style) {
                                case "light":
                                    effectId = VibrationEffect.EFFECT_TICK; // 轻触
                                    break;
                                case "heavy":
                                    effectId = VibrationEffect.EFFECT_HEAVY_CLICK; // 重触
                                    break;
                                default: // medium
                                    effectId = VibrationEffect.EFFECT_CLICK; // 中等
                                    break;
                            }
                            VibrationEffect effect = VibrationEffect.createPredefined(effectId);
                            vibrator.vibrate(effect);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Android 8.0+ 回退使用 oneShot 效果
                            int ms;
                            int amp;
                            // Each style sets a duration in milliseconds and an amplitude from 1
                            // to 255: light is 20 ms at 100, medium 30 ms at 180, and heavy 50 ms
                            // at 255, the maximum.
                            switch (style) {
                                case "light":
                                    ms = 20; amp = 100; break;
                                case "heavy":
                                    ms = 50; amp = 255; break;
                                case "medium":
                                default:
                                    ms = 30; amp = 180; break;
                            }
                            // Arguments go amplitude first, then milliseconds.
                            VibrationEffect effect = VibrationCompat.oneShot(amp, ms);
                            vibrator.vibrate(effect);
                        } else {
                            // 旧版本系统
                            int duration = 30;
                            // Without amplitude control only the length varies, and unknown styles
                            // keep the 30 ms set above.
                            switch (style) {
                                case "light":
                                    duration = 20;
                                    break;
                                case "heavy":
                                    duration = 50;
                                    break;
                            }
                            vibrator.vibrate(duration);
                        }
                        // true means only that the request was handed to the vibrator, since
                        // vibrate returns nothing to confirm it was felt.
                        result.success(true);
                    } else {
                        result.success(false);
                    }
                } catch (Exception e) {
                    result.success(false);
                }
                break;

            case "selectionFeedback":
                try {
                    // Same shape as impactFeedback, but with one fixed effect per SDK tier and a
                    // 20 ms buzz on the oldest path.
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Android 10+ 使用选择效果
                            VibrationEffect effect = PredefinedEffects.selection();
                            vibrator.vibrate(effect);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect effect = VibrationCompat.selectionClick();
                            vibrator.vibrate(effect);
                        } else {
                            vibrator.vibrate(20);
                        }
                        result.success(true);
                    } else {
                        result.success(false);
                    }
                } catch (Exception e) {
                    result.success(false);
                }
                break;

            case "workingFeedback":
                try {
                    // Mirrors selectionFeedback with the working effects, and uses 30 ms on the
                    // oldest path.
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            VibrationEffect effect = PredefinedEffects.working();
                            vibrator.vibrate(effect);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect effect = VibrationCompat.workingPulse();
                            vibrator.vibrate(effect);
                        } else {
                            vibrator.vibrate(30);
                        }
                        result.success(true);
                    } else {
                        result.success(false);
                    }
                } catch (Exception e) {
                    result.success(false);
                }
                break;

            // 基础振动功能
            case "vibrate":
                try {
                    // Flutter's standard codec sends small Dart ints as Integer and larger ones as
                    // Long, so any Number is widened to long. A missing or non-numeric duration
                    // becomes 500 ms.
                    Object durationObj = call.argument("duration");
                    Long duration = null;
                    if (durationObj != null) {
                        if (durationObj instanceof Long) duration = (Long) durationObj;
                        else if (durationObj instanceof Integer) duration = ((Integer) durationObj).longValue();
                        else if (durationObj instanceof Number) duration = ((Number) durationObj).longValue();
                    }
                    if (duration == null) duration = 500L;
                    // Checked after parsing; break skips the rest of the case so NO_VIBRATOR is
                    // the only reply.
                    if (vibrator == null || !vibrator.hasVibrator()) {
                        result.error("NO_VIBRATOR", "设备不支持震动", null);
                        break;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibrationEffect effect = VibrationCompat.vibrateFor(duration);
                        vibrator.vibrate(effect);
                    } else {
                        vibrator.vibrate(duration);
                    }
                    // Replies with a message string, unlike the boolean answers of the feedback
                    // cases.
                    result.success("震动成功");
                } catch (Exception e) {
                    result.error("VIBRATION_ERROR", "震动失败: " + e.getMessage(), null);
                }
                break;

            case "vibratePattern":
                try {
                    // Checked before the arguments are read, so a device without a vibrator gets
                    // NO_VIBRATOR even for an empty pattern.
                    if (vibrator == null || !vibrator.hasVibrator()) {
                        result.error("NO_VIBRATOR", "设备不支持震动", null);
                        break;
                    }

                    List<Integer> pattern = call.argument("pattern");
                    List<Integer> amplitudes = call.argument("amplitudes");

                    // A null or empty pattern is rejected, while a missing amplitudes list is
                    // allowed.
                    if (pattern == null || pattern.isEmpty()) {
                        result.error("INVALID_ARGS", "pattern 参数无效", null);
                        break;
                    }

                    // 转换为 long 数组，每个时间段包含持续时间和静默时间
                    long[] timings = new long[pattern.size() * 2];
                    int[] amplitudesArray = new int[pattern.size() * 2];
                    // Each entry becomes an on segment and then an off segment of equal length.
                    // The on segment uses its amplitude, or MAX_AMPLITUDE when amplitudes is
                    // missing or too short. Example: pattern [100, 200] with amplitudes [50] gives
                    // timings [100, 100, 200, 200] and amplitudes [50, 0, 255, 0].
                    for (int i = 0; i < pattern.size(); i++) {
                        int duration = pattern.get(i);
                        int amplitude = amplitudes != null && i < amplitudes.size() ? amplitudes.get(i) : VibrationEffect.MAX_AMPLITUDE; // 默认最大振幅
                        timings[i * 2] = duration;
                        amplitudesArray[i * 2] = amplitude;
                        timings[i * 2 + 1] = duration; // 静默时间等于持续时间
                        amplitudesArray[i * 2 + 1] = 0; // 静默时振幅为0
                    }

                    // On Android 8+ both arrays go to the helper. Older devices get the timings
                    // only, and -1 means the pattern plays once without repeating.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibrationEffect effect = VibrationCompat.waveform(timings, amplitudesArray);
                        vibrator.vibrate(effect);
                        result.success("模式震动成功");
                    } else {
                        // 旧版本系统不支持振幅控制
                        vibrator.vibrate(timings, -1);
                        result.success("模式震动成功（降级模式）");
                    }
                } catch (Exception e) {
                    result.error("VIBRATION_ERROR", "模式震动失败: " + e.getMessage(), null);
                }
                break;

            case "continuousVibration":
                try {
                    // Missing hardware answers success(false) here, rather than the NO_VIBRATOR
                    // error used by vibrate.
                    if (vibrator == null || !vibrator.hasVibrator()) {
                        result.success(false);
                        break;
                    }
                    // 兼容处理 int 与 long 类型转换
                    Object durObj = call.argument("duration");
                    long duration;
                    // Example: 1500 from Dart arrives as Integer and becomes 1500L, while null or
                    // a string falls to the one second default.
                    if (durObj instanceof Integer) {
                        duration = ((Integer) durObj).longValue();
                    } else if (durObj instanceof Long) {
                        duration = ((Long) durObj).longValue();
                    } else if (durObj instanceof Number) {
                        duration = ((Number) durObj).longValue();
                    } else {
                        duration = 1000L; // 默认1秒
                    }
                    
                    // VibrationCompat.continuous takes the length on Android 8+, and earlier
                    // releases get the raw duration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibrationEffect effect = VibrationCompat.continuous(duration);
                        vibrator.vibrate(effect);
                    } else {
                        vibrator.vibrate(duration);
                    }
                    result.success(true);
                } catch (Exception e) {
                    result.success(false);
                }
                break;

            // 设备支持性检查
            case "isSupported":
                try {
                    // isSupported and hasVibrator compute the same value and differ only on
                    // failure: false here, CHECK_ERROR below.
                    boolean supported = vibrator != null && vibrator.hasVibrator();
                    result.success(supported);
                } catch (Exception e) {
                    result.success(false);
                }
                break;

            case "hasVibrator":
                try {
                    boolean hasVibrator = vibrator != null && vibrator.hasVibrator();
                    result.success(hasVibrator);
                } catch (Exception e) {
                    result.error("CHECK_ERROR", "检查震动器失败: " + e.getMessage(), null);
                }
                break;

            default:
                // Unknown method names get notImplemented, which the Dart side sees as a
                // MissingPluginException.
                result.notImplemented();
                break;
        }
    }
}
