/*
 * Exercises the activity-recognition channel. Permission checks and requests are answered as
 * status strings. An event stream first reports its failure to start, then forwards updates handed
 * to the library's broadcast receiver. The request helper sends the call, reads the request the
 * shadow activity recorded, and feeds the chosen grant back through onRequestPermissionsResult. A
 * refusal recorded this way is then visible in later checkPermission answers.
 */
package com.zallania.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.pravera.flutter_activity_recognition.service.ActivityRecognitionIntentReceiver;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionPluginTest {
    static final String CHANNEL = "com.zallania.app/activity_recognition";
    static final String PERMISSION = "android.permission.ACTIVITY_RECOGNITION";

    /** Sends requestPermission, then answers the system's dialog with the given result. */
    static Dart.Answer request(Dart dart, int grant) {
        // Records the answer by hand rather than through Dart.call, which would wait for a reply
        // that only comes after the dialog is answered below.
        Dart.Answer answer = new Dart.Answer();
        new MethodChannel(dart.messenger, CHANNEL).invokeMethod("requestPermission", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.kind = "reply";
                answer.value = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.kind = "error";
                answer.code = code;
            }

            @Override
            public void notImplemented() {
                answer.kind = "notImplemented";
            }
        });
        // Idling lets the plugin reach its permission request, so the shadow activity has one to
        // return.
        Dart.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(dart.activity).getLastRequestedPermission();
        // The request must use code 100 and ask only for this permission; the result below is
        // passed back with that same code and array.
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{PERMISSION}, asked.requestedPermissions);
        // Passing the grant through the activity stands in for the system dialog's answer. The
        // following idle delivers the plugin's reply into the Answer.
        dart.activity.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{grant});
        Dart.idle();
        return answer;
    }

    @Test
    public void checkPermissionAnswersTheStateAndRequestWithItGrantedAnswersGranted() {
        Dart dart = new Dart();
        // With the permission neither granted nor refused before, the answer is DENIED.
        assertEquals("DENIED", dart.call(CHANNEL, "checkPermission", null).value);

        shadowOf(dart.activity.getApplication()).grantPermissions(PERMISSION);
        assertEquals("GRANTED", dart.call(CHANNEL, "checkPermission", null).value);
        assertEquals("GRANTED", request(dart, PackageManager.PERMISSION_GRANTED).value);
    }

    @Test
    public void aRefusalWithNoRationaleIsPermanentAndKeptForCheckPermission() {
        Dart dart = new Dart();
        // A refusal while the shadow package manager reports no rationale is answered as
        // PERMANENTLY_DENIED, and checkPermission keeps that answer afterwards.
        assertEquals("PERMANENTLY_DENIED", request(dart, PackageManager.PERMISSION_DENIED).value);
        assertEquals("PERMANENTLY_DENIED", dart.call(CHANNEL, "checkPermission", null).value);

        // Once a rationale should be shown, checkPermission drops back to DENIED.
        shadowOf(dart.activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        assertEquals("DENIED", dart.call(CHANNEL, "checkPermission", null).value);
        assertEquals("notImplemented", dart.call(CHANNEL, "openSettings", null).kind);
    }

    @Test
    public void theStreamAnswersItsErrorWithoutPlayServicesAndPassesOnUpdates() {
        Dart dart = new Dart();
        List<Object> events = dart.listen("com.zallania.app/activity_recognition_events", null);
        // The failure arrives asynchronously, so the loop idles until the first event appears. It
        // stops after 200 rounds, at least a second given the 5 ms sleep inside each idle.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Dart.idle();
        }
        assertEquals(1, events.size());
        // Stream errors are decoded by the listener into a FlutterException, whose code is checked
        // here.
        assertEquals("ACTIVITY_UPDATES_REQUEST_FAILED", ((FlutterException) events.get(0)).code);

        // The system's update, as Play services would hand it to the receiver.
        Intent update = new Intent(dart.activity, ActivityRecognitionIntentReceiver.class);
        update.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 1000L, 1000L));
        // Calling onReceive directly stands in for the broadcast. The WALKING update at confidence
        // 80 reaches the stream as a JSON string, after the error event.
        new ActivityRecognitionIntentReceiver().onReceive(dart.activity, update);
        Dart.idle();
        assertEquals("{\"type\":\"WALKING\",\"confidence\":80}", events.get(1));
    }
}
