package app.core2;

import kotlin.jvm.internal.Intrinsics;

import android.util.Size;
import android.view.Surface;

public final class SurfaceInfo  implements java.io.Serializable {

    public final Surface surface;
    public final Size size;
    public final float[] matrix;


    /**
     * matrix must be a float[] or null; any other type throws ClassCastException here.
     */
    public SurfaceInfo(Surface surface, Size size, Object matrix) {
        this.surface = surface;
        this.size = size;
        this.matrix = (float[]) matrix;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurfaceInfo)) {
            return false;
        }
        SurfaceInfo other = (SurfaceInfo) obj;
        if (!Intrinsics.areEqual(this.surface, other.surface) || !Intrinsics.areEqual(this.size, other.size) || !java.util.Arrays.equals(matrix, other.matrix)) {
            return false;
        }
        return true;
    }

    /**
     * Surface and size count as 0 when null; the result is (surface*31+size)*31 plus the hash of
     * the matrix's contents.
     */
    public int hashCode() {
        Surface a = this.surface;
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        Size b = this.size;
        int hashCode2 = (hashCode + (b == null ? 0 : b.hashCode())) * 31;
        return java.util.Arrays.hashCode(matrix) + hashCode2;
    }

    public String toString() {
        return "(" + this.surface + ", " + this.size + ", " + matrix + ")";
    }
}
