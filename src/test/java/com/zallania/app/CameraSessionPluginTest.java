/*
 * Tests three camera channels that answer from received capture results: exposure values,
 * autofocus state and intrinsics. Host.prepare is called before each Dart is built. Host.frame is
 * passed an ISO, an exposure time in nanoseconds, an aperture and an autofocus state, any of which
 * may be null. Exposure answers and events follow the frames, focus events are sent only when the
 * autofocus state changes, and reset clears the stored values.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.camera2.CaptureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraSessionPluginTest {
    static final String INTRINSICS = "com.zallania.app/camera_intrinsics";
    static final String EXPOSURE = "com.zallania.app/camera_exposure";
    static final String FOCUS = "com.zallania.app/camera_focus";

    @Test
    public void exposureInfoAnswersTheLastCaptureResult() throws Exception {
        Host.prepare();
        Dart dart = new Dart();
        // Before any capture result, getExposureInfo answers null rather than an error.
        assertNull(dart.call(EXPOSURE, "getExposureInfo", null).value);
        List<Object> events = dart.listen("com.zallania.app/camera_exposure_events", null);

        Host.frame(dart, 100, 20_000_000L, 1.8f, null);
        Host.frame(dart, 400, 33_500_000L, 2.0f, null);

        // exposureTimeMs is the nanosecond value divided by a million, so 33,500,000 gives 33.5.
        // The info reflects only the latest frame.
        assertEquals(Map.of("iso", 400, "exposureTimeNs", 33_500_000L, "exposureTimeMs", 33.5, "aperture", 2.0),
                dart.call(EXPOSURE, "getExposureInfo", null).value);
        assertEquals(2, events.size());
        // Events keep each frame in order. The float 1.8f is widened to a double that is not
        // exactly 1.8, so the expected value uses the same cast.
        assertEquals(Map.of("iso", 100, "exposureTimeNs", 20_000_000L, "exposureTimeMs", 20.0, "aperture", (double) 1.8f), events.get(0));
    }

    @Test
    public void missingApertureIsZeroInTheInfoButNullAloneAndResetClearsAll() throws Exception {
        Host.prepare();
        Dart dart = new Dart();
        // A frame without an aperture still yields an info map, in which aperture is 0.0, while
        // getAperture answers null.
        Host.frame(dart, 800, 10_000_000L, null, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);

        assertEquals(0.0, ((Map<?, ?>) dart.call(EXPOSURE, "getExposureInfo", null).value).get("aperture"));
        assertNull(dart.call(EXPOSURE, "getAperture", null).value);
        assertEquals(800, dart.call(EXPOSURE, "getIso", null).value);

        // reset answers true and clears both the exposure values and the stored focus state.
        assertEquals(true, dart.call(EXPOSURE, "reset", null).value);
        assertNull(dart.call(EXPOSURE, "getExposureInfo", null).value);
        assertNull(dart.call(FOCUS, "isFocused", null).value);

        // A result without exposure values leaves no map to answer.
        Host.frame(dart, 800, null, 1.8f, null);
        assertNull(dart.call(EXPOSURE, "getExposureInfo", null).value);
    }

    @Test
    public void focusEventsFollowTheAutofocusState() throws Exception {
        Host.prepare();
        Dart dart = new Dart();
        List<Object> events = dart.listen("com.zallania.app/camera_focus_events", null);

        // The repeated ACTIVE_SCAN frame sends no second event, so these three frames yield two
        // events.
        Host.frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN);
        Host.frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN);
        Host.frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);

        assertEquals(List.of(
                Map.of("afState", 3, "afStateName", "ACTIVE_SCAN", "isFocusing", true, "isFocused", false),
                Map.of("afState", 4, "afStateName", "FOCUSED_LOCKED", "isFocusing", false, "isFocused", true)), events);
        // getFocusStateInfo answers the same map as the last event.
        assertEquals(events.get(1), dart.call(FOCUS, "getFocusStateInfo", null).value);
        assertEquals(true, dart.call(FOCUS, "isFocused", null).value);

        // After cancel, no event is sent for PASSIVE_SCAN, yet the stored state still updates, so
        // isFocused turns false.
        dart.cancel("com.zallania.app/camera_focus_events");
        Host.frame(dart, 100, 20_000_000L, 1.8f, CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN);
        assertEquals(2, events.size());
        assertEquals(false, dart.call(FOCUS, "isFocused", null).value);
    }

    @Test
    public void intrinsicsNeedWidthAndHeightOnceTheCameraIsOpen() {
        // Without Host.prepare, getIntrinsics answers null. After it, a call missing height is
        // refused with INVALID_ARGUMENT, while one with both sizes gets a reply.
        assertNull(new Dart().call(INTRINSICS, "getIntrinsics", null).value);

        Host.prepare();
        Dart dart = new Dart();
        Dart.Answer answer = dart.call(INTRINSICS, "getIntrinsics", Map.of("width", 640));
        assertEquals("INVALID_ARGUMENT", answer.code);
        assertEquals("reply", dart.call(INTRINSICS, "getIntrinsics", Map.of("width", 640, "height", 480)).kind);
        // getIso belongs to the exposure channel; the intrinsics channel does not implement it.
        assertEquals("notImplemented", dart.call(INTRINSICS, "getIso", null).kind);
    }
}
