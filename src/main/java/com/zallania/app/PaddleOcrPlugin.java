/*
 * Serves OCR requests from Dart on the paddle_ocr_plugin channel through a native engine from the
 * paddle_ocr library. The main thread only checks arguments and reads nativeHandle. Every native
 * call runs on one single-thread executor in the order it was submitted, and each reply is posted
 * back to the main looper. Dart must call initialize first, because the recognition cases answer
 * NOT_INITIALIZED while nativeHandle is 0. The recognizing flag lets only one camera frame be
 * pending at a time, while file-based requests simply queue.
 */
package com.zallania.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

public final class PaddleOcrPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Means that no engine is loaded; a nativeInit result equal to this value counts as a failure.
     */
    public static final int NO_HANDLE = 0;

    /**
     * Runs one task at a time in submission order, so init, recognition and release never overlap,
     * and a release queued after a recognition runs after it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every reply from executor tasks is posted through this handler, so Result is answered on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());  // Handler main thread
    /**
     * Set on the main thread before a frame task is queued and cleared in the same posted runnable
     * that sends its reply; a frame that arrives in between gets an empty list instead of waiting.
     */
    public final AtomicBoolean recognizing = new AtomicBoolean(false);

    static {
        // Loads the native library when the class is first initialized, before any instance can
        // call a native method.
        System.loadLibrary("paddle_ocr");
    }

    public MethodChannel channel;
    public Context context;
    /**
     * Written by initEngine and by the release paths. The recognition cases copy it into a local
     * before queuing, so each task uses the value the main thread saw.
     */
    public long nativeHandle = NO_HANDLE;

    // ── FlutterPlugin ──────────────────────────────────────────────────────
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Keeps the application context, whose asset manager is passed to nativeInit.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "paddle_ocr_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        // The engine is freed on the executor, after the tasks already queued (an initialize among
        // them); shutdown lets those run but accepts no new ones.
        executor.execute(() -> { if (nativeHandle != NO_HANDLE) { nativeRelease(nativeHandle); nativeHandle = NO_HANDLE; } });
        executor.shutdown();
        context = null;
    }

    // ── MethodCallHandler ──────────────────────────────────────────────────
    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method == null) {
            result.notImplemented();
            return;
        }
        switch (call.method) {
            case "initialize": {
                // Copied into a local so that the queued task keeps it even if detach clears the
                // field first.
                Context appContext = context;
                if (appContext == null) {
                    result.error("NO_CONTEXT", "Context unavailable", null);
                    return;
                }
                // When an engine is already loaded, this answers true without queuing. Two
                // initialize calls made before the first finishes both queue, and initEngine makes
                // the second reuse the engine.
                if (nativeHandle != NO_HANDLE) {
                    result.success(true);
                    return;
                }
                executor.execute(() -> initEngine(this, appContext, result));
                break;
            }

            case "recognizeText": {
                if (nativeHandle == NO_HANDLE) {
                    result.error("NOT_INITIALIZED", "PaddleOCR not initialized", null);
                    return;
                }
                // If already recognizing, reply empty before executor.execute()
                if (!recognizing.compareAndSet(false, true)) {
                    result.success(CollectionsKt.emptyList());
                    return;
                }
                byte[] rawData     = call.argument("imageData");
                // Missing arguments fall back to width and height 0, format nv21, rotation 0 and a
                // threshold of 0.6. The threshold is read as any Number, so an int or a double
                // both work.
                int width          = call.argument("width")             != null ? (Integer)   call.argument("width")              : 0;
                int height         = call.argument("height")            != null ? (Integer)   call.argument("height")             : 0;
                String format      = call.argument("format")            != null ? (String)    call.argument("format")            : "nv21";
                int rotation       = call.argument("rotation")          != null ? (Integer)   call.argument("rotation")          : 0;
                float threshold    = call.argument("detectionBoxThreshold") != null ? ((Number) call.argument("detectionBoxThreshold")).floatValue() : 0.6f;

                // An invalid frame answers an empty list and reopens the gate at once, because no
                // task will run to clear it.
                if (rawData == null || width <= 0 || height <= 0) {
                    recognizing.set(false);
                    result.success(CollectionsKt.emptyList());
                    return;
                }
                long handle = nativeHandle;
                executor.execute(() -> recognizeAndPost(this, handle, rawData, width, height, format, rotation, threshold, result));
                break;
            }

            case "recognizeTextFromFile": {
                if (nativeHandle == NO_HANDLE) {
                    result.error("NOT_INITIALIZED", "PaddleOCR not initialized", null);
                    return;
                }
                // Unlike recognizeText, this case ignores the recognizing gate, so overlapping
                // file requests all run in turn.
                String filePath = call.argument("filePath") != null ? (String) call.argument("filePath") : null;
                float threshold = call.argument("detectionBoxThreshold") != null ? ((Number) call.argument("detectionBoxThreshold")).floatValue() : 0.6f;
                // A missing or empty path answers an empty list rather than an error.
                if (filePath == null || filePath.isEmpty()) {
                    result.success(CollectionsKt.emptyList());
                    return;
                }
                long handle = nativeHandle;
                executor.execute(() -> recognizeTextFromFile(filePath, this, handle, threshold, result));
                break;
            }

            case "classifyDocOrientation": {
                if (nativeHandle == NO_HANDLE) {
                    result.error("NOT_INITIALIZED", "PaddleOCR not initialized", null);
                    return;
                }

                String filePath = call.argument("filePath") != null ? (String) call.argument("filePath") : null;
                if (filePath == null || filePath.isEmpty()) {
                    // A missing or empty path answers -1 instead of an orientation.
                    result.success(-1);
                    return;
                }

                long handle = nativeHandle;
                executor.execute(() -> classifyDocOrientationFromFile(filePath, this, handle, result));
                break;
            }

            case "release": {
                // Replies true even when nothing was loaded. Later calls find no engine; it is freed
                // on the executor after the tasks already queued, with one that a queued initialize
                // loads meanwhile.
                long handle = nativeHandle;
                nativeHandle = NO_HANDLE;
                executor.execute(() -> { if (handle != NO_HANDLE) nativeRelease(handle); if (nativeHandle != NO_HANDLE) { nativeRelease(nativeHandle); nativeHandle = NO_HANDLE; } });
                result.success(true);
                break;
            }

            default:
                result.notImplemented();
        }
    }

    // ── Native ─────────────────────────────────────────────────────────────

    /**
     * Initializes PaddleOCR engine from assets.
     */
    private native long nativeInit(AssetManager assetManager);

    /**
     * Returns one map per block, or null, which Dart receives as null.
     */
    private native Map<String, Object>[] nativeRecognize(long handle, byte[] imageData,
                                                         int width, int height, String imageFormat, int rotation, float detectionBoxThreshold);

    private native int nativeClassifyDocOrientation(long handle, byte[] imageData,
                                                    int width, int height);

    private native void nativeRelease(long handle);

    /**
     * Runs on the executor. An engine loaded by an earlier queued initialize is kept. A 0 from
     * nativeInit leaves nativeHandle unchanged and replies false.
     */
    public static void initEngine(PaddleOcrPlugin self, Context ctx, Result result) {
        long h = self.nativeHandle != NO_HANDLE ? self.nativeHandle : self.nativeInit(ctx.getAssets());

        boolean success = h != NO_HANDLE;
        if (success) self.nativeHandle = h;
        // Posted after nativeHandle is set, so a call that follows the true reply finds the
        // engine.
        self.mainHandler.post(() -> result.success(success));
    }

    public static void recognizeAndPost(PaddleOcrPlugin self, long handle, byte[] bytes,
                                        int w, int h, String format, int rotation, float threshold, Result result) {
        Map<String, Object>[] blocks;
        try {
            blocks = self.nativeRecognize(handle, bytes, w, h, format, rotation, threshold);
        } catch (Exception e) {
            // A failed inference reopens the gate and answers INFERENCE_FAILED with the exception
            // message.
            self.mainHandler.post(() -> { self.recognizing.set(false); result.error("INFERENCE_FAILED", "Error: " + e.getMessage(), null); });
            return;
        }
        self.mainHandler.post(() -> {
            self.recognizing.set(false);
            result.success(blocks == null ? null : Arrays.asList(blocks));
        });
    }

    public static void recognizeTextFromFile(String filePath, PaddleOcrPlugin self, long handle,
                                             float threshold, Result result) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                self.mainHandler.post(() -> result.error("FILE_NOT_FOUND", "File not found: " + filePath, null));
                return;
            }

            // Decodes at full size. A path that exists but is not a decodable image gives null and
            // INVALID_IMAGE.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                self.mainHandler.post(() -> result.error("INVALID_IMAGE", "Cannot decode image: " + filePath, null));
                return;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Sized for four bytes per pixel: a 100 × 50 image needs 20000 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
            bitmap.copyPixelsToBuffer(buffer);
            byte[] bytes = buffer.array();
            // The pixels now live in the byte array, so the bitmap's memory is freed before the
            // loop and the inference run.
            bitmap.recycle();
            // Reorder every 4-byte pixel from R, G, B, A to B, G, R, A
            for (int i = 0; i < bytes.length; i += 4) {
                // An opaque red pixel FF 00 00 FF becomes 00 00 FF FF.
                byte r = bytes[i];
                byte g = bytes[i + 1];
                byte b = bytes[i + 2];
                byte a = bytes[i + 3];
                bytes[i] = b;
                bytes[i + 1] = g;
                bytes[i + 2] = r;
                bytes[i + 3] = a;
            }

            // Rotation 0 is passed, so the image is used as decoded; the format string names the
            // reordered byte layout.
            Map<String, Object>[] blocks = self.nativeRecognize(
                handle, bytes, w, h, "bgra8888", 0, threshold);

            self.mainHandler.post(() -> result.success(blocks == null ? null : java.util.Arrays.asList(blocks)));
        } catch (Exception e) {
            // Any exception from decoding, copying or inference answers INFERENCE_FAILED.
            self.mainHandler.post(() -> result.error("INFERENCE_FAILED", "Error: " + e.getMessage(), null));
        }
    }

    public static void classifyDocOrientationFromFile(String filePath, PaddleOcrPlugin self, long handle,
                                                      Result result) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // Unlike the text path, these error messages leave out the file path.
                self.mainHandler.post(() -> result.error("FILE_NOT_FOUND", "File not found", null));
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                self.mainHandler.post(() -> result.error("INVALID_IMAGE", "Cannot decode image", null));
                return;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
            bitmap.copyPixelsToBuffer(buffer);
            byte[] bytes = buffer.array();
            bitmap.recycle();
            // Reorder every 4-byte pixel from R, G, B, A to B, G, R, A
            for (int i = 0; i < bytes.length; i += 4) {
                byte r = bytes[i];
                byte g = bytes[i + 1];
                byte b = bytes[i + 2];
                byte a = bytes[i + 3];
                bytes[i] = b;
                bytes[i + 1] = g;
                bytes[i + 2] = r;
                bytes[i + 3] = a;
            }

            // Receives the same B, G, R, A pixel bytes, with no format string.
            int orientation = self.nativeClassifyDocOrientation(handle, bytes, w, h);
            // Dart receives the native classifier's value as it is.
            self.mainHandler.post(() -> result.success(orientation));
        } catch (Exception e) {
            self.mainHandler.post(() -> result.error("INFERENCE_FAILED", "Error: " + e.getMessage(), null));
        }
    }
}
