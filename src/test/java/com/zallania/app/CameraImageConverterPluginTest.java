/*
 * Checks the image-conversion channel. Frames given as three YUV planes, as one packed NV21
 * buffer, or as packed 4-byte pixels come back as JPEG bytes. Malformed frames are refused with
 * error codes. Each reply is checked for the JPEG start marker, decoded with BitmapFactory, and
 * compared by size or by colour within a tolerance.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraImageConverterPluginTest {
    static final String CHANNEL = "camera_image_converter";

    static byte[] filled(int size, int value) {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    static Bitmap jpeg(Dart.Answer answer) {
        byte[] bytes = (byte[]) answer.value;
        // The first two bytes must be FF D8, the JPEG start-of-image marker. The answer itself is
        // the failure message, so an error reply shows up readably.
        assertTrue(answer.toString(), (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static void assertNear(int expected, int actual) {
        // Each colour channel may differ by at most 11, allowing for the shifts that lossy JPEG
        // compression causes.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void framesBecomeJpeg() {
        Dart dart = new Dart();
        assertEquals(true, dart.call(CHANNEL, "isSupported", null).value);

        // A red 32x16 frame as three YUV 420 planes, chroma samples two bytes apart, turned a quarter.
        Map<String, Object> planes = new HashMap<>(Map.of("width", 32, "height", 16, "rotation", 90,
                "yPlane", filled(32 * 16, 76), "uPlane", filled(32 * 8, 85), "vPlane", filled(32 * 8, 255)));
        // With a pixel stride of 2, chroma samples sit on every other byte, so each 32-byte chroma
        // row holds 16 samples for the 32 luma columns.
        planes.put("uvRowStride", 32);
        planes.put("uvPixelStride", 2);
        Bitmap turned = jpeg(dart.call(CHANNEL, "convertToJpeg", planes));
        // A rotation of 90 swaps the sides, so the 32x16 frame becomes 16 wide and 32 high. The
        // pixel at (8, 16) is its centre.
        assertEquals(16, turned.getWidth());
        assertEquals(32, turned.getHeight());
        assertNear(Color.RED, turned.getPixel(8, 16));

        // One packed NV21 buffer, held to 16 pixels wide.
        Bitmap small = jpeg(dart.call(CHANNEL, "convertToJpeg", Map.of("width", 32, "height", 16, "format", "nv21",
                "maxWidth", 16, "imageData", filled(32 * 16 * 3 / 2, 128))));
        assertEquals(16, small.getWidth());
        assertEquals(8, small.getHeight());

        // One packed buffer of 4-byte pixels.
        Bitmap pixels = jpeg(dart.call(CHANNEL, "convertToJpeg", Map.of("width", 4, "height", 4, "format", "bgra8888", "imageData", new byte[4 * 4 * 4])));
        assertEquals(4, pixels.getWidth());
    }

    @Test
    public void badFramesAreRefused() {
        Dart dart = new Dart();
        // Zero width, and a lone yPlane without the other planes, are argument errors. A 4x4
        // bgra8888 frame needs 64 bytes, so 10 bytes fails during conversion, as does a width
        // given as a string.
        assertEquals("INVALID_ARGUMENTS", dart.call(CHANNEL, "convertToJpeg", Map.of("width", 0, "height", 16, "imageData", new byte[8])).code);
        assertEquals("INVALID_ARGUMENTS", dart.call(CHANNEL, "convertToJpeg", Map.of("width", 4, "height", 4, "yPlane", new byte[16])).code);
        assertEquals("CONVERSION_ERROR", dart.call(CHANNEL, "convertToJpeg", Map.of("width", 4, "height", 4, "format", "bgra8888", "imageData", new byte[10])).code);
        assertEquals("CONVERSION_ERROR", dart.call(CHANNEL, "convertToJpeg", Map.of("width", "4", "height", 4)).code);
    }
}
