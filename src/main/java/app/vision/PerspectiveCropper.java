package app.vision;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.List;

/**
 * Cuts a quadrilateral out of an image and straightens it into a rectangle.
 */
public final class PerspectiveCropper {

    /**
     * Warps the area inside four corners, given clockwise from top-left in pixels, onto a new
     * rectangle. Its width is the longer of the top and bottom edges, its height the longer of the
     * left and right edges, so a photographed page keeps its full resolution.
     */
    public static Mat crop(final Mat source, final List<Point> corners) {
        Point topLeft = corners.get(0);
        Point topRight = corners.get(1);
        Point bottomRight = corners.get(2);
        Point bottomLeft = corners.get(3);
        int width = (int)Math.round(Math.max(distance(topLeft, topRight), distance(bottomLeft, bottomRight)));
        int height = (int)Math.round(Math.max(distance(topLeft, bottomLeft), distance(topRight, bottomRight)));
        MatOfPoint2f from = new MatOfPoint2f(topLeft, topRight, bottomRight, bottomLeft);
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Mat cropped = new Mat();
        Imgproc.warpPerspective(source, cropped, transform, new Size(width, height));
        from.release();
        to.release();
        transform.release();
        return cropped;
    }

    private static double distance(final Point a, final Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
