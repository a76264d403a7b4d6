package app.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One focus-and-metering request: the points for AF, AE and AWB, and how long after which it is
 * cancelled by itself (0 or less: never).
 */
public final class MeteringAction {
    public final List afPoints = new ArrayList();
    public final List aePoints = new ArrayList();
    public final List awbPoints = new ArrayList();
    public long autoCancelMillis;
}
