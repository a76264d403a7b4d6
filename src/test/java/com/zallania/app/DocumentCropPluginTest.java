/*
 * Tests the document_detection channel's cropDocument and rotateImage on synthetic photos. Each
 * photo is a light page with a red top-left mark on a dark 400×300 ground, saved to a temporary
 * file. drawPage returns crop arguments that give the page corners as fractions of the image size.
 * Each test then checks the output's size and where the red mark and the light page ended up. The
 * failure test turns MainActivity's OpenCV flag off under its lock and restores it in a finally
 * block.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocumentCropPluginTest {
    static final String CHANNEL = "document_detection";
    /**
     * The photo size in pixels; the page's own size is passed separately to drawPage.
     */
    static final int W = 400, H = 300;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Draws a light w×h page turned by angle degrees about the image centre on a dark ground, with
     * a red mark in its top-left corner, and returns the crop arguments for its corners.
     */
    Map<String, Object> drawPage(File file, int w, int h, float angle, Bitmap.CompressFormat format) throws Exception {
        // The bitmap is always W×H whatever w and h are, and the page is centred in it.
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(20, 20, 20));
        Paint paint = new Paint();
        // The canvas is rotated before drawing, so the page and its mark turn together about the
        // image centre.
        canvas.rotate(angle, W / 2f, H / 2f);
        // Centres the page; for w=200 and h=100 this gives left=100 and top=100.
        float left = (W - w) / 2f, top = (H - h) / 2f;
        paint.setColor(Color.rgb(235, 235, 235));
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(left, top, left + w / 5f, top + h / 5f, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("inputPath", file.getPath());
        String[] names = {"topLeft", "topRight", "bottomRight", "bottomLeft"};
        // Unrotated corners in clockwise order, matching names index by index.
        double[][] corners = {{left, top}, {left + w, top}, {left + w, top + h}, {left, top + h}};
        double a = Math.toRadians(angle);
        for (int i = 0; i < 4; i++) {
            // Rotates each corner about the centre by the same angle as the canvas, then divides
            // by W or H. At 0° with w=200 and h=100, topLeftX is 100/400 = 0.25 and topLeftY is
            // 100/300 ≈ 0.333.
            double dx = corners[i][0] - W / 2.0, dy = corners[i][1] - H / 2.0;
            args.put(names[i] + "X", (W / 2.0 + dx * Math.cos(a) - dy * Math.sin(a)) / W);
            args.put(names[i] + "Y", (H / 2.0 + dx * Math.sin(a) + dy * Math.cos(a)) / H);
        }
        return args;
    }

    static boolean isRed(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Loose thresholds, so JPEG loss and resampling blur still count as red; the light page
        // fails because its green is above 100.
        return Color.red(c) > 150 && Color.green(c) < 100;
    }

    static boolean isLight(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // The red mark fails this test because its green is low.
        return Color.red(c) > 180 && Color.green(c) > 180;
    }

    @Test
    public void cropDocumentStraightensTheDrawnPage() throws Exception {
        Dart dart = new Dart();
        File output = new File(folder.getRoot(), "page.jpg");
        Map<String, Object> args = drawPage(folder.newFile("photo.png"), 200, 100, 15, Bitmap.CompressFormat.PNG);
        args.put("outputPath", output.getPath());

        Dart.Answer answer = dart.call(CHANNEL, "cropDocument", args);

        assertEquals(answer.toString(), output.getPath(), answer.value);
        Bitmap page = BitmapFactory.decodeFile(output.getPath());
        // A one-pixel tolerance, because the rotated corners are not whole pixel positions.
        assertEquals(200, page.getWidth(), 1);
        assertEquals(100, page.getHeight(), 1);
        // The mark is w/5 × h/5 = 40×20 pixels, so (10,6) lies inside it once the page is
        // straight.
        assertTrue(isRed(page, 10, 6));
        assertTrue(isLight(page, 100, 50));
        // A point near the bottom-right corner is still page, which shows no dark ground was cut
        // into the output.
        assertTrue(isLight(page, 190, 94));
    }

    @Test
    public void rotateImageBy90SwapsWidthAndHeight() throws Exception {
        Dart dart = new Dart();
        File file = folder.newFile("page.jpg");
        // With w=W and h=H the page fills the whole frame, so there is no dark ground, and the
        // photo is saved as JPEG.
        drawPage(file, W, H, 0, Bitmap.CompressFormat.JPEG);

        Dart.Answer answer = dart.call(CHANNEL, "rotateImage", Map.of("filePath", file.getPath(), "degrees", 90));

        // The answer is the input path, because the file is rotated in place.
        assertEquals(answer.toString(), file.getPath(), answer.value);
        Bitmap turned = BitmapFactory.decodeFile(file.getPath());
        assertEquals(H, turned.getWidth());
        assertEquals(W, turned.getHeight());
        // Turned clockwise: the top-left mark is now at the top right.
        assertTrue(isRed(turned, H - 10, 10));
        // The new top-left was the old bottom-left, which is plain page.
        assertTrue(isLight(turned, 10, 10));
    }

    @Test
    public void autoRotateTurnsAPortraitCropAndExpandRatioStopsAtTheEdges() throws Exception {
        Dart dart = new Dart();
        File output = new File(folder.getRoot(), "page.jpg");
        // A 100×200 portrait page on the 400×300 photo, at left=150 and top=50; autoRotate should
        // turn the crop to landscape.
        Map<String, Object> args = drawPage(folder.newFile("photo.png"), 100, 200, 0, Bitmap.CompressFormat.PNG);
        args.put("outputPath", output.getPath());
        args.put("autoRotate", true);

        assertEquals(output.getPath(), dart.call(CHANNEL, "cropDocument", args).value);
        Bitmap page = BitmapFactory.decodeFile(output.getPath());
        assertEquals(200, page.getWidth(), 1);
        assertEquals(100, page.getHeight(), 1);
        // The 20×40 mark, turned clockwise, becomes 40×20 in the top-right corner, spanning x
        // 160–200 and y 0–20.
        assertTrue(isRed(page, 194, 6));
        // The new top-left was the old bottom-left, which is plain page.
        assertTrue(isLight(page, 6, 6));

        // Corners left out mean the whole frame; widened by 0.1 they are held at its edges.
        Map<String, Object> whole = new HashMap<>();
        whole.put("inputPath", args.get("inputPath"));
        whole.put("outputPath", output.getPath());
        whole.put("expandRatio", 0.1);
        assertEquals(output.getPath(), dart.call(CHANNEL, "cropDocument", whole).value);
        page = BitmapFactory.decodeFile(output.getPath());
        // Widening the full frame by 0.1 cannot go beyond the photo, so the output stays exactly
        // W×H.
        assertEquals(W, page.getWidth());
        assertEquals(H, page.getHeight());
        // DPI of an ID-1 card, measured on the size without the widening: 400 / 1.2 / 3.37 in.
        assertEquals("98/1", new ExifInterface(output.getPath()).getAttribute("XResolution"));
    }

    @Test
    public void failuresAnswerTheirErrorCodes() throws Exception {
        Dart dart = new Dart();
        File output = new File(folder.getRoot(), "page.jpg");

        // An empty inputPath is rejected as an argument error, before any decoding.
        assertEquals("INVALID_ARGUMENT", dart.call(CHANNEL, "cropDocument", Map.of("inputPath", "", "outputPath", output.getPath())).code);
        assertEquals("INVALID_ARGUMENT", dart.call(CHANNEL, "rotateImage", Map.of("filePath", "", "degrees", 90)).code);
        // A path to a file that does not exist fails at decoding.
        assertEquals("DECODE_ERROR", dart.call(CHANNEL, "cropDocument", Map.of("inputPath", new File(folder.getRoot(), "none.jpg").getPath(), "outputPath", output.getPath())).code);

        Map<String, Object> tiny = drawPage(folder.newFile("photo.png"), 200, 100, 0, Bitmap.CompressFormat.PNG);
        // Starting from the 0° corners, moving the right edge to 0.26 gives a width of 104-100 = 4
        // pixels, and moving the bottom edge to 0.35 gives a height of 105-100 = 5 pixels.
        tiny.putAll(Map.of("outputPath", output.getPath(), "topRightX", 0.26, "bottomRightX", 0.26, "bottomLeftY", 0.35, "bottomRightY", 0.35));
        Dart.Answer small = dart.call(CHANNEL, "cropDocument", tiny);
        assertEquals(small.toString(), "CROP_TOO_SMALL", small.code);
        // A crop that fails writes no output file.
        assertTrue(!output.exists());

        File text = folder.newFile("notes.jpg");
        // A text file named .jpg makes rotateImage fail with its own error code.
        java.nio.file.Files.writeString(text.toPath(), "not an image");
        assertEquals("ROTATE_ERROR", dart.call(CHANNEL, "rotateImage", Map.of("filePath", text.getPath(), "degrees", 90)).code);

        // The flag is changed while holding MainActivity.openCvLock.
        synchronized (MainActivity.openCvLock) {
            MainActivity.openCvLoaded = false;
        }
        try {
            // The same tiny crop now answers OPENCV_NOT_AVAILABLE instead of CROP_TOO_SMALL, so
            // availability is checked before the size.
            assertEquals("OPENCV_NOT_AVAILABLE", dart.call(CHANNEL, "cropDocument", tiny).code);
        } finally {
            // The finally block restores the static flag even when the assertion fails.
            MainActivity.openCvLoaded = true;
        }
    }
}
