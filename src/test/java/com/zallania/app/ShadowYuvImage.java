/*
 * Converts the YUV bytes inside the requested rectangle to ARGB pixels one at a time and returns
 * whatever Bitmap's JPEG compress returns.
 */
package com.zallania.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Stands in for YuvImage's native JPEG encoder, which Robolectric does not have: the NV21 frame is
 * turned into RGB (JFIF's YCbCr) and encoded by Bitmap's JPEG encoder.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] data = image.getYuvData();
        int[] strides = image.getStrides();
        // The interleaved V/U plane begins after height rows of the Y stride: 800 rows at stride
        // 180 put it at byte 144000.
        int chroma = image.getHeight() * strides[0];
        int[] pixels = new int[rectangle.width() * rectangle.height()];
        for (int row = 0; row < rectangle.height(); row++) {
            int y0 = rectangle.top + row;
            for (int col = 0; col < rectangle.width(); col++) {
                int x0 = rectangle.left + col;
                // Each 2 by 2 pixel block shares one V, U pair, with V first, so columns 0 and 1
                // read the same two bytes.
                int uv = chroma + (y0 / 2) * strides[1] + (x0 / 2) * 2;
                float y = data[y0 * strides[0] + x0] & 0xFF;
                float v = (data[uv] & 0xFF) - 128;
                float u = (data[uv + 1] & 0xFF) - 128;
                // With neutral chroma of 128, u and v are 0 and all three channels equal y.
                pixels[row * rectangle.width() + col] = 0xFF000000 | clamp(y + 1.402f * v) << 16
                        | clamp(y - 0.344136f * u - 0.714136f * v) << 8 | clamp(y + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Rounds and limits each channel to 0..255, so an overshoot cannot spill into the next channel
     * once shifted.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
