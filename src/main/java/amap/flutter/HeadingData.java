package amap.flutter;

/**
 * The last compass reading: headings in degrees, the sensor's accuracy status and the time it was
 * taken, in milliseconds.
 */
public final class HeadingData {
    public final double magneticHeading;
    public final double trueHeading;
    public final double headingAccuracy;
    public final long timestamp;

    public HeadingData(double magneticHeading, double trueHeading, double headingAccuracy, long timestamp) {
        this.magneticHeading = magneticHeading;
        this.trueHeading = trueHeading;
        this.headingAccuracy = headingAccuracy;
        this.timestamp = timestamp;
    }
}
