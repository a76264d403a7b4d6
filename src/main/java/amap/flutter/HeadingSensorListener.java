/*
 * Turns each rotation-vector sensor reading into a compass azimuth and stores it on the shared
 * RouteCalcHelper as compassData. When an event sink is attached, it also pushes the reading to
 * Flutter as a "heading" event map. The stored value is replaced on every reading, even when
 * nothing on the Flutter side is listening.
 */
package amap.flutter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;

public final class HeadingSensorListener implements SensorEventListener {
    public final RouteCalcHelper plugin;

    public HeadingSensorListener(RouteCalcHelper routeCalcHelper) {
        this.plugin = routeCalcHelper;
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] fArr = new float[9];
        // The event values are read as a rotation vector, and the 3x3 matrix built from them
        // yields orientation angles; index 0 is the azimuth in radians, within [-π, π].
        SensorManager.getRotationMatrixFromVector(fArr, sensorEvent.values);
        float[] fArr2 = new float[3];
        SensorManager.getOrientation(fArr, fArr2);
        // Azimuth in degrees, normalized to [0, 360)
        double degrees = ((float) Math.toDegrees((double) fArr2[0]) + 360.0f) % 360.0f;
        long currentTimeMillis = System.currentTimeMillis();
        this.plugin.compassData = new HeadingData(degrees, degrees, (double) sensorEvent.accuracy, currentTimeMillis);
        if (this.plugin.eventSink != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("type", "heading");
            hashMap.put("magneticHeading", Double.valueOf(degrees));
            hashMap.put("trueHeading", Double.valueOf(degrees));
            hashMap.put("headingAccuracy", Double.valueOf((double) sensorEvent.accuracy));
            String str = "unreliable";
            // Accuracy 1, 2 and 3 become "low", "medium" and "high"; any other value, including 0,
            // keeps "unreliable".
            int i = sensorEvent.accuracy;
            if (i == 1) {
                str = "low";
            } else if (i == 2) {
                str = "medium";
            } else if (i == 3) {
                str = "high";
            }
            hashMap.put("accuracyLevel", str);
            hashMap.put("timestamp", Long.valueOf(currentTimeMillis));
            this.plugin.eventSink.success(hashMap);
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
