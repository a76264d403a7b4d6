package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.MessageQueue;
import android.speech.tts.TextToSpeech;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.KeyEvent;

import app.ocr.CameraSessionPlugin;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/**
 * The host's part for the example: sets up the devices the app uses under Robolectric, and acts as
 * the person using the phone.
 */
final class Host {
    static void prepare() {
        // The AAC encoder: a plain codec that turns each input buffer into one frame of at most 512 bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 512, (in, out) -> {
            while (in.hasRemaining() && out.hasRemaining()) out.put(in.get());
        }));
        // The TTS engine: reports each new TextToSpeech started once the main thread is idle.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            TextToSpeech started;

            @Override
            public boolean queueIdle() {
                TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
                if (tts != null && tts != started) {
                    started = tts;
                    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                }
                return true;
            }
        });
        // A back camera, for the camera session plugin.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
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

    /** The camera hands one capture result to the capture session the app started. */
    static void frame(Dart dart, Integer iso, Long exposureTimeNs, Float aperture, Integer afState) throws Exception {
        Dart.idle();
        CameraSessionPlugin plugin = (CameraSessionPlugin) dart.activity.getFlutterEngine().getPlugins().get(CameraSessionPlugin.class);
        TotalCaptureResultBuilder result = TotalCaptureResultBuilder.newBuilder();
        if (iso != null) result.set(CaptureResult.SENSOR_SENSITIVITY, iso);
        if (exposureTimeNs != null) result.set(CaptureResult.SENSOR_EXPOSURE_TIME, exposureTimeNs);
        if (aperture != null) result.set(CaptureResult.LENS_APERTURE, aperture);
        if (afState != null) result.set(CaptureResult.CONTROL_AF_STATE, afState);
        plugin.captureCallback.onCaptureCompleted(plugin.captureSession,
                plugin.camera.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).build(), result.build());
        Dart.idle();
    }

    /** Presses and releases volume up once and the camera sends a frame, after the Dart side has started listening. */
    static void events(Dart dart) throws Exception {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Dart.idle();
        frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
    }
}
