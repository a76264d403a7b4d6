package tasks;

import app.imageconvert.DocumentCropPlugin;
import app.ocr.ErrorReplyTask;
import app.ocr.ResultPoster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

/**
 * Turns an image file in place by the given degrees, clockwise, and answers its path on the
 * plugin's main handler; any failure answers ROTATE_ERROR.
 */
public final class RotateImageTask implements Runnable {
    public final String filePath;
    public final DocumentCropPlugin plugin;
    public final int degrees;
    public final MethodChannel.Result result;

    public RotateImageTask(String filePath, DocumentCropPlugin plugin, int degrees, MethodChannel.Result result) {
        this.filePath = filePath;
        this.plugin = plugin;
        this.degrees = degrees;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath);
            if (decodedBitmap == null) {
                throw new IOException("无法解码 " + filePath);
            }
            // The pixels are turned upright first, since the file is written back without EXIF
            // orientation.
            Bitmap bitmap = DocumentCropPlugin.applyExifRotation(decodedBitmap, filePath);
            Matrix matrix = new Matrix();
            matrix.postRotate((float)degrees);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            }
            // Written back as the crop writes its output: JPEG with its resolution in EXIF.
            DocumentCropPlugin.saveJpegWithDpi(rotatedBitmap, filePath, false, 0.0);
            plugin.mainHandler.post(new ResultPoster(4, result, filePath));
        } catch (Exception e) {
            plugin.mainHandler.post(new ErrorReplyTask(result, e, 1));
        }
    }
}
