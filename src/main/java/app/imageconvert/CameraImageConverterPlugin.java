/*
 * Converts camera frames sent over a Flutter method channel into JPEG bytes. onAttachedToEngine
 * registers this instance as the handler for "camera_image_converter". onMethodCall reads the
 * arguments, fills in defaults and picks a path: three separate Y, U and V planes go to
 * convertYuv420, which packs them into NV21, and otherwise a single buffer goes to convertFrame,
 * which decodes it by its format name. Both paths build a Bitmap, shrink it with scaleBitmap to
 * fit the optional bounds, rotate it, encode it at the requested quality and recycle each
 * intermediate bitmap.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

public final class CameraImageConverterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Created in onAttachedToEngine and used again by onDetachedFromEngine to remove this handler,
     * so the two must run in that order.
     */
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "camera_image_converter");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching onMethodCall.
        this.channel.setMethodCallHandler(null);
    }

    // Handles the calls arriving on the channel
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only assigned on the convertToJpeg path; any other method name skips to the isSupported
        // check below.
        byte[] bytes;
        String method = call.method;
        if (Objects.equals(method, "convertToJpeg")) {
            try {
                byte[] imageData = call.argument("imageData");
                Integer widthArg = call.argument("width");
                // A missing width or height becomes 0, which the size check below rejects with
                // INVALID_ARGUMENTS.
                int width = widthArg != null ? widthArg.intValue() : 0;
                Integer heightArg = call.argument("height");
                int height = heightArg != null ? heightArg.intValue() : 0;
                Integer rowStrideArg = call.argument("rowStride");
                // With no rowStride the rows are taken as tightly packed, so the stride equals the
                // width.
                int rowStride = rowStrideArg != null ? rowStrideArg.intValue() : width;
                String format = call.argument("format");
                if (format == null) {
                    format = "bgra8888";
                }
                Integer rotationArg = call.argument("rotation");
                int rotation = rotationArg != null ? rotationArg.intValue() : 0;
                Integer qualityArg = call.argument("quality");
                // Quality defaults to 85; Bitmap.compress throws IllegalArgumentException outside
                // 0..100, which the catch below reports as CONVERSION_ERROR.
                int quality = qualityArg != null ? qualityArg.intValue() : 85;
                // maxWidth and maxHeight stay null when absent, which tells the converters not to
                // bound that side.
                Integer maxWidth = call.argument("maxWidth");
                Integer maxHeight = call.argument("maxHeight");
                byte[] yPlane = call.argument("yPlane");
                byte[] uPlane = call.argument("uPlane");
                byte[] vPlane = call.argument("vPlane");
                Integer uvRowStrideArg = call.argument("uvRowStride");
                // The defaults describe planar chroma: half-width rows with neighbouring samples
                // one byte apart, so width 640 gives a uvRowStride of 320.
                int uvRowStride = uvRowStrideArg != null ? uvRowStrideArg.intValue() : width / 2;
                Integer uvPixelStrideArg = call.argument("uvPixelStride");
                int uvPixelStride = uvPixelStrideArg != null ? uvPixelStrideArg.intValue() : 1;
                // Checked before either path, so even a full set of planes is refused when a
                // dimension is zero or negative.
                if (width <= 0 || height <= 0) {
                    result.error("INVALID_ARGUMENTS", "Invalid image dimensions", null);
                    return;
                }
                // A full set of planes takes priority, and imageData and format are then ignored;
                // a single missing plane sends the call to the single-buffer path instead.
                if (yPlane != null && uPlane != null && vPlane != null) {
                    bytes = convertYuv420(yPlane, uPlane, vPlane, width, height, rowStride, uvRowStride, uvPixelStride, rotation, quality, maxWidth, maxHeight);
                } else {
                    // imageData is only required when the planes are incomplete.
                    if (imageData == null) {
                        result.error("INVALID_ARGUMENTS", "Invalid image data", null);
                        return;
                    }
                    bytes = convertFrame(imageData, width, height, rowStride, format, rotation, quality, maxWidth, maxHeight);
                }
                result.success(bytes);
                return;
            } catch (Exception e) {
                e.getMessage();
                result.error("CONVERSION_ERROR", "Failed to convert image: " + e.getMessage(), null);
                return;
            }
        }
        // isSupported always answers true; every other name is reported as not implemented.
        if (Objects.equals(method, "isSupported")) {
            result.success(Boolean.TRUE);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Turns one packed buffer into a Bitmap, then scales, rotates and encodes it as JPEG at the
     * caller's quality. On the raw-pixel branches, reading imageData throws if it holds fewer than
     * width * height * 4 bytes.
     */
    public static byte[] convertFrame(byte[] imageData, int width, int height, int rowStride, String format, int rotation, int quality, Integer maxWidth, Integer maxHeight) throws IOException {
        Bitmap bitmap;
        // "yuv420" and "nv21" frames go through YuvImage as NV21, "bgra8888" as B, G, R, A pixels, everything else is read as raw ARGB_8888 pixels
        switch (format.hashCode()) {
            case -719221160:
                if (format.equals("yuv420")) {
                    // A null stride array lets YuvImage derive the strides from the width;
                    // otherwise the same stride is used for the Y rows and the interleaved VU
                    // rows.
                    int[] strides = rowStride != width ? new int[]{rowStride, rowStride} : null;
                    YuvImage yuvImage = new YuvImage(imageData, ImageFormat.NV21, width, height, strides);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // The frame is first encoded at quality 100 only to obtain a decodable Bitmap.
                    // The caller's quality is applied in the final compress, so the image passes
                    // through JPEG twice.
                    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();
                    jpegStream.close();
                    bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
                    break;
                } else {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // copyPixelsFromBuffer copies the bytes unchanged in the bitmap's own pixel
                    // layout, with no channel reordering.
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
                    break;
                }
            case -724651724:
                if (format.equals("bgra8888")) {
                    // B, G, R, A bytes read little-endian are the ARGB colour ints the bitmap takes.
                    int[] colors = new int[width * height];
                    ByteBuffer.wrap(imageData).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(colors);
                    bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
                    break;
                } else {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
                    break;
                }
            case 3392007:
                if (format.equals("nv21")) {
                    int[] strides = rowStride != width ? new int[]{rowStride, rowStride} : null;
                    YuvImage yuvImage = new YuvImage(imageData, ImageFormat.NV21, width, height, strides);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();
                    jpegStream.close();
                    bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
                    break;
                } else {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
                    break;
                }
            default:
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
                break;
        }
        Bitmap scaledBitmap;
        // A missing bound is passed as Integer.MAX_VALUE, so only the side that was given can
        // force a shrink.
        if (maxWidth != null && maxHeight != null) {
            scaledBitmap = scaleBitmap(bitmap, maxWidth.intValue(), maxHeight.intValue());
        } else if (maxWidth != null) {
            scaledBitmap = scaleBitmap(bitmap, maxWidth.intValue(), Integer.MAX_VALUE);
        } else if (maxHeight != null) {
            scaledBitmap = scaleBitmap(bitmap, Integer.MAX_VALUE, maxHeight.intValue());
        } else {
            scaledBitmap = bitmap;
        }
        // scaleBitmap returns the input itself when no shrink is needed. The original is recycled
        // only when a new bitmap replaced it, because recycling it otherwise would free the bitmap
        // still in use.
        if (!scaledBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        Bitmap rotatedBitmap;
        if (rotation != 0) {
            final Matrix matrix = new Matrix();
            // Rotation is in degrees. createBitmap with the matrix sizes the output to the rotated
            // bounds, so 90 turns a 1280x720 bitmap into a 720x1280 one.
            matrix.postRotate(rotation);
            rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } else {
            rotatedBitmap = scaledBitmap;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        byte[] jpegBytes = outputStream.toByteArray();
        // If createBitmap handed back the scaled bitmap itself, skipping this recycle leaves the
        // single recycle below to free it once.
        if (!rotatedBitmap.equals(scaledBitmap)) {
            rotatedBitmap.recycle();
        }
        // scaledBitmap is the original when no scaling happened, so this also frees the decoded
        // input.
        scaledBitmap.recycle();
        outputStream.close();
        return jpegBytes;
    }

    /**
     * Packs three separate camera planes into one NV21 buffer, then runs the same decode, scale,
     * rotate and encode steps as convertFrame. yRowStride, uvRowStride and uvPixelStride let it
     * skip row padding and interleaved samples in the input planes.
     */
    public static byte[] convertYuv420(byte[] yPlane, byte[] uPlane, byte[] vPlane, int width, int height, int yRowStride, int uvRowStride, int uvPixelStride, int rotation, int quality, Integer maxWidth, Integer maxHeight) throws IOException {
        int ySize = width * height;
        // NV21 holds the full-size luma followed by quarter-size chroma pairs; for 640x480 that is
        // 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[ySize + (ySize / 2)];
        int position = 0;
        for (int row = 0; row < height; row++) {
            // Starting each row at row * yRowStride drops padding: with width 640 and stride 704,
            // bytes 640..703 of each input row are skipped.
            int rowStart = row * yRowStride;
            for (int col = 0; col < width; col++) {
                nv21[position] = yPlane[rowStart + col];
                position++;
            }
        }
        // Chroma is halved in both directions by integer division, so a 640x480 frame reads
        // 320x240 chroma samples.
        int uvHeight = height / 2;
        int uvWidth = width / 2;
        // Chroma is interleaved as V then U, the NV21 order
        for (int row = 0; row < uvHeight; row++) {
            int rowStart = row * uvRowStride;
            for (int col = 0; col < uvWidth; col++) {
                // uvPixelStride spaces the samples within a row: with a pixel stride of 2 and a
                // uvRowStride of 640, row 1 column 3 reads index 646.
                int uvIndex = (col * uvPixelStride) + rowStart;
                // nextPosition is taken before position advances by two, so V lands at the first
                // byte of each pair and U right after it.
                int nextPosition = position + 1;
                nv21[position] = vPlane[uvIndex];
                position += 2;
                nv21[nextPosition] = uPlane[uvIndex];
            }
        }
        // Strides are null because the buffer was just packed without padding.
        final YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, jpegStream);
        byte[] jpegBytes = jpegStream.toByteArray();
        jpegStream.close();
        final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        Bitmap scaledBitmap;
        if (maxWidth != null && maxHeight != null) {
            scaledBitmap = scaleBitmap(decodedBitmap, maxWidth.intValue(), maxHeight.intValue());
        } else if (maxWidth != null) {
            scaledBitmap = scaleBitmap(decodedBitmap, maxWidth.intValue(), Integer.MAX_VALUE);
        } else if (maxHeight != null) {
            scaledBitmap = scaleBitmap(decodedBitmap, Integer.MAX_VALUE, maxHeight.intValue());
        } else {
            scaledBitmap = decodedBitmap;
        }
        // Same ownership rule as in convertFrame: the decoded bitmap is freed here only when
        // scaling produced a new one.
        if (!Objects.equals(scaledBitmap, decodedBitmap)) {
            decodedBitmap.recycle();
        }
        Bitmap rotatedBitmap;
        if (rotation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } else {
            rotatedBitmap = scaledBitmap;
        }
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        byte[] outputBytes = outputStream.toByteArray();
        if (!rotatedBitmap.equals(scaledBitmap)) {
            rotatedBitmap.recycle();
        }
        scaledBitmap.recycle();
        outputStream.close();
        return outputBytes;
    }

    /**
     * Fits the bitmap inside maxWidth by maxHeight while keeping its aspect ratio, and never
     * enlarges it. A bitmap already within both bounds comes back as the same object, which the
     * callers rely on when deciding what to recycle.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller ratio wins so that both sides fit: 2000x1000 into 1000x1000 gives min(0.5,
        // 1.0) = 0.5 and a 1000x500 result. The int casts truncate fractional sizes.
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
        return scaledBitmap;
    }
}
