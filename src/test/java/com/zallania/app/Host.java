package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import app.ocr.CameraSessionPlugin;
import com.amap.api.location.APSService;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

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
        location();
        rotationSensor();
        signingCertificate();
    }

    /**
     * Signs the app's package as every installed app is signed: a self-signed certificate of the
     * host's making, made anew for each run.
     */
    @SuppressWarnings("deprecation")
    static void signingCertificate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
            X500Principal name = new X500Principal("CN=Zallania example");
            certificate.setSerialNumber(BigInteger.ONE);
            certificate.setIssuerDN(name);
            certificate.setSubjectDN(name);
            certificate.setNotBefore(new Date());
            certificate.setNotAfter(new Date(System.currentTimeMillis() + Duration.ofDays(365 * 25).toMillis()));
            certificate.setPublicKey(keys.getPublic());
            certificate.setSignatureAlgorithm("SHA256withRSA");
            SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
            shadowOf(signing).setSignatures(new Signature[] {new Signature(certificate.generate(keys.getPrivate()).getEncoded())});
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * After the Dart side has started listening: presses and releases volume up once, the camera
     * sends a frame, the phone turns to the west and the GPS reports where it is.
     */
    static void events(Dart dart) throws Exception {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
        turn(90);
        for (int i = 0; i < 200; i++) {
            gpsFix(31.2304, 121.4737);
            Dart.idle();
        }
    }

    /**
     * Location as on a phone that has been on for a while: permission granted, and AMap's location
     * service (declared in the manifest) started and bound when its client asks, as Android does.
     */
    static void location() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent intent = new Intent(app, APSService.class);
        APSService service = Robolectric.buildService(APSService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class), service.onBind(intent));
    }

    /** One fix from the GPS receiver, with the satellites and motion a real fix carries. */
    static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setAltitude(12);
        fix.setSpeed(1.2f);
        fix.setBearing(90f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    static void rotationSensor() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    /** The phone lying flat, turned by degrees about the vertical axis (counter-clockwise). */
    static void turn(double degrees) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[] {0f, 0f, (float) Math.sin(Math.toRadians(degrees) / 2)})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }
}
