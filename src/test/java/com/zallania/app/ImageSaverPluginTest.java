/*
 * Tests saving image bytes to the gallery over the zallania/image_saver channel, using the shadow
 * content resolver. A valid PNG is inserted with its display name and MIME type. Its bytes go to
 * the output stream registered for the new entry's URI, and the entry is then updated with
 * IS_PENDING set to 0. Missing bytes, a PNG named .jpg with no type, and bytes that are not an
 * image each answer an error code.
 */
package com.zallania.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverPluginTest {
    static final String CHANNEL = "zallania/image_saver";

    /**
     * Real encoded PNG bytes for a blank 4×4 bitmap.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void savesThroughMediaStoreOrSaysWhatIsWrong() {
        Dart dart = new Dart();
        ShadowContentResolver media = shadowOf(dart.activity.getContentResolver());
        // The media store hands out the new image's entry; its stream receives the bytes.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The URI the test expects the first insert to receive; bytes written to it land in
        // stored.
        media.registerOutputStream(Uri.parse("content://media/external/images/media/1"), stored);
        byte[] image = png();

        Dart.Answer saved = dart.call(CHANNEL, "saveImageToGallery", Map.of("imageBytes", image, "fileName", "scan.png", "mimeType", "image/png"));
        assertEquals(Map.of("success", true, "path", "content://media/external/images/media/1"), saved.value);
        assertArrayEquals(image, stored.toByteArray());
        ContentValues values = media.getInsertStatements().get(0).getContentValues();
        assertEquals("scan.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The first update sets IS_PENDING back to 0 once the bytes are written.
        assertEquals(0, (int) media.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));

        assertEquals("INVALID_ARGUMENT", dart.call(CHANNEL, "saveImageToGallery", Map.of("fileName", "scan.png")).code);
        // The bytes are PNG, the name ends in .jpg and no mimeType is given.
        assertEquals("INVALID_IMAGE", dart.call(CHANNEL, "saveImageToGallery", Map.of("imageBytes", image, "fileName", "scan.jpg")).code);
        // Three bytes cannot be decoded as an image even though the declared type is PNG.
        assertEquals("INVALID_IMAGE", dart.call(CHANNEL, "saveImageToGallery", Map.of("imageBytes", new byte[]{1, 2, 3}, "fileName", "x.png", "mimeType", "image/png")).code);
        // Only the first, successful call inserted an entry; every failure was rejected before any
        // insert.
        assertEquals(1, media.getInsertStatements().size());
    }
}
