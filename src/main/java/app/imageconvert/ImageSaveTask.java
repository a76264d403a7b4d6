/*
 * Crops a document out of a stored image by perspective and writes the result as a JPEG, replying
 * to Flutter through the plugin's mainHandler. run decodes the file and corrects its EXIF
 * orientation. It then maps the caller's corner points onto the bitmap with
 * DocumentCropPlugin.adjustCorners, hands the OpenCV Mat to PerspectiveCropper.crop and saves the
 * result with saveJpegWithDpi. Each Mat and Bitmap is released, and its variable set to null, as
 * soon as the next stage holds its data, so the finally block frees only what an early return or
 * exception left behind.
 */
package app.imageconvert;

import app.ocr.ErrorReplyTask;
import app.ocr.ResultPoster;
import app.reply.SizeReplyTask;
import app.vision.PerspectiveCropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Captures all inputs of one crop request as final fields; run reads nothing else apart from the
 * plugin's handler.
 */
public final class ImageSaveTask implements Runnable {
    public final DocumentCropPlugin plugin;
    public final String filePath;
    public final List points;
    public final double extendRatio;
    public final String outputPath;
    public final boolean autoRotate;
    public final Result result;

    public ImageSaveTask(DocumentCropPlugin plugin, String filePath, List points, double extendRatio, String outputPath, boolean autoRotate, Result result) {
        this.plugin = plugin;
        this.filePath = filePath;
        this.points = points;
        this.extendRatio = extendRatio;
        this.outputPath = outputPath;
        this.autoRotate = autoRotate;
        this.result = result;
    }

    @Override
    public final void run() {
        Mat sourceMat = null;
        Mat croppedMat = null;
        Bitmap bitmap = null;
        Bitmap croppedBitmap = null;
        try {
            // A missing file and an undecodable one both leave bitmap null and get the same
            // ResultPoster reply, with code 3 and the input path.
            if (new File(filePath).exists()) {
                Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath);
                if (decodedBitmap != null) {
                    bitmap = DocumentCropPlugin.applyExifRotation(decodedBitmap, filePath);
                }
            }
            Handler handler = plugin.mainHandler;
            if (bitmap == null) {
                handler.post(new ResultPoster(3, result, filePath));
                return;
            }
            // Corners are adjusted against the size of the rotated bitmap, so they must be
            // computed after applyExifRotation.
            ArrayList imagePoints = DocumentCropPlugin.adjustCorners(points, bitmap.getWidth(), bitmap.getHeight(), extendRatio);
            // Rows are the height and columns the width; four 8-bit channels match the ARGB_8888
            // pixels that bitmapToMat fills in.
            sourceMat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(bitmap, sourceMat);
            bitmap.recycle();
            bitmap = null;
            croppedMat = PerspectiveCropper.crop(sourceMat, imagePoints);
            sourceMat.release();
            sourceMat = null;
            int width = croppedMat.cols();
            int height = croppedMat.rows();
            // Crops smaller than 10 pixels on a side are reported instead of saved
            if (width < 10 || height < 10) {
                handler.post(new SizeReplyTask(result, width, height, 1));
                croppedMat.release();
                croppedMat = null;
                return;
            }
            // The output bitmap takes the cropped Mat's size, which matToBitmap requires to match.
            croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(croppedMat, croppedBitmap);
            croppedMat.release();
            croppedMat = null;
            DocumentCropPlugin.saveJpegWithDpi(croppedBitmap, outputPath, autoRotate, extendRatio);
            // saveJpegWithDpi now owns the bitmap; nulling keeps the finally block from recycling it.
            croppedBitmap = null;
            handler.post(new ResultPoster(4, result, outputPath));
        } catch (Exception e) {
            // Errors are answered with ErrorReplyTask code 2. The local handler is out of scope in
            // this block, so the plugin field is read again.
            plugin.mainHandler.post(new ErrorReplyTask(result, e, 2));
        } finally {
            if (sourceMat != null) {
                sourceMat.release();
            }
            if (croppedMat != null) {
                croppedMat.release();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (croppedBitmap != null) {
                croppedBitmap.recycle();
            }
        }
    }
}
