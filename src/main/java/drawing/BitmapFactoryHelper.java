package drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws map icons at screen density.
 */
public final class BitmapFactoryHelper {
    private BitmapFactoryHelper() {
    }

    /**
     * The user's position: a blue dot with a white ring at 58% of the height, and above it a
     * pointer turned by headingDeg (0 = north, clockwise). The square bitmap is sizeDp wide.
     */
    public static Bitmap createLocationIcon(float density, float headingDeg, float sizeDp) {
        int size = Math.max(1, Math.round(sizeDp * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float cx = size / 2f, cy = size * 0.58f, r = size * 0.16f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.save();
        canvas.rotate(headingDeg, cx, cy);
        Path pointer = new Path();
        pointer.moveTo(cx, size * 0.04f);
        pointer.lineTo(cx - r * 1.1f, cy - r * 1.2f);
        pointer.lineTo(cx + r * 1.1f, cy - r * 1.2f);
        pointer.close();
        paint.setColor(Color.argb(170, 46, 123, 239));
        canvas.drawPath(pointer, paint);
        canvas.restore();

        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * 1.3f, paint);
        paint.setColor(Color.rgb(46, 123, 239));
        canvas.drawCircle(cx, cy, r, paint);
        return bitmap;
    }
}
