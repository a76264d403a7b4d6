// Stand-in for OpenCV's Android helpers (org.opencv.android.Utils), whose native part is an Android
// build: copies pixels between an ARGB_8888 Bitmap and an RGBA Mat of the served openpnp OpenCV.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.nio.ByteBuffer;

public class Utils {
    /** Fills mat (made CV_8UC4, the bitmap's size) with the bitmap's RGBA pixels. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        Bitmap argb = bmp.getConfig() == Bitmap.Config.ARGB_8888 ? bmp : bmp.copy(Bitmap.Config.ARGB_8888, false);
        byte[] rgba = new byte[argb.getWidth() * argb.getHeight() * 4];
        argb.copyPixelsToBuffer(ByteBuffer.wrap(rgba));
        mat.create(argb.getHeight(), argb.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Copies a CV_8UC4 mat of the bitmap's size into the ARGB_8888 bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat.type() != CvType.CV_8UC4 || mat.cols() != bmp.getWidth() || mat.rows() != bmp.getHeight()
                || bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("matToBitmap: needs a CV_8UC4 Mat and an ARGB_8888 Bitmap of one size");
        }
        Mat continuous = mat.isContinuous() ? mat : mat.clone();
        byte[] rgba = new byte[(int) continuous.total() * 4];
        continuous.get(0, 0, rgba);
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
    }
}
