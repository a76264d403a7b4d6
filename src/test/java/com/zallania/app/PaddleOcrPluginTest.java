/*
 * Robolectric tests of the OCR channel: initialize, recognition from a PNG file or from raw NV21
 * and BGRA frames, page orientation, and release. page() draws black text on white, optionally
 * turned, and save() writes it losslessly to a temporary file. Recognition needs initialize first,
 * and each answer is a list of maps with text, confidence and a four-point box. The queue test
 * relies on the plugin's executor running tasks in the order they were submitted, so work queued
 * before release or detach still finds a loaded engine.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaddleOcrPluginTest {
    static final String OCR = "paddle_ocr_plugin";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Black lines of text on a white page, turned clockwise by the given degrees. */
    static Bitmap page(int degrees, String... lines) {
        // Upright pages (0 or 180 degrees) are 800 wide and 120 plus 60 per line tall. At 90 or
        // 270 degrees the sides swap, so one line turned 270 gives a 180 by 800 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(degrees % 180 == 0 ? 800 : 120 + 60 * lines.length,
                degrees % 180 == 0 ? 120 + 60 * lines.length : 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Rotating about the centre and then shifting by half the size difference centres the
        // upright 800-wide block in the turned bitmap. For 180 by 800 with one line, the shift is
        // (-310, 310).
        canvas.rotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.translate((bitmap.getWidth() - 800) / 2f, (bitmap.getHeight() - 120 - 60 * lines.length) / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 40, 100 + 60 * i, paint);
        return bitmap;
    }

    /**
     * PNG keeps every pixel as drawn, since its quality setting has no effect. The TemporaryFolder
     * rule deletes the file after the test.
     */
    File save(Bitmap bitmap) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void recognizesPrintedLineFromFile() throws Exception {
        Dart dart = new Dart();
        assertEquals(true, dart.call(OCR, "initialize", null).value);

        Dart.Answer answer = dart.call(OCR, "recognizeTextFromFile", Map.of("filePath", save(page(0, "QUICK BROWN FOX")).getPath()));

        List<?> lines = (List<?>) answer.value;
        assertEquals(answer.toString(), 1, lines.size());
        Map<?, ?> line = (Map<?, ?>) lines.get(0);
        assertEquals("QUICK BROWN FOX", line.get("text"));
        assertTrue((Double) line.get("confidence") >= 0.6);
        List<?> box = (List<?>) line.get("box");
        assertEquals(4, box.size());
        int left = (Integer) ((List<?>) box.get(0)).get(0), bottom = (Integer) ((List<?>) box.get(2)).get(1);
        // The text starts at x 40 with its baseline at y 100. So the first box point's x must lie
        // near 40 and the third point's y near 100.
        assertTrue(left >= 30 && left < 100 && bottom > 60 && bottom < 120);
        assertEquals(true, dart.call(OCR, "release", null).value);
    }

    @Test
    public void recognizesTurnedCameraFrameAboveThreshold() {
        Dart dart = new Dart();
        dart.call(OCR, "initialize", null);
        Bitmap frame = page(270, "QUICK BROWN FOX");
        int w = frame.getWidth(), h = frame.getHeight();
        // NV21 is a full-size Y plane followed by half-resolution interleaved chroma, w*h*3/2
        // bytes in all. Filling with 128 makes the chroma neutral, and the red channel of a
        // black-and-white page serves as luminance.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < w * h; i++) nv21[i] = (byte) Color.red(frame.getPixel(i % w, i / w));
        // The page is drawn turned 270 degrees, and rotation 90 is what lets the plugin read it.
        // args is a HashMap copy because Map.of is immutable and a key is added below.
        Map<String, Object> args = new HashMap<>(Map.of("imageData", nv21, "width", w, "height", h, "format", "nv21", "rotation", 90));

        List<?> lines = (List<?>) dart.call(OCR, "recognizeText", args).value;
        assertEquals(1, lines.size());
        assertEquals("QUICK BROWN FOX", ((Map<?, ?>) lines.get(0)).get("text"));
        // A box threshold of 0.999 rejects every detection, so the answer is an empty list rather
        // than an error.
        args.put("detectionBoxThreshold", 0.999);
        assertEquals(List.of(), dart.call(OCR, "recognizeText", args).value);
        dart.call(OCR, "release", null);
    }

    @Test
    public void readsBgraFrame() {
        Dart dart = new Dart();
        dart.call(OCR, "initialize", null);
        // Dark blue text on green, as B, G, R, A bytes: apart only if each byte is read as what it is.
        Bitmap page = page(0, "QUICK BROWN FOX");
        int w = page.getWidth(), h = page.getHeight();
        byte[] bgra = new byte[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            boolean text = Color.red(page.getPixel(i % w, i / w)) < 128;
            bgra[4 * i] = (byte) (text ? 130 : 0);
            bgra[4 * i + 1] = (byte) (text ? 0 : 255);
            bgra[4 * i + 2] = (byte) (text ? 49 : 0);
            bgra[4 * i + 3] = (byte) 255;
        }

        List<?> lines = (List<?>) dart.call(OCR, "recognizeText", Map.of("imageData", bgra, "width", w, "height", h, "format", "bgra8888")).value;
        assertEquals(lines.toString(), "QUICK BROWN FOX", ((Map<?, ?>) lines.get(0)).get("text"));
        dart.call(OCR, "release", null);
    }

    @Test
    public void oneEngineServesQueuedTasksUntilReleaseOrDetach() throws Exception {
        Dart dart = new Dart();
        PaddleOcrPlugin plugin = (PaddleOcrPlugin) dart.activity.getFlutterEngine().getPlugins().get(PaddleOcrPlugin.class);
        // A second initialize while the first still loads keeps the first engine.
        dart.send(OCR, "initialize", null);
        // Dart.idle() lets the first initialize reach the plugin, so the task submitted next is
        // queued behind the load and reads the handle it produced. The second initialize must
        // leave that handle unchanged.
        Dart.idle();
        Future<Long> loaded = plugin.executor.submit(() -> plugin.nativeHandle);
        assertEquals(true, dart.call(OCR, "initialize", null).value);
        assertEquals(loaded.get(), (Long) plugin.nativeHandle);

        // Recognitions queued before release and before detach still run on a live engine.
        String path = save(page(0, "QUICK BROWN FOX")).getPath();
        List<Dart.Answer> beforeRelease = dart.send(OCR, "recognizeTextFromFile", Map.of("filePath", path));
        // release answers while the recognition sent before it is still queued. The fresh
        // initialize then gives the second recognition an engine.
        assertEquals(true, dart.call(OCR, "release", null).value);
        dart.call(OCR, "initialize", null);
        List<Dart.Answer> beforeDetach = dart.send(OCR, "recognizeTextFromFile", Map.of("filePath", path));
        Dart.idle();
        // Removing the plugins detaches this one, which ends its executor once the queued work is
        // done. The final idle delivers both replies, and nativeHandle reads 0 afterwards.
        dart.activity.getFlutterEngine().getPlugins().removeAll();
        assertTrue(plugin.executor.awaitTermination(60, TimeUnit.SECONDS));
        Dart.idle();
        for (List<Dart.Answer> answer : List.of(beforeRelease, beforeDetach)) {
            assertEquals(answer.toString(), "QUICK BROWN FOX", ((Map<?, ?>) ((List<?>) answer.get(0).value).get(0)).get("text"));
        }
        assertEquals(0L, plugin.nativeHandle);
    }

    @Test
    public void classifiesRotatedPage() throws Exception {
        Dart dart = new Dart();
        dart.call(OCR, "initialize", null);
        String[] text = {"The quick brown fox jumps over", "the lazy dog while the small cat", "sleeps in the warm morning sun",
                "and the birds sing in the tall", "green trees beside the river."};

        // The same five lines give 0 upright and 90 when turned 90 degrees clockwise, answered as
        // an Integer of degrees.
        assertEquals(0, dart.call(OCR, "classifyDocOrientation", Map.of("filePath", save(page(0, text)).getPath())).value);
        assertEquals(90, dart.call(OCR, "classifyDocOrientation", Map.of("filePath", save(page(90, text)).getPath())).value);
        dart.call(OCR, "release", null);
    }

    @Test
    public void missingEngineOrFileIsAnswered() {
        Dart dart = new Dart();
        // The engine check comes before the file check, so a missing file without initialize still
        // gives NOT_INITIALIZED, with null details.
        Dart.Answer answer = dart.call(OCR, "recognizeTextFromFile", Map.of("filePath", "/nonexistent.png"));
        assertEquals("NOT_INITIALIZED", answer.code);
        assertEquals("PaddleOCR not initialized", answer.message);
        assertNull(answer.details);

        dart.call(OCR, "initialize", null);
        answer = dart.call(OCR, "recognizeTextFromFile", Map.of("filePath", "/nonexistent.png"));
        assertEquals("FILE_NOT_FOUND", answer.code);
        assertEquals("File not found: /nonexistent.png", answer.message);
        // An empty path is answered with an empty list, not FILE_NOT_FOUND.
        assertEquals(List.of(), dart.call(OCR, "recognizeTextFromFile", Map.of("filePath", "")).value);
        dart.call(OCR, "release", null);
    }
}
