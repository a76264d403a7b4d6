package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.amap.api.location.APSService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The host's part for the example: sets up the devices the app uses under Robolectric, and acts as
 * the person using the phone.
 */
final class Host {
    static void prepare() {
        location();
        rotationSensor();
    }

    /**
     * Presses and releases volume up once, after the Dart side has started listening, turns the
     * phone to the west and lets the GPS report where it is.
     */
    static void events(Dart dart) {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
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
