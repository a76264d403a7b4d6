/*
 * Serves the "document_detection" Flutter channel. cropDocument reads input and output paths, an
 * expand ratio, an auto-rotate flag and four normalized corners, and rotateImage reads a file path
 * and degrees. Both hand the work and the reply object to a task on one single-thread executor, so
 * requests run one at a time in arrival order and the handler itself returns at once. Before
 * anything else, cropDocument checks the OpenCV-loaded flag on MainActivity. The static helpers
 * turn normalized corners into OpenCV pixel points, write a JPEG with resolution tags derived from
 * an ID-1 card size, and rotate a bitmap by its EXIF orientation.
 */
package app.imageconvert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.zallania.app.MainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import org.opencv.core.Point;

import tasks.RotateImageTask;
import util.MathUtil;

/**
 * 文档裁切插件：通过 document_detection 通道处理文档裁切和图片旋转请求。
 */
public final class DocumentCropPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set in onAttachedToEngine and null until then, so onDetachedFromEngine must only run after
     * attach.
     */
    public MethodChannel channel;
    /**
     * One worker thread, so crop and rotate tasks never overlap; it is shut down on detach, after
     * which execute rejects new tasks.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work to the main thread's looper; tasks receive this plugin and can reach it through
     * this public field.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(final FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "document_detection");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(final FlutterPlugin.FlutterPluginBinding binding) {
        // Removing the handler first stops new calls before the executor shuts down; tasks already
        // queued still run, since shutdown does not cancel them.
        this.channel.setMethodCallHandler(null);
        this.executor.shutdown();
    }

    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        String method = call.method;
        if ("cropDocument".equals(method)) {
            boolean available;
            // Reads the flag under MainActivity.openCvLock, so the read is ordered with any write
            // made under that same lock.
            synchronized(MainActivity.openCvLock) {
                available = MainActivity.openCvLoaded;
            }

            if (!available) {
                result.error("OPENCV_NOT_AVAILABLE", "OpenCV未初始化，无法裁切文档", null);
                return;
            }

            String inputPath = call.argument("inputPath");
            String outputPath = call.argument("outputPath");
            // Both paths must be non-null and non-empty; otherwise INVALID_ARGUMENT is sent below.
            if (inputPath != null && inputPath.length() != 0 && outputPath != null && outputPath.length() != 0) {
                Double expandRatioArg = call.argument("expandRatio");
                double expandRatio = expandRatioArg != null ? expandRatioArg : 0.0;
                Boolean autoRotateArg = call.argument("autoRotate");
                boolean autoRotate = autoRotateArg != null ? autoRotateArg : false;
                // Missing corner arguments default to the full frame: top-left (0,0), top-right
                // (1,0), bottom-right (1,1) and bottom-left (0,1), as fractions of width and
                // height.
                Double topLeftXArg = call.argument("topLeftX");
                double topLeftX = topLeftXArg != null ? topLeftXArg : 0.0;
                Double topLeftYArg = call.argument("topLeftY");
                double topLeftY = topLeftYArg != null ? topLeftYArg : 0.0;
                Pair topLeft = new Pair(topLeftX, topLeftY);
                Double topRightXArg = call.argument("topRightX");
                double topRightX = topRightXArg != null ? topRightXArg : 1.0;
                Double topRightYArg = call.argument("topRightY");
                double topRightY = topRightYArg != null ? topRightYArg : 0.0;
                Pair topRight = new Pair(topRightX, topRightY);
                Double bottomRightXArg = call.argument("bottomRightX");
                double bottomRightX = bottomRightXArg != null ? bottomRightXArg : 1.0;
                Double bottomRightYArg = call.argument("bottomRightY");
                double bottomRightY = bottomRightYArg != null ? bottomRightYArg : 1.0;
                Pair bottomRight = new Pair(bottomRightX, bottomRightY);
                Double bottomLeftXArg = call.argument("bottomLeftX");
                double bottomLeftX = bottomLeftXArg != null ? bottomLeftXArg : 0.0;
                Double bottomLeftYArg = call.argument("bottomLeftY");
                double bottomLeftY = bottomLeftYArg != null ? bottomLeftYArg : 1.0;
                // Corner order is top-left, top-right, bottom-right, bottom-left, and
                // adjustCorners keeps that order.
                Pair[] corners = new Pair[]{topLeft, topRight, bottomRight, new Pair(bottomLeftX, bottomLeftY)};
                List normalizedCorners = CollectionsKt.listOf(corners);
                // The reply is left to ImageSaveTask, so this branch returns without touching
                // result.
                this.executor.execute(new ImageSaveTask(this, inputPath, normalizedCorners, expandRatio, outputPath, autoRotate, result));
                return;
            }

            result.error("INVALID_ARGUMENT", "inputPath和outputPath不能为空", null);
            return;
        }
        if ("rotateImage".equals(method)) {
            String filePath = call.argument("filePath");
            Integer degreesArg = call.argument("degrees");
            // A missing degrees argument becomes 0.
            int degrees = degreesArg != null ? degreesArg : 0;
            if (filePath != null && filePath.length() != 0) {
                this.executor.execute(new RotateImageTask(filePath, this, degrees, result));
                return;
            }

            result.error("INVALID_ARGUMENT", "filePath不能为空", null);
            return;
        }
        result.notImplemented();
    }

    /**
     * 将归一化角点转换为像素坐标，并在需要时按扩展比例向外扩展裁切区域
     *
     * @param corners 归一化角点坐标
     * @param extendRatio 扩展比例（大于0时生效）
     * @param imageWidth 图像宽度
     * @param imageHeight 图像高度
     * @return 调整后的像素坐标角点
     */
    public static ArrayList adjustCorners(final List corners, final double imageWidth, final double imageHeight, final double extendRatio) {
        // Scales each fraction by the image size: with a 1000×800 image, (0.1, 0.1) becomes (100,
        // 80) and (0.9, 0.9) becomes (900, 720). An empty corner list gives an empty result.
        ArrayList<Pair> outputCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(corners, 10));
        for (Pair point : (List<Pair>) corners) {
            double x = ((Number)point.getFirst()).doubleValue() * imageWidth;
            double y = ((Number)point.getSecond()).doubleValue() * imageHeight;
            outputCorners.add(new Pair(x, y));
        }

        if (extendRatio > 0.0) {
            double centerX = 0.0;
            for (Pair point : outputCorners) {
                centerX += ((Number)point.getFirst()).doubleValue();
            }

            // Dividing by 4 makes this the corner average only when exactly four corners are
            // given, which cropDocument always sends.
            centerX /= 4.0;
            double centerY = 0.0;
            for (Pair point : outputCorners) {
                centerY += ((Number)point.getSecond()).doubleValue();
            }

            centerY /= 4.0;
            ArrayList<Pair> extendedCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(outputCorners, 10));
            for (Pair point : outputCorners) {
                double x = ((Number)point.getFirst()).doubleValue();
                double y = ((Number)point.getSecond()).doubleValue();
                // Each corner moves away from the center by extendRatio times its offset, then
                // goes through MathUtil.clamp with the image width or height. With center (500,
                // 400) and extendRatio 0.1, (100, 80) becomes (60, 48) before clamping.
                extendedCorners.add(new Pair(MathUtil.clamp(x + (x - centerX) * extendRatio, imageWidth), MathUtil.clamp((y - centerY) * extendRatio + y, imageHeight)));
            }

            outputCorners = extendedCorners;
        }

        // The returned list holds OpenCV Point objects, not Pairs, despite the raw ArrayList
        // return type.
        ArrayList<Point> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(outputCorners, 10));
        for (Pair point : outputCorners) {
            double x = ((Number)point.getFirst()).doubleValue();
            double y = ((Number)point.getSecond()).doubleValue();
            points.add(new Point(x, y));
        }

        return points;
    }

    /**
     * 保存为JPEG（可选将竖向图片转为横向），并写入EXIF分辨率信息
     */
    public static void saveJpegWithDpi(final Bitmap bitmap, final String filePath, final boolean autoRotateLandscape, final double extendRatio) throws IOException {
        Bitmap finalBitmap = bitmap;
        // Only portrait bitmaps are turned 90 degrees, so the saved file is landscape; the input
        // bitmap is recycled once the rotated copy exists.
        if (autoRotateLandscape && bitmap.getHeight() > bitmap.getWidth()) {
            bitmap.getWidth();
            bitmap.getHeight();
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(90.0f);
            finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
            bitmap.recycle();
        }

        FileOutputStream out = new FileOutputStream(filePath);

        try {
            // Quality is 95. If compress throws, closeFinally closes the stream and the error is
            // rethrown, and finalBitmap is not recycled.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(out, error);
            }
        }

        out.close();
        // On success the input bitmap is recycled either here or above, so callers must not use it
        // after this call.
        finalBitmap.recycle();

        // Any failure while tagging is ignored, so the JPEG stays written but has no resolution
        // tags.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the saved file's dimensions without decoding pixels; a width or height of
            // zero or less means the file could not be read, and tagging is skipped.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            if (imageWidth > 0 && imageHeight > 0) {
                double finalWidth = imageWidth;
                double finalHeight = imageHeight;
                if (extendRatio > 0.0) {
                    // Scales the measured size by 1 / (1 + 2 × extendRatio): with 0.1, a
                    // 1200-pixel width counts as 1000.
                    double scale = 1.0 / (1.0 + 2.0 * extendRatio);
                    finalWidth = imageWidth * scale;
                    finalHeight = imageHeight * scale;
                }

                // 按 ID-1 卡片尺寸（85.6mm × 53.98mm，换算为英寸）计算 DPI
                int xDpi = (int)(finalWidth / (finalWidth >= finalHeight ? 3.37007874015748 : 2.1251968503937007));
                int yDpi = (int)(finalHeight / (finalWidth >= finalHeight ? 2.1251968503937007 : 3.37007874015748));
                ExifInterface exif = new ExifInterface(filePath);
                exif.setAttribute(ExifInterface.TAG_X_RESOLUTION, xDpi + "/1");
                exif.setAttribute(ExifInterface.TAG_Y_RESOLUTION, yDpi + "/1");
                // A resolution unit of 2 means inches in EXIF, which matches the per-inch values
                // above.
                exif.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT, "2");
                exif.saveAttributes();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * 根据EXIF Orientation正确旋转图片
     */
    public static Bitmap applyExifRotation(final Bitmap bitmap, final String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as normal orientation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float rotationDegrees = 0.0f;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270.0f;
                    break;
                // Normal, mirrored and transposed orientations return the input unchanged.
                default:
                    return bitmap;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same object, and recycling it would destroy the result,
            // so the input is recycled only when a distinct copy came back.
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            }

            return rotatedBitmap;
        } catch (Exception e) {
            // Any failure, such as an unreadable file, returns the input unchanged.
            return bitmap;
        }
    }
}
