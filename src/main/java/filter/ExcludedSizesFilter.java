package filter;

/** Removes a device's broken output sizes for one camera. */
public final class ExcludedSizesFilter {
    public final String cameraId;

    public ExcludedSizesFilter(String cameraId) {
        this.cameraId = cameraId;
    }
}
